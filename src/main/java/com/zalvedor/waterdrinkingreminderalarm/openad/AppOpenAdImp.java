/*
 * Loads and shows a single app-open ad for the whole application. The ActivityLifecycleCallbacks
 * keep currentActivity pointing at the last started or resumed activity, and the ON_START
 * lifecycle event runs onStart, which calls showAdIfAvailable. A loaded ad is kept in appOpenAd
 * along with its load timestamp. showAdIfAvailable puts up a full-screen loading dialog, waits one
 * second, then shows the ad on currentActivity. Dismissing the ad clears the reference and calls
 * loadAd, so loading and showing alternate. The owner must set application before loadAd runs and
 * paidEventTracker before a paid event arrives.
 */
package com.zalvedor.waterdrinkingreminderalarm.openad;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zalvedor.waterdrinkingreminderalarm.R;
import com.zalvedor.waterdrinkingreminderalarm.utils.AbsWomenApplication;

import java.util.Date;

import w6.AppConfig;
import w6.AdAnalytics;

public class AppOpenAdImp implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public Dialog loadingDialog;
    public Activity currentActivity;
    public AbsWomenApplication application;

    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public AppOpenAd appOpenAd;
    /**
     * Static, so every instance shares this flag. It becomes true only when the SDK reports the ad
     * on screen and false again on dismissal, which stops a second show from starting over a
     * visible ad.
     */
    public static boolean showingAd = false;

    /**
     * Epoch millis of the last successful load, zero until then. That zero does no harm because
     * isAdAvailable also needs appOpenAd to be non-null.
     */
    public long loadTime = 0;
    public AdAnalytics paidEventTracker;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed activity is the tracked one, so
        // destroying some other activity doesn't drop the current show target.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }


    public void loadAd() {
        // No request is made while an ad under four hours old is held, so repeated calls don't
        // replace a usable ad.
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.e("TAG", "open onAdLoaded");
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                        Log.e("MyApp", "openad adapter name: " + appOpenAd.getResponseInfo().getMediationAdapterClassName());

                        // Each revenue report from the SDK is forwarded twice: once as a paid
                        // event tagged with the ad unit and once as revenue.
                        appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                paidEventTracker.logPaidEvent(adValue, "ca-app-pub-0000000000000000/0000000000");
                                paidEventTracker.logRevenue(adValue);
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // There is no retry here; the next load starts when showAdIfAvailable
                        // finds nothing to show or when an ad is dismissed.
                        Log.e("TAG", "open onAdFailedToLoad");
                    }
                };
        Log.d("TAG", "ad request load");
        AdRequest request = buildAdRequest();
        // Loads with the application context rather than an activity, and the result arrives in
        // loadCallback.
        AppOpenAd.load(
                application,
                "ca-app-pub-0000000000000000/0000000000",
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback);
    }

    public final AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }


    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // A loaded ad is only used within four hours of loading.
        return appOpenAd != null && wasLoadedWithin(4);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // When nothing can be shown, the else branch starts a load instead, so a later foreground
        // event can find an ad ready.
        Log.e("TAG", "showAdIfAvailable");
        // Only show ad if there is not already an app open ad currently showing
        if (!showingAd && isAdAvailable()) {
            showLoadingAdDialog();
            Log.e("TAG", "Will show ad.");


            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }

                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            showingAd = false;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Only the dialog is cleaned up here. appOpenAd stays set and
                            // showingAd is unchanged, so the same ad can be tried again while it
                            // is under four hours old.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            showingAd = true;
                        }
                    };
            // The Runnable reads appOpenAd and currentActivity when it fires one second later, not
            // when it is posted. The no-argument Handler posts to the calling thread's Looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                    appOpenAd.show(currentActivity);
                }
            }, 1000);

        } else {
            Log.e("TAG", "Can not show ad.");
            loadAd();
        }
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.e("TAG", "move to foreground isHomeClicked: "+AbsWomenApplication.sdkReady);
        if (AbsWomenApplication.sdkReady) {
            Log.e("open", "INTER_AD_SHOWN: "+ AppConfig.AD_SHOWING);
            if (!AppConfig.AD_SHOWING)
                showAdIfAvailable();
            // Resetting the flag allows one show attempt each time it is set elsewhere; later
            // ON_START events do nothing until it is set again, even when AD_SHOWING blocked the
            // attempt.
            AbsWomenApplication.sdkReady = false;
        }

        Log.e("TAG", "onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // Removes a leftover loading dialog when the app stops, so it isn't still up when the user
        // returns.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingAdDialog() {
        Log.d("TAG", "showLoadingAdDialog");
        // Built on currentActivity, so that must be non-null here; each call replaces the previous
        // dialog reference.
        loadingDialog = new Dialog(currentActivity, R.style.AppTheme);
        try {

            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.setContentView(R.layout.loading_openad);
        final Window window = loadingDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A back press can close the dialog, but the delayed ad show still runs.
        loadingDialog.setCancelable(true);
        loadingDialog.show();

    }

    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    public final boolean wasLoadedWithin(long numHours) {
        // Compares elapsed milliseconds with numHours hours. For example, numHours 4 gives
        // 14,400,000 ms, so an ad loaded 5 hours ago (18,000,000 ms) fails and one loaded 3 hours
        // ago passes.
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }
}
