/*
 * Reschedules the repeating reminder alarm after the device boots. onReceive stores the context
 * and default preferences and logs the broadcast action as an event. Only for the two boot actions
 * does it call scheduleAlarm, which reads the saved interval and sets a repeating RTC_WAKEUP alarm
 * aimed at AutoReceiver. The fields set in onReceive must be in place before scheduleAlarm runs,
 * since it reads prefs and context.
 */
package com.zalvedor.waterdrinkingreminderalarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.zalvedor.waterdrinkingreminderalarm.receivers.AutoReceiver;

import java.util.Calendar;
import java.util.Objects;

import w6.AdAnalytics;
import w6.AppConfig;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    public SharedPreferences prefs;
    public Context context;

    public AdAnalytics eventLogger;

    /**
     * Converts hours and minutes to milliseconds: for example, 1 h 30 min gives 5400 s, which is
     * 5,400,000 ms.
     */
    public final long toIntervalMillis(int hr, int min) {
        int totalSec = (hr * 60 * 60) + (min * 60);

        return totalSec * 1000;
    }

    public void scheduleAlarm() {
        Log.d("TAG", "Boot completed setAlarm");
        int intervalHour = prefs.getInt(AppConfig.KEY_INTERVAL_HOUR, AppConfig.DEFAULT_INTERVAL_HOUR);
        int intervalMin = prefs.getInt(AppConfig.KEY_INTERVAL_MIN, AppConfig.DEFAULT_INTERVAL_MIN);
        // A fixed request code with FLAG_UPDATE_CURRENT makes every call reuse the same
        // PendingIntent, so setRepeating replaces the earlier alarm instead of adding a second
        // one.
        int REQUEST_CODE = 100;
        long interval = toIntervalMillis(intervalHour, intervalMin);
        Log.d("TAG", "getIntervalHr " + intervalHour + ": getIntervalMin " + intervalMin);

        Calendar cal = Calendar.getInstance();
        long nowMillis = cal.getTimeInMillis();

        // The first reminder fires one full interval after now, then repeats at that same
        // interval.
        long firstSchedule = nowMillis + interval;

        Intent intent = new Intent(FacebookSdk.getApplicationContext(), AutoReceiver.class);
        intent.putExtra("RequestCode", REQUEST_CODE);
        PendingIntent sender = PendingIntent.getBroadcast(FacebookSdk.getApplicationContext(),
                REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(
                Context.ALARM_SERVICE);
        Objects.requireNonNull(am).setRepeating(AlarmManager.RTC_WAKEUP, firstSchedule, interval,
                sender);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AlarmBroadcastReceiver", "onReceive: " + intent);
        Log.d("TAG", "Rebooting device");


        // Stored before scheduleAlarm can run, because it uses this context for the AlarmManager
        // and reads the interval from these preferences.
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        eventLogger = new AdAnalytics(context);
        eventLogger.logEvent("Master", intent.getAction(), context);
        Log.d("AlarmBroadcastReceiver", "onReceive stop: " + intent);

        Log.d("TAG", "Boot completed");
        // requireNonNull throws if the broadcast carries no action; any action other than the two
        // boot actions skips scheduling.
        if (Objects.requireNonNull(
                intent.getAction()).equals("android.intent.action.BOOT_COMPLETED") || intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON")) {
            Log.d("TAG", "if Boot completed");
            scheduleAlarm();
        }
        FacebookSdk.sdkInitialize(context);

    }
}
