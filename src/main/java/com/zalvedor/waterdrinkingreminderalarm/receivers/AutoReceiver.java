/*
 * Handles a scheduled broadcast by posting a water reminder, but only when the current time falls
 * inside the user's start and end window stored in the default SharedPreferences. onReceive first
 * fills the shared fields (context, prefs, helper, randomMessage), then turns both stored clock
 * times into today's epoch millis and compares them with now. showReminder and showNotification
 * read those fields, so they must run after that setup. showReminder calls showNotification first,
 * then posts its own notification under id 100, which replaces the one that showNotification posts
 * on versions before O.
 */
package com.zalvedor.waterdrinkingreminderalarm.receivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zalvedor.waterdrinkingreminderalarm.R;
import com.zalvedor.waterdrinkingreminderalarm.crosspromoactivity.CrossPromoMainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import w6.AppConfig;
import w6.AdAnalytics;

public class AutoReceiver extends BroadcastReceiver {
    public NotificationCompat.Builder notificationBuilder;

    public final String channelId = "water_drink_notification";
    public String startTimeText, endTimeText;
    public long currentTime, startMillis, endMillis;
    public SimpleDateFormat timeFormat;
    public SharedPreferences prefs;
    public Context context;
    public AdAnalytics helper;

    /**
     * Eight summary lines; onReceive picks one at random on each broadcast for the big-picture
     * summary text.
     */
    public String[] messages = {
            "Drinking water may aid weight loss",
            "Water Helps Your Kidneys",
            "Water, flushes out toxins",
            "Drinking water, helps in digestion",
            "Drinking water, promotes healthy skin",
            "Water treats headaches and migraines",
            "Water delivers oxygen throughout the body",
            "Drinking water, regulates body temperature"};

    public String randomMessage;


    public final void showNotification(Context context) {
        // On Android O and newer this only creates the channel and posts nothing. Once a channel
        // exists, the system keeps its sound and importance, so later calls with the same
        // channelId don't change them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("TAG", "above Build.VERSION_CODES.O");
            Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alert1);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();

