// Stand-in for the Facebook SDK's FacebookSdk (com.facebook): the SDK is not served here. It only
// holds the application context it was initialized with.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
