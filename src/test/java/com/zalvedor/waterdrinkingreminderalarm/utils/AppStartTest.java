/*
 * Tests the application class: what it sets at start-up (its static instance, ad network privacy
 * consent, the Facebook context, and sdkReady once the main looper runs) and the app-open ad
 * manager, which loads an ad on the first foreground and shows it on a later one. foreground()
 * drives the process lifecycle by starting the splash activity or by stopping and restarting it.
 * setUp() and tearDown() reset statics and lifecycle observers that would otherwise carry over
 * between tests in one JVM.
 */
package com.zalvedor.waterdrinkingreminderalarm.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.unity3d.ads.metadata.MetaData;
import com.zalvedor.waterdrinkingreminderalarm.activity.SplashActivity;
import com.zalvedor.waterdrinkingreminderalarm.crosspromoactivity.CrossPromoMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    static final long HOUR = 3600000L;
    AbsWomenApplication app;
    ActivityController<SplashActivity> splash;

    /**
     * Ad that records the callback set on it and the activity it is shown in, so tests can check
     * showing and fire dismissal themselves.
     */
    static class LoadedAd extends AppOpenAd {
        FullScreenContentCallback callback;
        Activity shownIn;
        public ResponseInfo getResponseInfo() { return null; }
        public void setOnPaidEventListener(OnPaidEventListener listener) { }
        public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }
        public void show(Activity activity) { shownIn = activity; }
    }

    /**
     * Reads a private field by reflection; a null target reads a static field.
     */
    static Object field(Class<?> c, Object target, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Before
    public void setUp() throws Exception {
        app = (AbsWomenApplication) RuntimeEnvironment.getApplication();
        // ProcessLifecycleOwner lives once per JVM here (robolectric#5080), so the Applications of
        // earlier tests still observe it: leave only this one.
        LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        List<LifecycleObserver> stale = new ArrayList<>();
        // Observers other than this test's Application are collected first and removed afterwards,
        // not removed while the map is being iterated.
        for (Map.Entry<?, ?> e : (Iterable<Map.Entry<?, ?>>) field(LifecycleRegistry.class, registry, "mObserverMap")) {
            if (e.getKey() != app) stale.add((LifecycleObserver) e.getKey());
        }
        for (LifecycleObserver o : stale) registry.removeObserver(o);
        // sdkReady is static, so an earlier test's start-up may have left it true.
        AbsWomenApplication.sdkReady = false;
    }

    @After
    public void tearDown() {
        // Stops the splash and idles a second so the process reports the background state, then
        // clears sessionStarted.
        if (splash != null) splash.pause().stop().destroy();
        idle(1000);
        CrossPromoMainActivity.sessionStarted = false;
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void foreground() {
        if (splash == null) {
            // On the first call, idle(0) runs the tasks posted during start-up, and then the
            // lifecycle provider and a fully set-up splash activity bring the process to the
            // foreground.
            idle(0);
            CrossPromoMainActivity.sessionStarted = true; // as the launcher sets it
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
            splash = Robolectric.buildActivity(SplashActivity.class).setup();
        } else {
            // Later calls stop the splash and idle a second so the process goes to the background,
            // then resume it to give a new foreground event.
            splash.pause().stop();
            idle(1000);
            splash.restart().resume();
        }
    }

    @Test
    public void startGivesPrivacySettingsAndAdInitializerSetsSdkReady() throws Exception {
        assertSame(app, AbsWomenApplication.instance);
        assertSame(app, FacebookSdk.getApplicationContext());
        assertEquals(true, field(AppLovinPrivacySettings.class, null, "hasUserConsent"));
        assertEquals(true, field(AppLovinPrivacySettings.class, null, "doNotSell"));
        assertEquals(1, field(MBridgeSDKFactory.getMBridgeSDK().getClass(), MBridgeSDKFactory.getMBridgeSDK(), "consentStatus"));
        Map<?, ?> unity = (Map<?, ?>) field(MetaData.class, null, "COMMITTED");
        assertEquals(true, unity.get("gdpr.consent"));
        assertEquals(true, unity.get("privacy.consent"));
        // sdkReady becomes true only after the main looper runs the work posted at start-up.
        assertFalse(AbsWomenApplication.sdkReady);
        idle(0);
        assertTrue(AbsWomenApplication.sdkReady);
    }

    @Test
    public void firstForegroundLoadsTheAdAndTheNextShowsItOnce() {
        foreground();
        AbsWomenApplication.AppOpenAdManager manager = app.appOpenAdManager;
        assertTrue(AbsWomenApplication.sdkReady);
        // The first foreground started a load, which ended as "no fill" with no real ad to serve.
        assertFalse(manager.isLoading); // the load was answered "no fill", which the manager logs
        assertTrue(ShadowLog.getLogsForTag("AppOpenAdManager").stream().anyMatch(l -> l.msg.startsWith("onAdFailedToLoad")));
        LoadedAd ad = new LoadedAd();
        // A fresh ad is placed directly so that the next foreground finds one available.
        manager.appOpenAd = ad;
        manager.loadTimeMillis = new Date().getTime();

        foreground();
        Dialog loading = ShadowDialog.getLatestDialog();
        // On the second foreground a loading dialog appears and sdkReady is false; after a second
        // the ad is shown in the splash activity.
        assertTrue(loading.isShowing());
        assertNull(ad.shownIn);
        assertFalse(AbsWomenApplication.sdkReady);
        idle(1000);
        assertSame(splash.get(), ad.shownIn);
        // Dismissing the ad closes the loading dialog and starts loading the next ad.
        ad.callback.onAdDismissedFullScreenContent();
        assertFalse(loading.isShowing());
        assertTrue(manager.isLoading);
        idle(0);

        // An ad placed after that foreground is not shown on the next one, and no new dialog
        // appears.
        manager.appOpenAd = ad = new LoadedAd();
        foreground();
        idle(1000);
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertNull(ad.shownIn);
    }

    @Test
    public void customDialogFlagOrOpenAdOffKeepsForegroundFromAds() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // dialog_flag_custom true on the first foreground and open_ad "0" on the second both leave
        // appOpenAdManager unset, while sdkReady still becomes true.
        prefs.edit().putBoolean("dialog_flag_custom", true).commit();
        foreground();
        prefs.edit().putBoolean("dialog_flag_custom", false).putString("open_ad", "0").commit();
        foreground();
        assertNull(app.appOpenAdManager);
        assertTrue(AbsWomenApplication.sdkReady);
    }

    @Test
    public void adIsFreshForFourHours() {
        AbsWomenApplication.AppOpenAdManager manager = app.new AppOpenAdManager();
        assertFalse(manager.isAdAvailable());
        manager.appOpenAd = new LoadedAd();
        long now = new Date().getTime();
        // An ad 4 h minus one minute old is still available and loadAd does nothing; at exactly 4
        // h (14,400,000 ms) it is stale and loadAd starts a new load.
        manager.loadTimeMillis = now - 4 * HOUR + 60000;
        assertTrue(manager.isAdAvailable());
        manager.loadAd(app);
        assertFalse(manager.isLoading);
        manager.loadTimeMillis = now - 4 * HOUR;
        assertFalse(manager.isAdAvailable());
        manager.loadAd(app);
        assertTrue(manager.isLoading);
    }
}
