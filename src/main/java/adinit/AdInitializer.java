package adinit;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the Mobile Ads SDK and then tells every added callback how the start ended.
 */
public class AdInitializer {
    public Context context;
    public List<AdCallback> callbacks = new ArrayList<>();

    public AdInitializer(Context context) {
        this.context = context;
    }

    public void addCallback(AdCallback callback) {
        callbacks.add(callback);
    }

    public void start() {
        try {
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    for (AdCallback callback : callbacks) {
                        callback.onSuccess();
                    }
                }
            });
        } catch (Exception e) {
            // The SDK could not be started, so no completion will come.
            Log.e("AdInitializer", "MobileAds.initialize failed", e);
            for (AdCallback callback : callbacks) {
                callback.onFailure();
            }
        }
    }
}
