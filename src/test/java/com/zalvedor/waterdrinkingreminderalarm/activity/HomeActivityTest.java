/*
 * Runs the home screen under Robolectric and checks the day's figures, adding and deleting drinks,
 * the dialogs, sharing, navigation, back handling and the day rollover. start() and launch() write
 * the goal, unit and intake to default preferences before building the activity, because the
 * activity reads them while it is set up. Drink rows are seeded and read back through AdAnalytics
 * to check what was persisted. Time advances only through idle(), so the 2 s glass-ad wait and the
 * one-second delete guard are reached explicitly. figures() joins the whole top of the screen into
 * one string per check.
 */
package com.zalvedor.waterdrinkingreminderalarm.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvedor.rateapp.CustomRateUsDialog;
import com.zalvedor.waterdrinkingreminderalarm.HeldAds;
import com.zalvedor.waterdrinkingreminderalarm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import m6.DrinkRecord;
import w6.AdAnalytics;
import w6.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Robolectric builds a fresh application and preferences for each test, so these start empty.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final AdAnalytics store = new AdAnalytics(app);

    /** A finished setup (goal 2000 ml, the unit), the tutorial seen, the day's intake so far. */
    private HomeActivity start(String unit, float intake) {
        // apply() updates the in-memory preferences at once, so the activity built next sees the
        // intake and the seen flag.
        prefs.edit().putBoolean("first_time_3", true).putFloat("waterQuantity", intake).apply();
        return launch(unit);
    }

    private HomeActivity launch(String unit) {
        // Does not set the tutorial flag, so calling launch() directly shows the first-run
        // tutorial.
        prefs.edit().putFloat(AppConfig.TARGET_KEY, 2000f).putString(AppConfig.UNIT_KEY, unit).apply();
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the work the activity posted during setup, such as list layout and dialogs.
        idle(0);
        return a;
    }

    private static void idle(long ms) {
        // Moves the looper clock forward by ms and runs every task due by then; 0 runs only what
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Order: target, intake, remaining, percentage, wave progress, wave title, as in "2000
     * ml|Intake 500.0 ml|1500 ml|25%|25|25%".
     */
    private static String figures(HomeActivity a) {
        View v = a.getWindow().getDecorView();
        return text(v, R.id.target) + "|" + text(v, R.id.intake) + "|" + text(v, R.id.remaining) + "|"
                + text(v, R.id.balance) + "|" + a.waveView.getProgressValue() + "|" + a.waveView.getCenterTitle();
    }

    private static View row(HomeActivity a, int position) {
        // The view holder is null until the list is laid out, so callers idle before reading rows.
        return ((RecyclerView) a.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Add button, a glass, then the 2 s wait of the (empty) glass-ad slot. */
    private static void drink(HomeActivity a, int glass) {
        a.findViewById(R.id.add).performClick();
        a.findViewById(glass).performClick();
        // The loading dialog stays up for 2 s before the next dialog shows.
        idle(2000);
    }

    private static boolean ratingDialogOpen(HomeActivity a) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("customBottomsheet");
        // False when no sheet exists, when the fragment is another type, or when its dialog is
        // hidden.
        return f instanceof CustomRateUsDialog && f.getDialog().isShowing();
    }

    private void saveRows(long... amounts) {
        ArrayList<DrinkRecord> rows = new ArrayList<>();
        // Every seeded row has the same image and time; only the amount in ml differs.
        for (long ml : amounts) rows.add(new DrinkRecord(R.drawable.glass_2, ml, "08:00 AM"));
        store.saveDrinkRecords(rows, app);
    }

    private static String day(int offset) {
        // Formats the date offset days from now as dd/MM/yyyy, the form the save date uses; the L
        // suffix keeps the product in long arithmetic.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    @Test
    public void showsTheDayFiguresFromGoalAndIntake() {
        // 500 of 2000 ml is 25%; intake shows one decimal and the other amounts none.
        assertEquals("2000 ml|Intake 500.0 ml|1500 ml|25%|25|25%", figures(start("ml", 500f)));
    }

    @Test
    public void addDrinkRecordsItUpdatesFiguresAndSaysWellDone() {
        HomeActivity a = start("ml", 0f);
        // The add button swaps for the glass picker, and picking a glass swaps them back.
        a.findViewById(R.id.add).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.show_glasses).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.add).getVisibility());
        a.findViewById(R.id.ll_250ml).performClick();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.show_glasses).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.add).getVisibility());
        // 250 of 2000 is 12.5%, shown as 12, so the percentage is truncated.
        assertEquals("2000 ml|Intake 250.0 ml|1750 ml|12%|12|12%", figures(a));
        assertEquals(250f, prefs.getFloat("waterQuantity", 0), 0);
        DrinkRecord saved = store.getDrinkRecords(app).get(0);
        assertEquals(R.drawable.glass_2, saved.getImageRes());
        idle(0);
        assertEquals("250ml", text(row(a, 0), R.id.water_qty));
        assertEquals(saved.getTime(), text(row(a, 0), R.id.current_time));
        // Adding a drink shows a loading dialog for the 2 s ad wait, then the well-done dialog
        // with its got-it button.
        assertTrue(a.loadingDialog.isShowing());
        idle(2000);
        assertFalse(a.loadingDialog.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_gotit));
    }

    @Test
    public void reachingTargetShowsCongratsOnceAndItsRateOpensRating() {
        // 1750 plus 250 reaches the 2000 ml goal exactly, which shows the congrats dialog.
        HomeActivity a = start("ml", 1750f);
        drink(a, R.id.ll_250ml);
        assertEquals("2000 ml|Intake 2000.0 ml|0 ml|100%|100|100%", figures(a));
        Dialog congrats = ShadowDialog.getLatestDialog();
        congrats.findViewById(R.id.btn_rate).performClick();
        idle(0);
        assertFalse(congrats.isShowing());
        assertTrue(ratingDialogOpen(a));
        // A further drink past the goal shows the well-done dialog, not the congrats again.
        drink(a, R.id.ll_125ml);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_gotit));
    }

    @Test
    public void deletingRowSubtractsItAndIgnoresASecondTapWithinASecond() {
        saveRows(250, 500);
        HomeActivity a = start("ml", 750f);
        idle(1000); // the clock starts at 0.1 s here; on a device it is long past the first second
        // Row 0 is the 250 ml drink; deleting it leaves 500 ml in the figures, the preference and
        // the stored list.
        row(a, 0).findViewById(R.id.delete).performClick();
        idle(0);
        assertEquals("2000 ml|Intake 500.0 ml|1500 ml|25%|25|25%", figures(a));
        assertEquals(500f, prefs.getFloat("waterQuantity", 0), 0);
        assertEquals(500, store.getDrinkRecords(app).get(0).getQuantity());
        // A second tap within a second is ignored, so the stored list keeps its one row.
        row(a, 0).findViewById(R.id.delete).performClick();
        assertEquals(1, store.getDrinkRecords(app).size());
        idle(1000);
        // After a full second the tap works, emptying the list and bringing intake to 0.
        row(a, 0).findViewById(R.id.delete).performClick();
        assertEquals(0, store.getDrinkRecords(app).size());
        assertEquals(0f, prefs.getFloat("waterQuantity", 0), 0);
    }

    @Test
    public void shareAfterADeleteSendsTheIntakeShown() {
        saveRows(250, 500);
        HomeActivity a = start("ml", 750f);
        idle(1000);
        // Row 1 is the 500 ml drink, leaving 250 ml, and the share text uses that updated intake.
        row(a, 1).findViewById(R.id.delete).performClick();
        a.findViewById(R.id.share).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Today I had 250.0 ml out of 2000.0 ml "));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void everyHistoryRowCanBeScrolledToOnAPhone() {
        // Ten rows of 250 ml, so the intake is 2500 ml.
        saveRows(250, 250, 250, 250, 250, 250, 250, 250, 250, 250);
        HomeActivity a = start("ml", 2500f);
        ScrollView scroll = a.findViewById(R.id.home_scroll);
        // Scrolls to the bottom of the scroll view's content so the last row should be inside the
        // viewport.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        idle(0);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // All ten rows are attached at once, so the list does not recycle inside the scroll view.
        assertEquals(10, list.getChildCount());
        View last = row(a, 9);
        int[] at = new int[2], port = new int[2];
        last.getLocationOnScreen(at);
        scroll.getLocationOnScreen(port);
        // The bottom edge of the last row must lie within the bottom edge of the visible scroll
        // area.
        assertTrue(at[1] + last.getHeight() <= port[1] + scroll.getHeight());
    }

    @Test
    public void newDayClearsIntakeAndHistoryAndLetsCongratsShowAgain() {
        saveRows(250);
        // A save date one day back makes this start a new day.
        prefs.edit().putString("saveDate", day(-1)).putBoolean("first_time_2", true).apply();
        HomeActivity a = start("ml", 1500f);
        // The rollover zeroes the seeded 1500 ml, clears both the list and the stored rows, and
        // writes today's date.
        assertEquals("2000 ml|Intake 0.0 ml|2000 ml|0%|0|0%", figures(a));
        assertEquals(0, a.adapter.getItemCount());
        assertEquals(0, store.getDrinkRecords(app).size());
        assertEquals(day(0), prefs.getString("saveDate", null));
        // 2000 ml from zero reaches the goal, so the congrats dialog shows again on the new day.
        drink(a, R.id.ll_2000ml);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void shareSendsTheDayIntakeAndTarget() {
        HomeActivity a = start("ml", 500f);
        a.findViewById(R.id.share).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // Intake and target both appear in ml with one decimal.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Today I had 500.0 ml out of 2000.0 ml "));
    }

    @Test
    public void bottomNavigationRatesAndOpensSettings() {
        HomeActivity a = start("ml", 0f);
        // The rate item opens the rating sheet; settings opens the setup pager with the action
        // extra "Settings".
        a.findViewById(R.id.rateus).performClick();
        idle(0);
        assertTrue(ratingDialogOpen(a));
        a.findViewById(R.id.settings).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("Settings", settings.getStringExtra("action"));
    }

    @Test
    public void firstLaunchShowsTutorialOnceAndItsTapOpensThePicker() {
        HomeActivity a = launch("ml");
        Dialog tutorial = ShadowDialog.getLatestDialog();
        // Tapping the tutorial's image closes it and opens the glass picker.
        tutorial.findViewById(R.id.img_tap_add).performClick();
        assertFalse(tutorial.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.show_glasses).getVisibility());
        launch("ml");
        // The second launch shows no dialog, so the tutorial appears only once.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backShowsLoadingThenClosesWithNoAdOrAtOnceWithTheFlagOff() {
        HomeActivity a = start("ml", 0f);
        // With the default back-ad setting and no ad loaded, back shows the loading dialog and
        // finishes after 1 s.
        a.onBackPressed();
        assertTrue(a.loadingDialog.isShowing());
        assertFalse(a.isFinishing());
        idle(1000);
        assertFalse(a.loadingDialog.isShowing());
        assertTrue(a.isFinishing());
        // "0" turns the back ad off: the activity finishes at once and never creates the loading
        // dialog.
        prefs.edit().putString("inter_backpress_home", "0").apply();
        HomeActivity b = start("ml", 0f);
        b.onBackPressed();
        assertTrue(b.isFinishing());
        assertNull(b.loadingDialog);
    }

    @Test
    @Config(shadows = {HeldAds.Loads.class, HeldAds.OfflineConsent.class})
    public void backWithALoadedAdClosesOnceTheAdIsDismissed() {
        // The held loads list is static and outlives each test, so it is emptied first.
        HeldAds.loads.clear();
        prefs.edit().putString("inter_backpress_home", "1").apply();
        HomeActivity a = start("ml", 0f);
        HeldAds.Loaded ad = new HeldAds.Loaded();
        // Answering the first held load request hands the activity a loaded ad.
        HeldAds.loads.get(0).onAdLoaded(ad);
        a.onBackPressed();
        idle(1000);
        // After the 1 s wait the ad is shown in this activity, but the activity finishes only when
        // the ad is dismissed.
        assertSame(a, ad.shownIn);
        assertFalse(a.isFinishing());
        ad.callback.onAdDismissedFullScreenContent();
        assertFalse(a.loadingDialog.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void congratsRateOpensNoRatingOnceFeedbackWasGiven() {
        // Feedback already given: the congrats rate button must not open the rating sheet.
        prefs.edit().putBoolean("feedback_given", true).apply();
        HomeActivity a = start("ml", 2000f);
        drink(a, R.id.ll_125ml);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate).performClick();
        idle(0);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("customBottomsheet"));
    }

    // Rules: ounce texts everywhere the unit shows; progress past the target; which saved dates roll over.
    @Test
    public void ounceUnitShowsFlOzTextsAndKeepsAmountsInMl() {
        saveRows(250);
        // With fl.oz, every amount shows in ounces with the fraction dropped: 2000 ml is 67, 500
        // is 16, 250 is 8.
        HomeActivity a = start("fl.oz", 500f);
        assertEquals("67 fl.oz|Intake 16 fl.oz|50 fl.oz|25%|25|25%", figures(a));
        assertEquals("4 fl.oz", text(a.glassesView, R.id.txt_125ml));
        assertEquals("67 fl.oz", text(a.glassesView, R.id.txt_2000ml));
        assertEquals("8 fl.oz", text(row(a, 0), R.id.water_qty));
        drink(a, R.id.ll_250ml);
        // After a 250 ml drink the stored intake is 750 ml (25 fl.oz), and 750 of 2000 is 37.5%,
        // shown as 37.
        assertEquals("67 fl.oz|Intake 25 fl.oz|42 fl.oz|37%|37|37%", figures(a));
        assertEquals(750f, prefs.getFloat("waterQuantity", 0), 0);
        a.findViewById(R.id.share).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Today I had 25 fl.oz out of 67 fl.oz "));
    }

    @Test
    public void progressPastTargetFillsTheWaveButShowsAtMost100() {
        // 3000 of 2000 ml fills the wave to 150, while the percentage and title stop at 100% and
        // remaining stays at 0.
        assertEquals("2000 ml|Intake 3000.0 ml|0 ml|100%|150|100%", figures(start("ml", 3000f)));
    }

    @Test
    public void onlyAStrictlyEarlierSavedDayRollsOver() {
        // Today and tomorrow are not earlier than today, so intake and the first_time_2 flag
        // survive.
        for (String saved : new String[]{day(0), day(1)}) {
            prefs.edit().putString("saveDate", saved).putBoolean("first_time_2", true).apply();
            HomeActivity a = start("ml", 500f);
            assertEquals(saved, "Intake 500.0 ml", text(a.getWindow().getDecorView(), R.id.intake));
            assertTrue(prefs.getBoolean("first_time_2", false));
        }
        // With no save date stored, starting writes today's date.
        prefs.edit().remove("saveDate").apply();
        start("ml", 500f);
        assertEquals(day(0), prefs.getString("saveDate", null));
    }
}
