/*
 * Onboarding step where the user picks how often reminders repeat, from 0 to 23 hours plus 0 to 60
 * minutes. The pickers load the stored interval and write every change back through settingsStore,
 * while prefs is used for reading. On Next, scheduleAlarm cancels the older manual and automatic
 * reminders, the first time only, then reads the interval back and sets a repeating wake-up alarm
 * to AutoReceiver before the host is told to move on through FifthNextListener. The host activity
 * must implement that interface, and bindViews must run before any other setup because it fills
 * the views and both stores.
 */
package com.zalvedor.waterdrinkingreminderalarm.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.zalvedor.waterdrinkingreminderalarm.R;
import com.zalvedor.waterdrinkingreminderalarm.receivers.AutoReceiver;
import com.zalvedor.waterdrinkingreminderalarm.receivers.ManualReceiver;

import java.util.ArrayList;
import java.util.Calendar;

import u6.ReminderSchedule;

import w6.AdAnalytics;
import w6.AppConfig;

public class FifthFragment extends Fragment {

    public View rootView;
    public ImageView nextButton;
    public NumberPicker hourPicker, minutePicker;
    /**
     * Defaults used when no interval has been stored yet: one hour, zero minutes.
     */
    public int intervalHr = 1;
    public int intervalMin = 0;
    public SharedPreferences prefs;
    public AdAnalytics settingsStore;

    public FifthNextListener listener;

    public FifthFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that doesn't implement FifthNextListener fails at once, since the
        // Next button calls it directly.
        if (context instanceof FifthNextListener) {
            listener = (FifthNextListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment keeps no reference to the activity.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fifth, container, false);

        // Must come first: it sets prefs, settingsStore and the views that the lines below use.
        bindViews();
        Log.d("TAG", " SP_INTERVAL_HR " + prefs.getInt(AppConfig.SP_INTERVAL_HR, intervalHr));
        Log.d("TAG", " SP_INTERVAL_MIN " + prefs.getInt(AppConfig.SP_INTERVAL_MIN, intervalMin));
        setupNextButton();
        setupPickers();

        return rootView;
    }

