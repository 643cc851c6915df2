/*
 * Tests reminder notifications. AutoReceiver posts one only while the local time lies inside the
 * wake-up to sleep window, ManualReceiver posts one with a time in its title, and
 * AlarmBroadcastReceiver schedules the repeating AutoReceiver alarm after boot. clockAt() shifts
 * the default time zone so that "now" lands on a chosen local time, and restoreZone() puts the
 * zone back after each test. Preferences are written through prefs() before each broadcast.
 */
package com.zalvedor.waterdrinkingreminderalarm.receivers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.zalvedor.waterdrinkingreminderalarm.AlarmBroadcastReceiver;
import com.zalvedor.waterdrinkingreminderalarm.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import w6.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved at construction so the zone changed by clockAt() can be restored.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Local time is now hh:mm:00 (24 h), via the default zone. */
    private static void clockAt(int hh, int mm) {
        // offset is the target time of day minus the current UTC time of day, then shifted into
        // [-12 h, +12 h). For 13:30 at 20:00 UTC: 48,600,000 - 72,000,000 = -23,400,000; adding 36
        // h gives 106,200,000, mod one day 19,800,000, minus 12 h gives -23,400,000 again, a zone
        // of UTC-6:30. The first value lies within one day of zero, so adding 36 h keeps the
        // dividend positive.
        long offset = (hh * 60L + mm) * 60000 - System.currentTimeMillis() % 86400000L;
        offset = (offset + 36 * 3600000L) % 86400000L - 12 * 3600000L;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    private void prefs(Object... kv) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (int i = 0; i < kv.length; i += 2) {
            // Values are dispatched by type: Integer to putInt, Float to putFloat, and anything
            // else is cast to String, so a value of another type throws ClassCastException.
            Object v = kv[i + 1];
            if (v instanceof Integer) e.putInt((String) kv[i], (Integer) v);
            else if (v instanceof Float) e.putFloat((String) kv[i], (Float) v);
            else e.putString((String) kv[i], (String) v);
        }
        e.commit();
    }

    /**
     * Wake-up and sleep times are 12-hour values with "AM" or "PM" units.
     */
    private void window(int h1, int m1, String ap1, int h2, int m2, String ap2) {
        prefs(AppConfig.KEY_WAKEUP_HOUR, h1, AppConfig.KEY_WAKEUP_MINUTE, m1, AppConfig.KEY_WAKEUP_UNIT, ap1,
                AppConfig.SP_SLEEP_HR, h2, AppConfig.SP_SLEEP_MIN, m2, AppConfig.SP_SLEEP_UNIT, ap2);
    }

    /** Broadcasts to the manifest's receiver, as the alarm does; returns what it posted. */
    private Notification send(Class<?> receiver, int id, Intent intent) {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Cancelling first means a null result shows this broadcast posted nothing.
        nm.cancelAll();
        // setClass makes the broadcast explicit so it reaches the named receiver.
        app.sendBroadcast(intent.setClass(app, receiver));
        idle();
        return shadowOf(nm).getNotification(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification auto() {
        return send(AutoReceiver.class, 100, new Intent());
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private Intent tap(Notification n) throws Exception {
        // Sends the notification's content intent and returns the activity it started.
        n.contentIntent.send();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void autoReceiverPostsReminderInsideWindow() throws Exception {
        clockAt(13, 30);
        window(9, 0, "AM", 9, 0, "PM");
        prefs("waterQuantity", 1500f, AppConfig.KEY_DAILY_GOAL, 2000f, AppConfig.SP_DRINK_UNIT, "ml");
        Notification n = auto();
        assertEquals("Water Drink Reminder", n.extras.getString(Notification.EXTRA_TITLE));
        // 1500 of a 2000 ml goal leaves 500; the summary line must be one of the receiver's
        // messages.
        assertEquals("Intake: 1500.0ml, Remaining: 500.0ml", text(n));
        assertTrue(Arrays.asList(new AutoReceiver().messages)
                .contains(n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString()));
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                tap(n).getComponent());
    }

    @Test
    public void autoReceiverWindowEdgesAndAmPm() {
        clockAt(13, 30);
        // At 13:30 a window ending at 1:30 PM still counts, so the end is inclusive; one minute
        // past either edge posts nothing.
        window(1, 29, "PM", 1, 30, "PM"); // end minute is now: inside
        assertNotNull(auto());
        window(1, 31, "PM", 9, 0, "PM"); // starts a minute later
        assertNull(auto());
        window(9, 0, "AM", 1, 29, "PM"); // ended a minute ago
        assertNull(auto());
        // AM times are morning times, so this window matches only once the clock is moved to
        // 01:30.
        window(1, 29, "AM", 1, 30, "AM"); // same clock, morning
        assertNull(auto());
        clockAt(1, 30);
        assertNotNull(auto());
    }

    @Test
    public void reminderAmountsFollowUnitAndTarget() {
        clockAt(13, 30);
        window(9, 0, "AM", 9, 0, "PM");
        prefs("waterQuantity", 2500f, AppConfig.KEY_DAILY_GOAL, 2000f, AppConfig.SP_DRINK_UNIT, "ml");
        // Intake above the goal shows 0 remaining.
        assertEquals("Intake: 2500.0ml, Remaining:  0 ml", text(auto()));
        // In fl.oz, amounts show as whole ounces rounded down: 500 ml is about 16.9 and the 1500
        // ml left about 50.7, giving 16 and 50; ManualReceiver produces the same text.
        prefs("waterQuantity", 500f, AppConfig.SP_DRINK_UNIT, "fl.oz");
        assertEquals("Intake: 16 fl.oz Remaining: 50 fl.oz", text(auto()));
        assertEquals("Intake: 16 fl.oz Remaining: 50 fl.oz",
                text(send(ManualReceiver.class, 1234, new Intent().putExtra("TimeShow", ""))));
        prefs("waterQuantity", 2000f);
        // 2000 ml is about 67.6 fl.oz, shown as 67 with 0 left.
        assertEquals("Intake: 67 fl.oz Remaining: 0 fl.oz", text(auto()));
    }

    @Test
    public void manualReceiverPostsReminderWithTime() throws Exception {
        prefs("waterQuantity", 500f, AppConfig.KEY_DAILY_GOAL, 2000f, AppConfig.SP_DRINK_UNIT, "ml");
        // TimeShow is appended to the title as given, so it carries its own leading space.
        Notification n = send(ManualReceiver.class, 1234, new Intent().putExtra("TimeShow", " 08:30 AM"));
        assertEquals("Water Drink Reminder 08:30 AM", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Intake: 500.0ml, Remaining: 1500.0ml", text(n));
        Intent open = tap(n);
        // The tap opens HomeActivity with caller set to "notification".
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("notification", open.getStringExtra("caller"));
    }

    @Test
    public void bootSchedulesRepeatingAutoAlarm() {
        // Checks that the manifest registers AlarmBroadcastReceiver for boot completion.
        assertTrue(app.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0)
                .stream().anyMatch(r -> r.activityInfo.name.equals(AlarmBroadcastReceiver.class.getName())));
        prefs(AppConfig.KEY_INTERVAL_HOUR, 1, AppConfig.KEY_INTERVAL_MIN, 30);
        // 1 h 30 min is 5,400,000 ms; the first trigger should fall one interval after the
        // broadcast, with 9 s allowed for the test's own run time.
        long t = System.currentTimeMillis() + 5_400_000L;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(5_400_000L, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() >= t && alarm.getTriggerAtMs() < t + 9000);
        assertEquals(AutoReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void onlyBootActionsSchedule() {
        AlarmManager am = app.getSystemService(AlarmManager.class);
        // TIME_SET sent straight to the receiver is ignored, while the QUICKBOOT_POWERON broadcast
        // reaches it through the manifest and schedules with the default interval.
        app.sendBroadcast(new Intent("android.intent.action.TIME_SET").setClass(app, AlarmBroadcastReceiver.class));
        idle();
        assertNull(shadowOf(am).getNextScheduledAlarm());
        app.sendBroadcast(new Intent("android.intent.action.QUICKBOOT_POWERON"));
        idle();
        assertEquals(3_600_000L, shadowOf(am).getNextScheduledAlarm().getIntervalMs()); // unsaved: 1 h default
    }
}