            NotificationChannel channelNotification = new NotificationChannel(channelId, "Drink Notification", NotificationManager.IMPORTANCE_HIGH);
            channelNotification.setSound(soundUri, audioAttributes);
            channelNotification.setDescription("Include all the notifications");

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channelNotification);

        } else {
            Log.e("TAG", "below Build.VERSION_CODES.O");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Bitmap bigPic = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.notification_banner);
            // Before O there are no channels, so sound, vibration and priority are set on the
            // notification itself; this one has no content intent.
            Notification notificationN = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle("Water Drink Reminder")
                    .setVibrate(new long[]{300, 300, 300})
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setSound(Uri.parse("android.resource://" +
                            context.getPackageName() + "/" + R.raw.alert1))
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(bigPic)
                            .setBigContentTitle("Hi guys! Let's have some water")
                            .setSummaryText(randomMessage))
                    .build();

            notificationManager.notify(100, notificationN);
        }
    }

    /**
     * Starts from the current date and time and overwrites only the 12-hour hour, minute and AM/PM
     * fields, so seconds and milliseconds are kept from now. For example, hr 10, min 0, ap PM at
     * 15:20:45 gives today at 22:00:45.
     */
    public final long clockToMillis(int hr, int min, int ap) {
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR, hr);
        c.set(Calendar.MINUTE, min);
        c.set(Calendar.AM_PM, ap);
        return c.getTime().getTime();
    }

    /**
     * Does the same computation as clockToMillis; onReceive uses this one for the start time.
     */
    public final long clockToMillisAlt(int hr, int min, int ap) {
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR, hr);
        c.set(Calendar.MINUTE, min);
        c.set(Calendar.AM_PM, ap);
        return c.getTime().getTime();
    }

    public final void showReminder(Context context) {
        showNotification(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent repeating_intent = new Intent(context, CrossPromoMainActivity.class);
        // Request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent across broadcasts and
        // updates its intent each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, repeating_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Bitmap bigPic = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.notification_banner);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("Water Drink Reminder")
                .setVibrate(new long[]{300, 300, 300})
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSound(Uri.parse("android.resource://" +
                        context.getPackageName() + "/" + R.raw.alert1))
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(bigPic)
                        .setBigContentTitle("Hi guys! Let's have some water")
                        .setSummaryText(randomMessage));
        // Intake and target default to 0 when absent, so with neither stored the text shows intake
        // 0.0 and remaining 0, because 0 >= 0.
        float waterQuantity = prefs.getFloat("waterQuantity", 0);
        float waterQuantityNeed = prefs.getFloat(AppConfig.WATER_TARGET, 0);
        String selectedDrink = prefs.getString(AppConfig.SELECTED_UNIT, "ml");
        // Any unit other than "ml" (case-insensitive) is shown in fluid ounces via helper.
        if (selectedDrink.equalsIgnoreCase("ml")) {
            if (waterQuantity >= waterQuantityNeed) {
                builder.setContentText("Intake: " + waterQuantity + "ml, Remaining:  0 ml");
            } else {
                // The floats are joined into the text as they are. For example, intake 750 and
                // target 2000 give "Intake: 750.0ml, Remaining: 1250.0ml".
                builder.setContentText("Intake: " + waterQuantity + "ml, Remaining: " + (waterQuantityNeed - waterQuantity) + "ml");
            }
        } else {
            if (waterQuantity >= waterQuantityNeed) {
                builder.setContentText("Intake: " + helper.formatOunces((long) waterQuantity) + " Remaining: 0 fl.oz");
            } else {
                // Casting to long drops the fraction before formatting, so a remainder of 12.9 is
                // passed as 12.
                builder.setContentText("Intake: " + helper.formatOunces((long) waterQuantity) + " Remaining: " + helper.formatOunces((long) (waterQuantityNeed - waterQuantity)));
            }
        }
        notificationManager.notify(100, builder.build());

    }

    public final long getNowMillis() {
        Calendar c = Calendar.getInstance();
        // Also sets timeFormat to an "hh:mm a" pattern in the default locale; the value returned
        // is just the current epoch millis.
        timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());

        return c.getTime().getTime();
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        context = ctx;
        notificationBuilder = new NotificationCompat.Builder(context, channelId);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        helper = new AdAnalytics(context);
        // nextInt(messages.length) gives 0 to 7 for the eight messages, so the index is always in
        // range.
        int randomNum = new Random().nextInt((messages.length));
        randomMessage = messages[randomNum];
        String startHr = String.valueOf(prefs.getInt(AppConfig.START_HOUR, AppConfig.DEFAULT_START_HOUR));
        String startMin = String.valueOf(prefs.getInt(AppConfig.START_MINUTE, 0));
        String startAp = prefs.getString(AppConfig.START_AM_PM, AppConfig.DEFAULT_START_AM_PM);
        String endHr = String.valueOf(prefs.getInt(AppConfig.END_HOUR, AppConfig.DEFAULT_END_HOUR));
        String endMin = String.valueOf(prefs.getInt(AppConfig.END_MINUTE, 0));
        String endAp = prefs.getString(AppConfig.END_AM_PM, AppConfig.DEFAULT_END_AM_PM);

        // Readable forms of the window. Minutes are not zero-padded, so hour 8, minute 5 and "AM"
        // give "8:5 AM".
        startTimeText = startHr + ":" + startMin + " " + startAp;
        endTimeText = endHr + ":" + endMin + " " + endAp;

        currentTime = getNowMillis();


        // These defaults are overwritten below, and the two checks differ. The start is AM only
        // for "am" and PM otherwise, while the end is PM only for "pm" and AM otherwise, so an
        // unexpected stored value makes the start PM and the end AM.
        int startAmPm = Calendar.AM, endAmPm = Calendar.AM;


        // Calendar.AM_PM takes 0 for AM and 1 for PM
        if (prefs.getString(AppConfig.START_AM_PM, AppConfig.DEFAULT_START_AM_PM).equalsIgnoreCase("am")) {
            startAmPm = Calendar.AM;
        } else {
            startAmPm = Calendar.PM;
        }
        startMillis = clockToMillisAlt(prefs.getInt(AppConfig.START_HOUR, AppConfig.DEFAULT_START_HOUR), prefs.getInt(AppConfig.START_MINUTE, 0), startAmPm);


        if (prefs.getString(AppConfig.END_AM_PM, AppConfig.DEFAULT_END_AM_PM).equalsIgnoreCase("pm")) {
            endAmPm = Calendar.PM;
        } else {
            endAmPm = Calendar.AM;
        }
        endMillis = clockToMillis(prefs.getInt(AppConfig.END_HOUR, AppConfig.DEFAULT_END_HOUR), prefs.getInt(AppConfig.END_MINUTE, 0), endAmPm);

        // Both ends are inclusive and both fall on today's date. With start 8:00 AM and end 10:00
        // PM, a broadcast at 3:15 PM posts and one at 11:00 PM does not; if the end is earlier in
        // the day than the start, no time passes.
        if (currentTime >= startMillis && currentTime <= endMillis) {
            showReminder(context);
        }

    }


}
