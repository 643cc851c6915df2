package com.zalvedor.waterdrinkingreminderalarm;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Shadows for tests that need an interstitial that loads: each load is held for the test to
 * answer. Consent is the one stored from an earlier session, and its update fails (offline).
 * Use as @Config(shadows = {HeldAds.Loads.class, HeldAds.OfflineConsent.class}).
 */
public class HeldAds {
    public static final List<InterstitialAdLoadCallback> loads = new ArrayList<>();

    /** An ad that loaded; show() records the activity, and the test plays the SDK's callbacks. */
    public static class Loaded extends InterstitialAd {
        public FullScreenContentCallback callback;
        public Activity shownIn;
        public void setOnPaidEventListener(OnPaidEventListener listener) { }
        public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }
        public void show(Activity activity) { shownIn = activity; }
    }

    @Implements(InterstitialAd.class)
    public static class Loads {
        @Implementation
        protected static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
            loads.add(callback);
        }
    }

    @Implements(UserMessagingPlatform.class)
    public static class OfflineConsent {
        @Implementation
        protected static ConsentInformation getConsentInformation(Context context) {
            return new ConsentInformation() {
                public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                     OnConsentInfoUpdateSuccessListener onSuccess,
                                                     OnConsentInfoUpdateFailureListener onFailure) {
                    new Handler(Looper.getMainLooper()).post(() -> onFailure.onConsentInfoUpdateFailure(new FormError(2, "offline")));
                }
                public int getConsentStatus() { return ConsentStatus.OBTAINED; }
                public boolean canRequestAds() { return true; }
            };
        }
    }
}
