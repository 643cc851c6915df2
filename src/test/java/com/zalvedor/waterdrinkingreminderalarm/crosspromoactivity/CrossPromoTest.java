/*
 * Drives the launcher activity CrossPromoMainActivity under Robolectric through each start-up
 * route: the first run to the splash screen, later runs with the language picker, consent-driven
 * ad loading, alarm scheduling, the promo grid, the exit dialog, push promos, the settings menu
 * and the notification permission. Most tests first call later() to mark a returning user, and
 * those needing promo data call serve() to run a local JSON server and point CROSS_PROMO_BASE_URL
 * at it. State is shared through three SharedPreferences files and through statics (the base URL,
 * the default Locale), which restore() puts back after each test so one test does not leak into
 * the next.
 */
package com.zalvedor.waterdrinkingreminderalarm.crosspromoactivity;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static w6.AppConfig.*;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.*;
import android.os.*;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.*;
import com.sun.net.httpserver.HttpServer;
import com.zalvedor.waterdrinkingreminderalarm.R;
import com.zalvedor.waterdrinkingreminderalarm.activity.*;
import com.zalvedor.waterdrinkingreminderalarm.receivers.AutoReceiver;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import com.zalvedor.waterdrinkingreminderalarm.HeldAds;
import promoserver.PromoServer;
import r6.PromoAppAdapter;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoTest {
    /**
     * OWN is the app's own package, which the promo lists are expected to drop; STORE is the
     * prefix of the store page a promo tap opens, with the package appended.
     */
    static final String OWN = "com.zalvedor.waterdrinkingreminderalarm", STORE = "https://play.google.com/store/apps/details?id=",
            NOTIFY = android.Manifest.permission.POST_NOTIFICATIONS;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * prefs holds launcher flags and settings, user caches the promo lists and their versions, and
     * fcm holds the package from the last push.
     */
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app), user = app.getSharedPreferences("user", 0),
            fcm = app.getSharedPreferences(PREFS_NAME, 0);
    /**
     * Captured at construction so restore() can undo serve(), which overwrites this static for
     * every later test in the JVM.
     */
    final String url = CROSS_PROMO_BASE_URL;
    HttpServer server;

    @After
    public void restore() {
        // server stays null in tests that never call serve(); the Locale is reset because the
        // language test changes the JVM default.
        if (server != null) server.stop(0);
        CROSS_PROMO_BASE_URL = url;
        Locale.setDefault(Locale.US);
    }

    /**
     * Each name becomes a {name, packageName} object, with "Own" mapped to OWN and any other name
     * n to "p.n", so apps("A", "Own") gives
     * [{"name":"A","packageName":"p.A"},{"name":"Own","packageName":OWN}]. Every entry is prefixed
     * with a comma and substring(1) drops the first one, so at least one name is needed or
     * substring throws.
     */
    static String apps(String... names) {
        StringBuilder b = new StringBuilder();
        for (String n : names) b.append(",{\"name\":\"").append(n).append("\",\"packageName\":\"").append(n.equals("Own") ? OWN : "p." + n).append("\"}");
        return "[" + b.substring(1) + "]";
    }

    void serve() throws Exception {
        // version.json and apps.json both report version 3; the main list is A, Own, B and the
        // dialog list is Own, C, and each includes the own app so tests can check it is filtered
        // out.
        server = PromoServer.start(0, "{\"/version.json\":{\"version\":3},\"/apps.json\":{\"version\":3,\"apps\":"
                + apps("A", "Own", "B") + ",\"dialogApps\":" + apps("Own", "C") + "}}");
        // The trailing slash means base plus a file name, as the push test builds it, is a full
        // URL.
        CROSS_PROMO_BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    // A later run, notifications allowed, no language screen
    void later(String... kv) {
        // Granting the permission stops the launcher from asking for it, first_time true skips the
        // splash route and native_language "0" skips the language screen. Extra arguments are
        // key/value pairs stored as strings, as the promo tests pass with crosspromo_home.
        shadowOf(app).grantPermissions(NOTIFY);
        SharedPreferences.Editor e = prefs.edit().putBoolean("first_time", true).putString("native_language", "0");
        for (int i = 0; i < kv.length; i += 2) e.putString(kv[i], kv[i + 1]);
        e.commit();
    }

    static CrossPromoMainActivity start() {
        // setup() runs create through resume and visible, so the returned activity is fully shown.
        return Robolectric.buildActivity(CrossPromoMainActivity.class).setup().get();
    }

    static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.recycler_view_crosspromtion);
    }

    static String first(RecyclerView g) {
        // Returns "" while the grid has no adapter yet, so waitFor conditions can poll without a
        // null check.
        return g.getAdapter() == null ? "" : ((PromoAppAdapter) g.getAdapter()).apps.get(0).name;
    }

    static void idle() {
        // Advances the paused main looper by 50 ms of fake time, running posted tasks and timers
        // that fall due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // The promo fetch runs off the main thread, so each round sleeps 50 ms of real time and
        // then idles the looper to deliver posted results; after up to 100 rounds, about five
        // seconds, the final idle and assertion fail the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++, Thread.sleep(50)) idle();
        idle();
        assertTrue(done.getAsBoolean());
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Explicit intents are identified by class name, while store and browser intents carry
        // only a data URI, which is returned instead; throws if no activity was started.
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    @Test
    public void freshInstallLeadsToSplash() {
        // With no first_time flag the launcher forwards to the splash screen and records
        // first_time, so the next start takes the later-run route.
        assertEquals(SplashActivity.class.getName(), next(start()));
        assertTrue(prefs.getBoolean("first_time", false));
    }

    @Test
    public void laterRunTriesAdThenShowsLanguageOnce() {
        later("native_language", "1");
        // Only create() runs here, so the ad loading layout can be checked before start and resume
        // hide it.
        var c = Robolectric.buildActivity(CrossPromoMainActivity.class).create();
        Activity a = c.get();
        View loading = a.findViewById(R.id.ad_loading_layout), lang = a.findViewById(R.id.langLay);
        assertEquals(VISIBLE, loading.getVisibility());
        c.start().postCreate(null).resume().visible();
        assertEquals(GONE, loading.getVisibility());
        assertEquals(VISIBLE, lang.getVisibility());
        RecyclerView list = a.findViewById(R.id.recycler_lang);
        // 13 languages are listed; the row at position 3 is the one whose choice saves "fr".
        assertEquals(13, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertNotNull(((ImageView) row.findViewById(R.id.img_flag)).getDrawable());
        RadioButton ru = row.findViewById(R.id.radio_button), fr = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.radio_button);
        ru.performClick();
        fr.performClick();
        // The radio buttons act as one group: checking fr unchecks ru, and the choice is saved and
        // applied to the default Locale at once.
        assertFalse(ru.isChecked());
        assertTrue(fr.isChecked());
        assertEquals("fr", prefs.getString("languageToLoad", null));
        assertEquals("fr", Locale.getDefault().getLanguage());
        a.findViewById(R.id.donelang).performClick();
        assertEquals(GONE, lang.getVisibility());
        // Resetting the Locale before a fresh start shows that the saved choice is reapplied on
        // start, while the language screen stays hidden.
        Locale.setDefault(Locale.US);
        assertEquals(GONE, start().findViewById(R.id.langLay).getVisibility());
        assertEquals("fr", Locale.getDefault().getLanguage());
    }

    @Test
    @Config(shadows = {HeldAds.Loads.class, HeldAds.OfflineConsent.class})
    public void offlineConsentUpdateStartsTheSplashAdOnceAndALateAdIsNotShown() {
        // HeldAds.loads is static and collects ad load requests across tests, so it is cleared
        // first.
        HeldAds.loads.clear();
        later();
        start();
        assertEquals(1, HeldAds.loads.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); // the loading countdown runs out
        HeldAds.Loaded ad = new HeldAds.Loaded();
        // The ad arrives only after the countdown has ended; three more seconds pass to show it is
        // never shown and no dialog opens.
        HeldAds.loads.get(0).onAdLoaded(ad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ad.shownIn);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void startSchedulesAlarmOnceOpensHome() {
        later();
        // 2 h 30 min gives 2 * 3,600,000 + 30 * 60,000 = 9,000,000 ms between repeats.
        prefs.edit().putInt(KEY_INTERVAL_HOUR, 2).putInt(KEY_INTERVAL_MIN, 30).commit();
        Activity a = start();
        var am = shadowOf(a.getSystemService(AlarmManager.class));
        a.findViewById(R.id.start).performClick();
        var pi = shadowOf(am.peekNextScheduledAlarm().operation);
        assertEquals(9_000_000L, am.peekNextScheduledAlarm().getIntervalMs());
        assertEquals(100, pi.getRequestCode());
        assertEquals(AutoReceiver.class.getName(), pi.getSavedIntent().getComponent().getClassName());
        // first_time_1 records that the alarm has been set up.
        assertTrue(prefs.getBoolean("first_time_1", false));
        assertEquals(HomeActivity.class.getName(), next(a));
        // Once first_time_1 is set, a second press keeps the old 9,000,000 ms alarm despite the
        // changed interval and only opens home.
        prefs.edit().putInt(KEY_INTERVAL_HOUR, 5).commit();
        a.findViewById(R.id.start).performClick();
        assertEquals(9_000_000L, am.peekNextScheduledAlarm().getIntervalMs());
        assertEquals(HomeActivity.class.getName(), next(a));
    }

    @Test
    public void promoGridFromServerWithoutOwnApp() throws Exception {
        later("crosspromo_home", "1");
        serve();
        Activity a = start();
        RecyclerView grid = grid(a);
        // Waits for both the grid and the fetched version 3 being saved under fbhealthwVersion.
        waitFor(() -> grid.getAdapter() != null && user.getInt("fbhealthwVersion", 0) == 3);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The server sent A, Own and B, so dropping the own package leaves 2 items; the dialog
        // list likewise keeps only C.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(apps("C"), user.getString("json_string_dialog", ""));
        View b = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("B", ((TextView) b.findViewById(R.id.promo_name)).getText());
        b.performClick();
        assertEquals(STORE + "p.B", next(a));
    }

    @Test
    public void promoListCachedOrFetchedByVersion() throws Exception {
        later("crosspromo_home", "1");
        // json_string holds X, Own, Y and the stored server version equals fbhealthwVersion (both
        // 2), so the grid shows X without any server.
        user.edit().putString("json_string", apps("X", "Own", "Y")).putInt("server_version_health", 2).putInt("fbhealthwVersion", 2).commit();
        assertEquals("X", first(grid(start())));
        serve();
        // Raising fbhealthwVersion above the stored 2 forces a fetch, which shows A and stores
        // version 3.
        user.edit().putInt("fbhealthwVersion", 3).commit();
        RecyclerView fetched = grid(start());
        waitFor(() -> first(fetched).equals("A"));
        assertEquals(3, user.getInt("server_version_health", 0));
        server.stop(0);
        // With the server stopped and the stored version 0 the fetch fails, yet the grid still
        // shows A, the list the previous fetch left behind.
        user.edit().putInt("server_version_health", 0).commit();
        RecyclerView failed = grid(start());
        waitFor(() -> first(failed).equals("A"));
        var cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        // With every network removed, a promo tap shows the no-connection toast instead of opening
        // the store.
        cm.clearAllNetworks();
        cm.setActiveNetworkInfo(null);
        grid(start()).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsExitDialogElseExits() {
        later("crosspromo_home_dialog", "1");
        // crosspromo_home_dialog "1" together with a cached dialog list of C and D makes back open
        // the exit dialog.
        user.edit().putString("json_string_dialog", apps("C", "D")).commit();
        Activity a = start();
        a.onBackPressed();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView r = d.findViewById(R.id.recycler);
        assertEquals(2, r.getAdapter().getItemCount());
        // The tap is delivered as raw down and up events 5 px inside the second child, so the
        // store page for D opens.
        long t = SystemClock.uptimeMillis(), x = r.getChildAt(1).getLeft() + 5;
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(STORE + "p.D", next(a));
        // btnYes closes the dialog and finishes the activity.
        d.findViewById(R.id.btnYes).performClick();
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());
        prefs.edit().remove("crosspromo_home_dialog").commit();
        Activity b = start();
        // Without the dialog flag, back ends the process through System.exit; this SecurityManager
        // turns that into a SecurityException and allows every other permission check, including
        // removing itself, while fail() catches the case where no exit happens.
        System.setSecurityManager(new SecurityManager() { // back exits the process
            public void checkPermission(java.security.Permission p) {}
            public void checkExit(int status) { throw new SecurityException(); }
        });
        try {
            b.onBackPressed();
            fail();
        } catch (SecurityException exited) {
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void pushPromoShowsImageDialog() throws Exception {
        later();
        serve();
        // The push extras name the promoted package and an image URL on the local server; the
        // launcher stores the package in the fcm file and shows an image dialog whose close button
        // becomes visible later, hence the wait.
        Intent i = new Intent().putExtra(EXTRA_PACKAGE, "p.Promo").putExtra(EXTRA_URL, CROSS_PROMO_BASE_URL + "promo.png");
        var c = Robolectric.buildActivity(CrossPromoMainActivity.class, i).setup();
        assertEquals("p.Promo", fcm.getString("appPackageNameFromFCM", null));
        Dialog d = ShadowDialog.getLatestDialog();
        waitFor(() -> d.findViewById(R.id.ad_close).getVisibility() == VISIBLE);
        d.findViewById(R.id.image).performClick();
        // Tapping the image opens the market URI for the package and logs a select_content
        // analytics event.
        assertEquals("market://details?id=p.Promo", next(c.get()));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains("select_content"));
        // A second push through onNewIntent replaces the stored package while the dialog stays up.
        c.newIntent(new Intent().putExtra(EXTRA_PACKAGE, "p.Next").putExtra(EXTRA_URL, "x"));
        assertEquals("p.Next", fcm.getString("appPackageNameFromFCM", null));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsMenuOpensLegalPages() {
        later();
        Activity a = start();
        a.findViewById(R.id.setting).performClick();
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // performItemClick takes (view, position, id); position 1 tries a browser link and, with
        // no app to handle it, only shows a toast.
        menu.performItemClick(null, 1, 1);
        assertEquals("No browser available to open the link", ShadowToast.getTextOfLatestToast());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/p/privacy-policy.html"));
        // Registering a browser for the privacy policy URI lets position 0 start it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, ShadowResolveInfo.newResolveInfo("Browser", "browser"));
        a.findViewById(R.id.setting).performClick();
        menu.performItemClick(null, 0, 0);
        assertEquals(web.getDataString(), next(a));
    }

    @Test
    public void notificationAskedUntilRefused() {
        later();
        // With the permission denied the launcher requests it on start, and a denial sets
        // notification_req so the next start does not ask again.
        shadowOf(app).denyPermissions(NOTIFY);
        Activity a = start();
        var r = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{NOTIFY}, r.requestedPermissions);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(prefs.getBoolean("notification_req", false));
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }
}
