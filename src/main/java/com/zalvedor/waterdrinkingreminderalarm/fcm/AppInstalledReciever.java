package com.zalvedor.waterdrinkingreminderalarm.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import w6.AdAnalytics;
import w6.AppConfig;

/**
 * Logs an install of the app that an FCM message promoted. CrossPromoMainActivity saves that
 * package under appPackageNameFromFCM in the AppConfig.PREFS_NAME file.
 */
public class AppInstalledReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            String packageName = intent.getData().getSchemeSpecificPart();
            SharedPreferences prefs = context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
            if (packageName.equals(prefs.getString("appPackageNameFromFCM", null))) {
                Log.d("AppInstalledReciever", "installed from FCM: " + packageName);
                new AdAnalytics(context).logEvent("fcm_app_installed", packageName, context);
            }
        }
    }
}
