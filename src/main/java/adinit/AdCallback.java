package adinit;

/**
 * Told by AdInitializer once the ad SDK start has ended.
 */
public interface AdCallback {
    void onSuccess();

    void onFailure();
}
