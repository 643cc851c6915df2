/*
 * Walks the first-run setup pager under Robolectric, starting from the splash screen, and checks
 * what each page writes to default preferences and the reminder alarm it schedules. pager()
 * follows the splash's start button into the pager, goTo() presses each page's Next button from
 * the current page onward, and turn() sets a picker the way a user turn does, so its change
 * listener fires. Keys are read both as literals and through AppConfig names, to check both
 * spellings see the same data. The last tests cover earlier alarms, the goal page, and opening the
 * pager from home settings.
 */
package com.zalvedor.waterdrinkingreminderalarm.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.*;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalvedor.waterdrinkingreminderalarm.R;
import com.zalvedor.waterdrinkingreminderalarm.crosspromoactivity.CrossPromoMainActivity;
import com.zalvedor.waterdrinkingreminderalarm.fragment.*;
import com.zalvedor.waterdrinkingreminderalarm.receivers.AutoReceiver;
import com.zalvedor.waterdrinkingreminderalarm.receivers.ManualReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Calendar;
import java.util.List;

import w6.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    Context app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** The pager as "Let's start" on the splash opens it. */
    ViewPagerActivity pager() {
        // A fresh splash each call, so a test can open the pager more than once.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.lets_start_btn).performClick();
        // Passes on the intent the splash started, so the pager gets its extras exactly as on a
        // device.
        return open(shadowOf(splash).getNextStartedActivity());
    }

    ViewPagerActivity open(Intent intent) {
        ViewPagerActivity a = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Clicks Next on each page up to {@code page}; returns that page's fragment. */
    <T> T goTo(ViewPagerActivity a, int page) {
        // The Next button id for each of pages 0 to 4; page 5 has none, so page must be at most 5.
        int[] next = {R.id.first_next, R.id.sec_next, R.id.wakeup_next, R.id.sleep_next, R.id.drink_next};
        // Starts from the current item, so a later call continues from where the pager already is.
        for (int i = a.viewPager.getCurrentItem(); i < page; i++) {
            a.pagerAdapter.getItem(i).getView().findViewById(next[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(page, a.viewPager.getCurrentItem());
        // Unchecked cast to whatever fragment type the caller assigns.
        return (T) a.pagerAdapter.getItem(page);
    }

    /** What a picker does when the user turns it. */
    static void turn(NumberPicker p, int v) {
        // NumberPicker.setValue does not notify listeners; the internal setter with notify set to
        // true does, as a finger turn would.
        ReflectionHelpers.callInstanceMethod(p, "setValueInternal",
                ClassParameter.from(int.class, v), ClassParameter.from(boolean.class, true));
    }

    static List<ScheduledAlarm> alarms(ViewPagerActivity a) {
        // The shadow's list of alarms still scheduled after any cancellations.
        return shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void splashLinksAndStart() {
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView terms = s.findViewById(R.id.termstext);
        Spanned text = (Spanned) terms.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Each clickable span covers only its link words; the second starts with a space.
        assertEquals("Term of services", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals(" Privacy Policy", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[0].onClick(terms);
        // With no activity for the link, the splash shows a toast and starts nothing.
        assertEquals("No browser available to open the link", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());

        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        // A browser that accepts https views in the default category, so both links now resolve.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        links[0].onClick(terms);
        assertEquals("https://apps.example/p/terms-and-conditions.html", shadowOf(s).getNextStartedActivity().getDataString());
        links[1].onClick(terms);
        assertEquals("https://apps.example/p/privacy-policy.html", shadowOf(s).getNextStartedActivity().getDataString());

        // The start button opens the pager and finishes the splash.
        s.findViewById(R.id.lets_start_btn).performClick();
        assertEquals(ViewPagerActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    @Test
    public void pageOneSavesDrinkUnit() {
        ViewPagerActivity a = pager();
        FirstFragment f = goTo(a, 0);
        // Showing page 0 already stores ml as the default unit.
        assertEquals("ml", prefs.getString("selectedDrink", null));
        f.flozLayout.performClick();
        // ManualReceiver reads the literal; Home, the goal page and AutoReceiver AppConfig's names.
        assertEquals("fl.oz", prefs.getString("selectedDrink", null));
        // The chosen unit's label turns white and the other does not.
        assertEquals(Color.WHITE, f.flozText.getCurrentTextColor());
        assertNotEquals(Color.WHITE, f.mlText.getCurrentTextColor());
        f.mlLayout.performClick();
        // The choice must also be readable under AppConfig.UNIT_KEY.
        assertEquals("ml", prefs.getString(AppConfig.UNIT_KEY, null));
        goTo(a, 1);
    }

    @Test
    public void pageTwoSavesWeightInKg() {
        ViewPagerActivity a = pager();
        SecondFragment f = goTo(a, 1);
        // Weight starts at 60 kg.
        assertEquals(60, f.weightPicker.getValue());
        turn(f.weightPicker, 80);
        assertEquals(80, prefs.getInt(AppConfig.KEY_WEIGHT, 0));
        assertEquals("kg", prefs.getString("selectedWeight", null));
        turn(f.unitPicker, 1);
        // 80 kg shows as 176 lb; converting back gives 79.8 kg, and the dropped fraction stores 79
        // rather than 80.
        assertEquals(176, f.weightPicker.getValue());
        assertEquals("lb", prefs.getString("selectedWeight", null));
        assertEquals(79, prefs.getInt(AppConfig.KEY_WEIGHT, 0));
        goTo(a, 2);
    }

    @Test
    public void weightConversionRules() {
        SecondFragment f = goTo(pager(), 1);
        turn(f.unitPicker, 1);
        turn(f.weightPicker, 150);              // 68.04 kg, fraction dropped
        assertEquals(68, prefs.getInt(AppConfig.KEY_WEIGHT, 0));
        SecondFragment again = goTo(pager(), 1); // stored lb: the kg weight shown in lb
        assertEquals(1, again.unitPicker.getValue());
        // 68 kg shown in lb is 149.9, shown as 149.
        assertEquals(149, again.weightPicker.getValue());
        turn(again.unitPicker, 0);              // back to kg: 67.58, fraction dropped
        assertEquals(67, again.weightPicker.getValue());
        assertEquals("kg", prefs.getString("selectedWeight", null));
        assertEquals(67, prefs.getInt(AppConfig.KEY_WEIGHT, 0));
    }

    @Test
    public void wakeAndSleepPagesSaveReminderWindow() {
        ViewPagerActivity a = pager();
        ThirdFragment wake = goTo(a, 2);
        // The wake page starts at 6:00 AM.
        assertEquals(6, wake.hourPicker.getValue());
        assertEquals(0, wake.minutePicker.getValue());
        assertEquals(0, wake.amPmPicker.getValue());
        turn(wake.hourPicker, 7);
        turn(wake.minutePicker, wake.minutePicker.getMaxValue()); // the top minute is a clock minute
        assertEquals(59, prefs.getInt(AppConfig.START_MINUTE, 0));
        turn(wake.minutePicker, 30);
        turn(wake.amPmPicker, 1);
        FourthFragment sleep = goTo(a, 3);
        // The sleep page starts at 10 PM.
        assertEquals(10, sleep.hourPicker.getValue());
        assertEquals(1, sleep.ampmPicker.getValue());
        turn(sleep.hourPicker, 11);
        turn(sleep.minutePicker, sleep.minutePicker.getMaxValue());
        assertEquals(59, prefs.getInt(AppConfig.END_MINUTE, 0));
        turn(sleep.minutePicker, 15);
        turn(sleep.ampmPicker, 0);
        goTo(a, 4);
        // AutoReceiver reads its window under these names.
        assertEquals(7, prefs.getInt(AppConfig.START_HOUR, 0));
        assertEquals(30, prefs.getInt(AppConfig.START_MINUTE, 0));
        assertEquals("PM", prefs.getString(AppConfig.START_AM_PM, null));
        assertEquals(11, prefs.getInt(AppConfig.END_HOUR, 0));
        assertEquals(15, prefs.getInt(AppConfig.END_MINUTE, 0));
        assertEquals("AM", prefs.getString(AppConfig.END_AM_PM, null));
    }

    @Test
    public void intervalPageSchedulesAutoReminder() {
        ViewPagerActivity a = pager();
        FifthFragment f = goTo(a, 4);
        // Reaching page 4 already stores a one-hour interval; the -1 default shows the key was
        // written.
        assertEquals(1, prefs.getInt(AppConfig.KEY_INTERVAL_HOUR, -1));
        assertEquals(0, prefs.getInt(AppConfig.KEY_INTERVAL_MINUTE, -1));
        turn(f.hourPicker, 2);
        turn(f.minutePicker, 30);
        // 2 h 30 min is 9,000,000 ms; taking the time before and after goTo brackets the first
        // trigger.
        long before = Calendar.getInstance().getTimeInMillis() + 9_000_000L;
        goTo(a, 5);
        long after = Calendar.getInstance().getTimeInMillis() + 9_000_000L;
        List<ScheduledAlarm> alarms = alarms(a);
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm repeats at the same interval it first fires after.
        assertEquals(9_000_000L, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() >= before && alarm.getTriggerAtMs() <= after);
        assertEquals(AutoReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /** An alarm as an earlier version set it. */
    void earlier(AlarmManager am, String action, Class<?> receiver, int code) {
        // Sets a one-shot alarm with the given action, receiver and request code; the same code
        // and intent later match the pending intent the pager cancels.
        am.set(AlarmManager.RTC_WAKEUP, 1000, PendingIntent.getBroadcast(app, code, new Intent(action).setClass(app, receiver),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    @Test
    public void firstIntervalCancelsEarlierAlarmsOnce() {
        // A stored manual reminder that is enabled, so the first interval must turn it off.
        prefs.edit().putString("reminderList", "[{\"requestCode\":200,\"days\":[\"Mon\"],\"enabled\":true}]").commit();
        ViewPagerActivity a = pager();
        goTo(a, 4);
        AlarmManager am = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
        String manual = "com.zalvedor.waterdrinkingreminderalarm.receiver.NOTIFY_ACTION";
        // Both alarms are placed while page 4 shows, so they count as earlier ones when Next is
        // pressed.
        earlier(am, manual, ManualReceiver.class, 202);
        earlier(am, "com.zalvedor.waterdrinkingreminderalarm.receiver.AutoReceiver.NOTIFY_ACTION", AutoReceiver.class, 12);
        goTo(a, 5);
        // Leaving page 4 the first time cancels both earlier alarms, keeps only the new auto
        // alarm, and disables the stored reminder.
        assertEquals(1, alarms(a).size());
        assertTrue(prefs.getString("reminderList", "").contains("\"enabled\":false"));
        // Later: a manual alarm stays, and the auto alarm is replaced, not doubled.
        earlier(am, manual, ManualReceiver.class, 202);
        // Going back to page 4 and on again repeats the interval step.
        a.viewPager.setCurrentItem(4);
        goTo(a, 5);
        assertEquals(2, alarms(a).size());
    }

    @Test
    public void goalPageSavesGoalAndStarts() {
        ViewPagerActivity a = pager();
        SixthFragment f = goTo(a, 5);
        // 60 kg gives 2100 ml and 68 kg gives 2380 ml, both 35 ml per kg.
        assertEquals("Your daily goal: 2100 ml", f.goalText.getText().toString());
        assertEquals(2100f, prefs.getFloat(AppConfig.TARGET_KEY, 0), 0);   // Home's target
        // On first run, start opens the cross-promo screen with caller "first_time" and finishes
        // the pager.
        f.startButton.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CrossPromoMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("first_time", next.getStringExtra("caller"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void goalRulesPerUnitAndSettingsCaller() {
        // Ounces and pounds chosen, with 68 kg stored under the literal keys.
        prefs.edit().putString("selectedDrink", "fl.oz").putString("selectedWeight", "lb").putInt("weight", 68).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Settings on home opens the pager with the settings extra that the open helper passes on.
        home.findViewById(R.id.settings).performClick();
        ViewPagerActivity a = open(shadowOf(home).getNextStartedActivity());
        SixthFragment f = goTo(a, 5);
        // 2380 ml shows as 80 fl.oz.
        assertEquals("Your daily goal: 80 fl.oz", f.goalText.getText().toString());
        assertEquals(2380f, prefs.getFloat("waterDrinkAmount", 0), 0);     // always in ml
        f.startButton.performClick();
        // Opened from settings, start launches nothing and only finishes the pager.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }
}
