/*
 * Onboarding step where the user sets a bedtime on three pickers: hour 0 to 12, minute 0 to 59,
 * and AM or PM. The pickers start from stored values, or 10:00 PM when none are stored, and each
 * change is written at once through settingsStore while prefs is used for reading. Next only
 * notifies the host through FourthNextListener, which the host activity must implement.
 */
package com.zalvedor.waterdrinkingreminderalarm.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalvedor.waterdrinkingreminderalarm.R;

import w6.AdAnalytics;
import w6.AppConfig;

public class FourthFragment extends Fragment {

    public View rootView;
    public ImageView nextButton;
    public NumberPicker hourPicker, minutePicker, ampmPicker;
    /**
     * Defaults used when no bedtime is stored: 10:00 PM.
     */
    public int sleepHr = 10;
    public int sleepMin = 0;
    public String sleepUnit = "PM";
    public String ampmValues[];
    public SharedPreferences prefs;
    public AdAnalytics settingsStore;

    public FourthNextListener listener;

    public FourthFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FourthNextListener or attaching fails, since Next calls it
        // directly.
        if (context instanceof FourthNextListener) {
            listener = (FourthNextListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fourth, container, false);
        // Must run before the logs and setup below, which all use prefs or the views it assigns.
        bindViews();
        Log.d("TAG", "SP_SLEEP_HR " + prefs.getInt(AppConfig.SP_SLEEP_HR, sleepHr));
        Log.d("TAG", " SP_SLEEP_MIN " + prefs.getInt(AppConfig.SP_SLEEP_MIN, sleepMin));
        Log.d("TAG", " SP_SLEEP_UNIT " + prefs.getString(AppConfig.SP_SLEEP_UNIT, "PM"));
        setupNextClick();
        setupPickers();

        return rootView;
    }

    public final void setupNextClick() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSleepNext();
            }
        });
    }

    public final void bindViews() {
        nextButton = rootView.findViewById(R.id.sleep_next);
        hourPicker = rootView.findViewById(R.id.hr_np);
        minutePicker = rootView.findViewById(R.id.min_np);
        ampmPicker = rootView.findViewById(R.id.ampm_np);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        settingsStore = new AdAnalytics(getActivity());
    }

    public final void setupPickers() {
        // Stored values take precedence over the field defaults; unlike the interval step, nothing
        // is written back here, so a key is stored only after its picker changes.
        sleepUnit = prefs.getString(AppConfig.SP_SLEEP_UNIT, sleepUnit);
        sleepHr = prefs.getInt(AppConfig.SP_SLEEP_HR, sleepHr);
        sleepMin = prefs.getInt(AppConfig.SP_SLEEP_MIN, sleepMin);
        hourPicker.setMinValue(0);
        // Hours run 0 to 12 with AM/PM kept as a separate stored string, not as a 24-hour value.
        hourPicker.setMaxValue(12);
        hourPicker.setValue(sleepHr);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                sleepHr = newVal;
                settingsStore.saveInt(AppConfig.SP_SLEEP_HR,
                        sleepHr, getActivity());
                Log.d("TAG", " SP_SLEEP_HR " + prefs.getInt(AppConfig.SP_SLEEP_HR, sleepHr));
            }
        });
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(sleepMin);
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Reads the picker directly, which gives the same value as newVal.
                sleepMin = picker.getValue();
                settingsStore.saveInt(AppConfig.SP_SLEEP_MIN,
                        sleepMin, getActivity());
                Log.d("TAG", " SP_SLEEP_MIN " + prefs.getInt(AppConfig.SP_SLEEP_MIN, sleepMin));
            }
        });

        // Picker index 0 shows AM and 1 shows PM; the range set below must stay within this
        // array's length, as setDisplayedValues needs at least one entry per value.
        ampmValues = new String[]{"AM", "PM"};
        int selectedInx = -1;
        ampmPicker.setMinValue(0);
        ampmPicker.setMaxValue(1);
        // Finds the index of the stored unit, e.g. a stored "PM" selects index 1; the comparison
        // is case-sensitive.
        for (int i = 0; i < ampmValues.length; i++) {
            if (ampmValues[i].equals(prefs.getString(AppConfig.SP_SLEEP_UNIT, "PM"))) {
                sleepUnit = ampmValues[i];
                selectedInx = i;
                break;
            }
        }
        ampmPicker.setValue(selectedInx);
        ampmPicker.setWrapSelectorWheel(true);
        ampmPicker.setDisplayedValues(ampmValues);
        ampmPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is an index, mapped back to "AM" or "PM" before it is stored.
                sleepUnit = ampmValues[newVal];
                // A toast confirms each AM/PM change on screen.
                Toast.makeText(getActivity(), "sleepUnit " + sleepUnit, Toast.LENGTH_SHORT).show();
                settingsStore.saveString(AppConfig.SP_SLEEP_UNIT,
                        sleepUnit, getActivity());
                Log.d("TAG", " SP_SLEEP_UNIT " + prefs.getString(AppConfig.SP_SLEEP_UNIT, "PM"));
            }
        });
    }

    /**
     * Implemented by the host activity to advance past the bedtime step.
     */
    public interface FourthNextListener {
        void onSleepNext();
    }
}
