// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): not served here, and real ads
// need Google's servers. Every load answers "no fill" through its failure callback on the main thread.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
