/*
 * Tests the Firebase messaging service, the job service and the launcher's tracking of installs
 * that follow a push. A push builds a notification whose tap reopens the app's launch activity
 * with the promo package and image URL as extras; the launcher then stores that package and logs
 * an analytics event once that package is installed. Tests share the process lifecycle, so the
 * test that starts the launcher leaves its activity in launcher for closeLauncher() to stop.
 */
package com.zalvedor.waterdrinkingreminderalarm.fcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.firebase.messaging.RemoteMessage;
import com.zalvedor.waterdrinkingreminderalarm.R;
import com.zalvedor.waterdrinkingreminderalarm.crosspromoactivity.CrossPromoMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import w6.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class FcmTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private static final String PKG = "com.example.app", URL = "http://localhost:1/p.png";
    private ActivityController<CrossPromoMainActivity> launcher;

    private boolean logged(String tag, String text) {
        // True when any message logged under the tag contains the text.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void pushPostsNotificationOpeningLauncherWithPromo() throws Exception {
        // Checks that the manifest registers a service in this package for the messaging event, so
        // real pushes can reach it.
        assertFalse(app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).isEmpty());
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender")
                .addData(AppConfig.FCM_PACKAGE_KEY, PKG).addData(AppConfig.FCM_URL_KEY, URL)
                .setNotification("New app", "Try it").build());
        // The notification is posted with id 0, and its title and text come from the push's
        // notification part.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("New app", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try it", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap intent must be immutable, which recent Android versions require PendingIntents
        // to state.
        assertTrue((shadowOf(n.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        // Sending it starts the launch activity with the push's package and URL copied into
        // EXTRA_PACKAGE and EXTRA_URL.
        n.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), open.getComponent());
        assertEquals(PKG, open.getStringExtra(AppConfig.EXTRA_PACKAGE));
        assertEquals(URL, open.getStringExtra(AppConfig.EXTRA_URL));

        // A new token is only logged, under the NEW_TOKEN tag.
        service.onNewToken("t42");
        assertTrue(logged("NEW_TOKEN", "t42"));
    }

    @Test
    public void dataOnlyPushesPostANotificationOpeningTheNewestPromo() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Two data-only pushes both post under id 0, so the second replaces the first and its tap
        // opens the newer package.
        for (String pkg : new String[]{"com.example.older", PKG}) {
            service.onMessageReceived(new RemoteMessage.Builder("sender")
                    .addData(AppConfig.FCM_PACKAGE_KEY, pkg).addData(AppConfig.FCM_URL_KEY, URL).build());
        }
        shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0).contentIntent.send();
        assertEquals(PKG, shadowOf(app).getNextStartedActivity().getStringExtra(AppConfig.EXTRA_PACKAGE));
    }

    @Test
    public void installOfPromotedAppFromPushIsLogged() {
        // Sets up ProcessLifecycleOwner so the launcher runs with a process lifecycle as in a real
        // launch.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Intent push = new Intent(app, CrossPromoMainActivity.class)
                .putExtra(AppConfig.EXTRA_PACKAGE, PKG).putExtra(AppConfig.EXTRA_URL, URL);
        launcher = Robolectric.buildActivity(CrossPromoMainActivity.class, push).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.layoutContainer_dialog).isShown());
        assertEquals(PKG, app.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE)
                .getString("appPackageNameFromFCM", null));

        // An install of an unrelated package logs nothing; only the package from the push triggers
        // fcm_app_installed.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged("FirebaseAnalytics", "fcm_app_installed"));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("FirebaseAnalytics", "fcm_app_installed"));
    }

    @After
    public void closeLauncher() {
        // process to background, as the next test's app expects
        if (launcher != null) {
            launcher.pause().stop().destroy();
            // Idling a second lets the lifecycle's delayed stop events run before the next test.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void jobServiceAnswersFalse() {
        MyJobService job = Robolectric.buildService(MyJobService.class).create().get();
        // Both callbacks return false, even for null parameters.
        assertFalse(job.onStartJob(null));
        assertFalse(job.onStopJob(null));
    }
}
