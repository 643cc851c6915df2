package w6;

/**
 * Implemented by the screens that host a native ad and handed to NativeAdManager.
 */
public interface AdCallback {
}
