/*
 * Sets up the app process and shows an app-open ad when the process returns to the foreground. It
 * keeps the shared preferences and an analytics handle in static fields, sets consent flags for
 * several ad SDKs, and starts the mobile ads SDK and a separate ad initializer. The initializer's
 * callback sets sdkReady. The foreground hook checks that flag, the cross-promo sessionStarted
 * flag and the "open_ad" and "dialog_flag_custom" preferences. It then either creates and loads
 * the inner AppOpenAdManager or asks it to show. onActivityStarted records currentActivity, which
 * the show call and the loading dialog both use, but only while a manager exists.
 */
package com.zalvedor.waterdrinkingreminderalarm.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.zalvedor.waterdrinkingreminderalarm.R;
import com.zalvedor.waterdrinkingreminderalarm.crosspromoactivity.CrossPromoMainActivity;
import com.unity3d.ads.metadata.MetaData;

import java.util.Date;

import w6.AdAnalytics;
import adinit.AdCallback;
import adinit.AdInitializer;

public class AbsWomenApplication extends Application
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Assigned only at the end of onCreate, after every initializer has been started.
     */
    public static AbsWomenApplication instance;
    public static SharedPreferences defaultPrefs;
    public static FirebaseAnalytics analytics;
    public SharedPreferences prefs;

    public Dialog loadingDialog;
    public AppOpenAdManager appOpenAdManager;
    public Activity currentActivity;
    public AdAnalytics paidEventTracker;
    /**
     * Read by onMoveToForeground. Both AdInitializer callbacks set it true, so it means the
     * initializer has reported, not that it succeeded. It is cleared after each show attempt.
     */
    public static boolean sdkReady;

    /**
     * Covers the screen with a full-size, cancelable dialog on currentActivity while the app-open
     * ad is about to appear. The dialog is kept in loadingDialog so the ad callbacks can dismiss
     * it.
     */
    public void showLoadingAdDialog() {
        Log.d("AppOpenAdManager", "showLoadingAdDialog");
        loadingDialog = new Dialog(currentActivity, R.style.AppTheme);
        try {
            // If setting the transparent background fails, the error is printed and the dialog is
            // still filled and shown.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.setContentView(R.layout.loading_openad);
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The real SDK starts itself from its content provider; the stand-in is handed the context.
        FacebookSdk.sdkInitialize(this);
        // This is the static copy other code can reach. prefs, set below from the same default
        // preferences, is what this class reads.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        analytics = FirebaseAnalytics.getInstance(this);
        paidEventTracker = new AdAnalytics(this);

        // These consent settings are applied before MobileAds.initialize and before the
        // AdInitializer is started later in this method.
        AppLovinPrivacySettings.setHasUserConsent(true, this);
        AppLovinPrivacySettings.setDoNotSell(true, getApplicationContext());

        MBridgeSDK sdkMtg = MBridgeSDKFactory.getMBridgeSDK();
        sdkMtg.setConsentStatus(this, 1);
        sdkMtg.setDoNotTrackStatus(false);

        MetaData gdprMetaData = new MetaData(this);
        gdprMetaData.set("gdpr.consent", true);
        gdprMetaData.commit();

        MetaData privacyMetaData = new MetaData(this);
        privacyMetaData.set("privacy.consent", true);
        // commit changes
        privacyMetaData.commit();

        // The completion listener does nothing. Readiness for the app-open flow comes from the
        // AdInitializer callbacks instead.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

            }
        });
        // Per-activity callbacks keep currentActivity up to date. The process lifecycle observer
        // delivers ON_START to onMoveToForeground.
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // "open_ad" defaults to "1", so the app-open ad is on unless the preference holds another
        // value; the comparison ignores case.
        String openAd = prefs.getString("open_ad", "1");
        // The manager created here starts no load. The first eligible foreground calls
        // showAdIfAvailable, which finds no ad and starts loading one.
        if (CrossPromoMainActivity.sessionStarted && openAd.equalsIgnoreCase("1"))
            appOpenAdManager = new AppOpenAdManager();
        AdInitializer adInitializer = new AdInitializer(this);
        // Both outcomes set sdkReady, so ads are attempted once the initializer reports either
        // way.
        adInitializer.addCallback(new AdCallback() {
            @Override
            public void onSuccess() {
                sdkReady = true;
            }

            @Override
            public void onFailure() {
                sdkReady = true;
            }
        });
        adInitializer.start();
        instance = this;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // Runs on every process ON_START. Nothing happens while dialog_flag_custom is true, before
        // the initializer reports, or before a cross-promo session has started.
        if (!prefs.getBoolean("dialog_flag_custom", false)
                && sdkReady && CrossPromoMainActivity.sessionStarted) {
            String openAd = prefs.getString("open_ad", "1");
            if (openAd.equalsIgnoreCase("1")) {
                if (appOpenAdManager != null) {
                    Log.e("TAG", "show open ad");
                    appOpenAdManager.showAdIfAvailable(currentActivity);
                    // This is cleared after one show attempt, so later foregrounds do nothing until
                    // sdkReady is set again. In this class only the AdInitializer callbacks set it.
                    sdkReady = false;
                } else {
                    Log.e("TAG", "load open ad");
                    // The first eligible foreground creates the manager and starts loading at once.
                    // sdkReady stays set, so the next foreground shows the ad, or asks for one.
                    appOpenAdManager = new AppOpenAdManager();
                    appOpenAdManager.loadAd(this);
                }
            }
        }
    }

    /**
     * Holds at most one loaded app-open ad with its load time, plus loading and showing flags. As
     * an inner class it uses the application's paidEventTracker, loadingDialog and
     * showLoadingAdDialog. loadAd fills appOpenAd, and showAdIfAvailable shows it. The dismiss or
     * failure callback then clears it and loads the next one.
     */
    public class AppOpenAdManager {
        public AppOpenAd appOpenAd = null;
        public boolean isLoading = false;
        public boolean isShowing = false;
        public long loadTimeMillis = 0;

        /**
         * An ad counts as available only if it exists and was loaded less than four hours ago. An
         * older one is reported unavailable, so loadAd will replace it.
         */
        public final boolean isAdAvailable() {
            return appOpenAd != null && isLoadedWithinHours(4);
        }

        /**
         * With hours 4 the limit is 4 × 3,600,000 = 14,400,000 ms. An ad loaded 3 hours ago
         * (10,800,000 ms) passes; one loaded exactly 4 hours ago fails because the test is strict.
         * While loadTimeMillis is still 0, the age is the whole epoch time, so the check fails.
         */
        public final boolean isLoadedWithinHours(long hours) {
            long currentTimeMillis = new Date().getTime();
            long ageMillis = currentTimeMillis - loadTimeMillis;
            long hoursMillis = hours * 3600000; // Convert hours to milliseconds
            return ageMillis < hoursMillis;
        }


        public final void loadAd(Context context) {
            // Prevents parallel loads and stops a fresh ad from being replaced. Both load
            // callbacks reset isLoading, so a failed load does not block later ones.
            if (isLoading || isAdAvailable()) {
                return;
            }
            isLoading = true;
            AdRequest request = new AdRequest.Builder().build();
            // The same id is passed to the paid-event logger below.
            String id = "ca-app-pub-0000000000000000/0000000000";

            AppOpenAd.load(
                    context, id, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                            AppOpenAdManager.this.appOpenAd = appOpenAd;
                            isLoading = false;
                            // The load time is taken when the ad arrives and starts the four-hour
                            // window used by isAdAvailable.
                            loadTimeMillis = new Date().getTime();
                            AppOpenAdManager.this.appOpenAd.setOnPaidEventListener(
                                    new OnPaidEventListener() {
                                        @Override
                                        public void onPaidEvent(@NonNull AdValue adValue) {
                                            // Each paid event is logged twice: once with the ad
                                            // unit id, and once as revenue.
                                            paidEventTracker.logPaidEvent(adValue, id);
                                            paidEventTracker.logRevenue(adValue);
                                        }
                                    });
                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            isLoading = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }

        /**
         * Overload with a listener that does nothing, used by onMoveToForeground.
         */
        public final void showAdIfAvailable(@NonNull final Activity activity) {
            // Only show ad if there is not already an app open ad currently showing
            // and an ad is available.
            showAdIfAvailable(
                    activity,
                    new OnAdDismissListener() {
                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * Shows the ad if one isn't already showing.
         *
         *
         * @param activity        the activity that shows the app open ad
         * @param onAdDismissListener the listener to be notified when an app open ad is complete
         */
        public final void showAdIfAvailable(
                @NonNull final Activity activity,
                @NonNull final OnAdDismissListener onAdDismissListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowing) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                // The listener is notified at once, so a caller waiting on it goes on. loadAd
                // returns early if a load is already running.
                onAdDismissListener.onComplete();
                loadAd(activity);
                return;
            }

            // The loading dialog appears first, and the ad is shown one second later below.
            showLoadingAdDialog();
            Log.d("AppOpenAdManager", "Will show ad.");
            // The callback is set before show. Both ending paths clear appOpenAd and isShowing,
            // dismiss the loading dialog, notify the listener and start the next load.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowing = false;

                            try {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");

                            onAdDismissListener.onComplete();
                            // Preloads the replacement right away, so a later foreground may find
                            // it ready.
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowing = false;
                            try {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            } catch (Exception e) {

                                throw new RuntimeException(e);
                            }
                            Log.d(
                                    "AppOpenAdManager",
                                    "onAdFailedToShowFullScreenContent: " + adError.getMessage());

                            onAdDismissListener.onComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }
                    });

            // After a 1000 ms delay on the main thread, isShowing is set and the ad is shown over
            // the activity passed in.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShowing = true;
                    appOpenAd.show(activity);
                }
            }, 1000);
        }
    }

    /**
     * Notified when an app-open attempt is over: after dismissal, after a failed show, or when no
     * ad was available.
     */
    public interface OnAdDismissListener {

        void onComplete();
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // currentActivity changes only when dialog_flag_custom is false and a manager exists that
        // is not showing. Otherwise the earlier activity is kept, so an activity started while the
        // ad shows does not become the show target.
        if (!prefs.getBoolean("dialog_flag_custom", false)) {
            Log.e("inside", "on start dialog_flag");
            if (appOpenAdManager != null && !appOpenAdManager.isShowing) {
                Log.e("inside", "onstart ishowingad");
                currentActivity = activity;
            }
        }
    }

    /**
     * This callback and the ones below are required by the interface and do nothing.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
