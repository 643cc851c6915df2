package app.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import w6.AdCallback;

/**
 * Loads one native ad for a unit id and shows it in the given container. While it loads a shimmer
 * placeholder may run; it is stopped and hidden when the ad is shown or the load fails.
 */
public class NativeAdManager {
    public Context context;
    public LinearLayout container;
    public String unitId;
    public AdCallback callback;

    public NativeAdManager(Context context, LinearLayout container, String unitId, AdCallback callback) {
        this.context = context;
        this.container = container;
        this.unitId = unitId;
        this.callback = callback;
    }

    /**
     * Shows and starts the shimmer, then loads the ad.
     */
    public void loadAdWithShimmer(ShimmerFrameLayout shimmer) {
        shimmer.setVisibility(View.VISIBLE);
        shimmer.startShimmer();
        loadNativeAd(shimmer);
    }

    public void loadNativeAd(ShimmerFrameLayout shimmer) {
        load(shimmer, "native");
    }

    /**
     * The language screen has no shimmer; the tag only names the load in the log.
     */
    public void loadLanguageAd(String tag) {
        load(null, tag);
    }

    public final void load(ShimmerFrameLayout shimmer, String tag) {
        AdLoader adLoader = new AdLoader.Builder(context, unitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        hideShimmer(shimmer);
                        showAd(nativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.e("NativeAdManager", tag + " ad failed: " + loadAdError.getMessage());
                        hideShimmer(shimmer);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public final void hideShimmer(ShimmerFrameLayout shimmer) {
        if (shimmer != null) {
            shimmer.stopShimmer();
            shimmer.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces whatever the container held with a view showing the ad's headline.
     */
    public final void showAd(NativeAd nativeAd) {
        NativeAdView adView = new NativeAdView(context);
        TextView headline = new TextView(context);
        headline.setText(nativeAd.getHeadline());
        adView.addView(headline);
        adView.setHeadlineView(headline);
        adView.setNativeAd(nativeAd);
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
