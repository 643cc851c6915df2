/*
 * Posts a drink-water notification on every broadcast, with no time-window check. onReceive
 * prepares the preferences, the ounce formatter and a builder on the drink_notification channel.
 * showNotification then fills the builder and posts under id 1234, so each new reminder replaces
 * the previous one. The title gets the intent's TimeShow extra appended, and the text shows intake
 * against the stored target in ml or fluid ounces. Tapping opens HomeActivity as a fresh task
 * marked as coming from a notification.
 */
package com.zalvedor.waterdrinkingreminderalarm.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zalvedor.waterdrinkingreminderalarm.R;
import com.zalvedor.waterdrinkingreminderalarm.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import u6.ReminderSchedule;

import w6.AdAnalytics;

public class ManualReceiver extends BroadcastReceiver {
    public NotificationCompat.Builder notificationBuilder;
    public SharedPreferences prefs;

    /**
     * This differs from AutoReceiver's channel id, so the two reminders use separate channels with
     * separate settings.
     */
    public final String channelId = "drink_notification";

    public List<ReminderSchedule> pendingItems = new ArrayList<>();
    public AdAnalytics helper;

    /**
     * Only used on Android O and newer. Recreating a channel with an existing id keeps its
     * importance, so calling this on every broadcast keeps the first settings.
     */
    public final void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channelNotification = new NotificationChannel(channelId, "Drink Notification", NotificationManager.IMPORTANCE_DEFAULT);
            channelNotification.setDescription("Include all the notifications");

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channelNotification);

        }
    }

    public void showNotification(Intent intent, Context context) {
        createChannel(context);
        Intent homeIntent = new Intent(context, HomeActivity.class);
        homeIntent.putExtra("caller", "notification");
        // CLEAR_TASK together with NEW_TASK drops the existing task and starts HomeActivity fresh.
        // NEW_TASK is also needed because a receiver's context is not an activity.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        // getExtras() must return non-null, so the broadcast has to carry extras. The TimeShow
        // value is appended to the title with no separator, and a missing key adds nothing.
        String time = intent.getExtras().getString("TimeShow", "");
        notificationBuilder.setTicker("Drink water");
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setVibrate(new long[]{1000, 1000});
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setContentTitle("Water Drink Reminder" + time);
        float waterQuantity = prefs.getFloat("waterQuantity", 0);
        // The target and unit come from these literal keys; with neither intake nor target stored,
        // remaining shows 0 because 0 >= 0.
        float waterQuantityNeed = prefs.getFloat("waterDrinkAmount", 0);
        String selectedDrink = prefs.getString("selectedDrink", "ml");
        if (selectedDrink.equalsIgnoreCase("ml")) {
            if (waterQuantity >= waterQuantityNeed) {
                notificationBuilder.setContentText("Intake: " + waterQuantity + "ml, Remaining:  0 ml");
            } else {
                notificationBuilder.setContentText("Intake: " + waterQuantity + "ml, Remaining: " + (waterQuantityNeed - waterQuantity) + "ml");
            }
        } else {
            if (waterQuantity >= waterQuantityNeed) {
                notificationBuilder.setContentText("Intake: " + helper.formatOunces((long) waterQuantity) + " Remaining: 0 fl.oz");
            } else {
                // Amounts are cut to whole numbers before helper formats them as ounces, so 250.7
                // becomes 250.
                notificationBuilder.setContentText("Intake: " + helper.formatOunces((long) waterQuantity) + " Remaining: " + helper.formatOunces((long) (waterQuantityNeed - waterQuantity)));
            }
        }
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1234, notificationBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        helper = new AdAnalytics(context);
        notificationBuilder = new NotificationCompat.Builder(context, channelId);
        showNotification(intent, context);
        Log.d("receivers_Manual", "setAlarmForDay stop: ");
    }

}
