// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): not served here, and real ads
// need Google's servers. Every load answers "no fill" through its failure callback on the main thread.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