    public final void setupNextButton() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alarm is set before the host is notified, so it reads the interval the
                // pickers last saved.
                scheduleAlarm();
                listener.onIntervalNext();
            }
        });
    }

    public final void setupPickers() {
        intervalHr = prefs.getInt(AppConfig.SP_INTERVAL_HR, intervalHr);
        intervalMin = prefs.getInt(AppConfig.SP_INTERVAL_MIN, intervalMin);
        // Writing the loaded values back at once stores the interval even if neither picker is
        // touched, e.g. the defaults 1 and 0 on first run.
        saveInterval();
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(intervalHr);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                intervalHr = newVal;
                Log.d("TAG", " SP_INTERVAL_HR " + intervalHr);
                saveInterval();
            }
        });
        minutePicker.setMinValue(0);
        // Allows 60 as well, so 0 hours 60 minutes gives the same interval as one hour.
        minutePicker.setMaxValue(60);
        minutePicker.setValue(intervalMin);
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                intervalMin = newVal;
                Log.d("TAG", " SP_INTERVAL_MIN " + intervalMin);
                saveInterval();
            }
        });
    }

    public void saveInterval() {
        settingsStore.saveInt(AppConfig.SP_INTERVAL_HR,
                intervalHr, getActivity());
        settingsStore.saveInt(AppConfig.SP_INTERVAL_MIN,
                intervalMin, getActivity());
    }

    public final void bindViews() {
        nextButton = rootView.findViewById(R.id.drink_next);
        hourPicker = rootView.findViewById(R.id.hr_np);
        minutePicker = rootView.findViewById(R.id.min_np);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        settingsStore = new AdAnalytics(getActivity());
    }

    public void scheduleAlarm() {
        initAlarms();
        Intent intent = new Intent(FacebookSdk.getApplicationContext(), AutoReceiver.class);
        // The intent is freshly built with no extras, so this always yields 0 and the cancel below
        // targets the AutoReceiver alarm with request code 0.
        int requestCode = intent.getIntExtra("RequestCode", 0);
        AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(FacebookSdk.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.cancel(pendingIntent);

        Log.d("Tag", "previous alarm canceled");

        Log.d("Tag", "new alarm sets");
        // Read back from prefs with a default of 0 rather than from the fields, so this relies on
        // the pickers having saved the interval.
        int getIntervalHr = prefs.getInt(AppConfig.SP_INTERVAL_HR, 0);
        int getIntervalMin = prefs.getInt(AppConfig.SP_INTERVAL_MIN, 0);

        // For 1 hour 30 minutes: (3600 + 1800) * 1000 = 5,400,000 ms.
        long interval = toIntervalMillis(
                getIntervalHr,
                getIntervalMin);


        Log.d("TAG", "getIntervalHr " + getIntervalHr + ": getIntervalMin " + getIntervalMin);

        long firstInterval = Calendar.getInstance().getTimeInMillis();

        // The first reminder fires one full interval from now, not immediately.
        firstInterval = firstInterval + interval;

        Intent repeatingIntent = new Intent(FacebookSdk.getApplicationContext(), AutoReceiver.class);
        // Request code 100 with the same intent matches any alarm set here earlier, so
        // AlarmManager replaces it instead of adding a second one.
        PendingIntent repeatingPendingIntent = PendingIntent.getBroadcast(FacebookSdk.getApplicationContext(), 100, repeatingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager repeatingAlarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        repeatingAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstInterval, interval, repeatingPendingIntent);

        Log.d("Tag", "alarm set with new values");
    }

    /**
     * Maps a three-letter day name, in any letter case, to Calendar's day constant (Sun is 1, Sat
     * is 7); any other text gives 0.
     */
    public final int getDayInt(String day) {
        Log.d("AlarmBroadcastReceiver", "getDayInInt start: ");
        if (day.equalsIgnoreCase("Sun")) {
            return Calendar.SUNDAY;
        } else if (day.equalsIgnoreCase("Mon")) {
            return Calendar.MONDAY;
        } else if (day.equalsIgnoreCase("Tue")) {
            return Calendar.TUESDAY;
        } else if (day.equalsIgnoreCase("Wed")) {
            return Calendar.WEDNESDAY;
        } else if (day.equalsIgnoreCase("Thu")) {
            return Calendar.THURSDAY;
        } else if (day.equalsIgnoreCase("Fri")) {
            return Calendar.FRIDAY;
        } else if (day.equalsIgnoreCase("Sat")) {
            return Calendar.SATURDAY;
        }
        return 0;
    }


    /**
     * Rebuilds a manual reminder's PendingIntent so it can be cancelled; it matches a scheduled
     * one only when action, target class and request code equal those used when that alarm was
     * set.
     */
    public final PendingIntent buildManualPendingIntent(int position) {
        Intent intent = new Intent("com.zalvedor.waterdrinkingreminderalarm.receiver.NOTIFY_ACTION");
        intent.setClass(FacebookSdk.getApplicationContext(), ManualReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getBroadcast(FacebookSdk.getApplicationContext(), position, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Same as buildManualPendingIntent but with the automatic reminder's action and AutoReceiver
     * as target.
     */
    public final PendingIntent buildAutoPendingIntent(int position) {
        Intent intent = new Intent("com.zalvedor.waterdrinkingreminderalarm.receiver.AutoReceiver.NOTIFY_ACTION");
        intent.setClass(FacebookSdk.getApplicationContext(), AutoReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getBroadcast(FacebookSdk.getApplicationContext(), position, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public final long toIntervalMillis(int hour, int min) {
        // The product is computed in int before widening to long; the picker maximum of 23 h 60
        // min gives 86,400,000, well within int range.
        return (hour * 60 * 60 + min * 60) * 1000;

    }

    // Cancels the existing manual and automatic reminders once, the first time an interval is set.
    public final void initAlarms() {
        // Any exception is printed and swallowed, so scheduleAlarm still goes on to set the new
        // alarm.
        try {
            boolean alarmsInit = prefs.getBoolean(AppConfig.SP_ALARMS_INITIALIZED, false);
            if (!alarmsInit) {
                // The flag is saved before the cancellations run, so this block is entered at most
                // once as long as the save reaches prefs.
                settingsStore.saveBoolean(AppConfig.SP_ALARMS_INITIALIZED, true, getActivity());
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                cancelManualAlarms(alarmManager);
                cancelAutoAlarm(alarmManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void cancelManualAlarms(AlarmManager alarmManager) {

        ArrayList<ReminderSchedule> reminderSchedule = settingsStore.getReminderList(FacebookSdk.getApplicationContext());
        if (reminderSchedule != null && !reminderSchedule.isEmpty()) {
            for (int i = 0; i < reminderSchedule.size(); i++) {
                ReminderSchedule rs = reminderSchedule.get(i);
                // Reminders are marked disabled in memory, and the list is saved back below so the
                // disabled state persists.
                rs.setEnabled(false);
                int requestCodePrefix = rs.getRequestCode();
                for (String day : rs.getDays()) {
                    int dayInt = getDayInt(day);
                    // Request code is the reminder's code plus the day constant, e.g. 200 + Monday
                    // (2) = 202; cancel() voids the PendingIntent itself and alarmManager.cancel
                    // removes any alarm using it.
                    PendingIntent pendingIntent = buildManualPendingIntent(requestCodePrefix + dayInt);
                    pendingIntent.cancel();
                    alarmManager.cancel(pendingIntent);
                }
            }
            if (reminderSchedule.size() > 0) {
                settingsStore.saveReminderList(reminderSchedule, getActivity());
            }
        }
    }

    public final void cancelAutoAlarm(AlarmManager alarmManager) {
        // Targets request code 12, distinct from the 100 that scheduleAlarm uses, so it does not
        // remove the repeating alarm set there.
        PendingIntent pendingIntent = buildAutoPendingIntent(12);
        pendingIntent.cancel();
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Implemented by the host activity; called after the interval alarm is set so the host can
     * advance to the next step.
     */
    public interface FifthNextListener {
        void onIntervalNext();
    }

}
