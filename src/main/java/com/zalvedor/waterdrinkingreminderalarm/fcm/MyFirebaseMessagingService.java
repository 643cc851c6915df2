package com.zalvedor.waterdrinkingreminderalarm.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalvedor.waterdrinkingreminderalarm.R;
import com.zalvedor.waterdrinkingreminderalarm.crosspromoactivity.CrossPromoMainActivity;

import java.util.Map;
import java.util.Objects;

import w6.AppConfig;

/**
 * Receives FCM messages and turns each into a notification that opens CrossPromoMainActivity,
 * passing the promoted package and URL as extras.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String url = null;
        String pkg = null;
        Log.d("waterdrinkingreminder", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("waterdrinkingreminder", "Message data payload: " + remoteMessage.getData());
            Map<String, String> parmamap = remoteMessage.getData();
            // The URL is read only when the package key is present. Without that key, both values
            // stay null and are passed on as null extras.
            if (parmamap.containsKey(AppConfig.FCM_PACKAGE_KEY)) {
                pkg = parmamap.get(AppConfig.FCM_PACKAGE_KEY);
                url = parmamap.get(AppConfig.FCM_URL_KEY);
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {

            Log.d("waterdrinkingreminder", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // Body and title come from the notification payload; a data-only message has none and
        // gets a notification without them.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        showNotification(pkg, url, notification != null ? notification.getBody() : null, notification != null ? notification.getTitle() : null);
    }

    @Override
    public void onNewToken(String token) {
        // The token is only logged here.
        super.onNewToken(token);
        Log.d("NEW_TOKEN", token);
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *  @param messageBody FCM message body received.
     * @param title FCM message title received.
     */
    public final void showNotification(String pkg, String url, String messageBody, String title) {

        Intent intent = new Intent(this, CrossPromoMainActivity.class);
        intent.putExtra(AppConfig.FCM_PACKAGE_KEY, pkg);
        intent.putExtra(AppConfig.FCM_URL_KEY, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the tap intent be used only once. FLAG_UPDATE_CURRENT gives it this
        // message's extras, as the notification below replaces the previous one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does nothing, so repeating this on every
            // message is harmless.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            Objects.requireNonNull(notificationManager).createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new message replace the previous notification instead of
        // stacking.
        Objects.requireNonNull(notificationManager).notify(0, notificationBuilder.build());
    }
}
