/*
 * Lets the user set a wake-up time as hour, minute and AM or PM during onboarding, saving each
 * picker change to preferences at once. onCreateView inflates the layout and runs bindViews to
 * look up the pickers, preferences and helper. It then wires the next button and calls
 * setupPickers, which must come after bindViews because it reads preferences and uses the pickers.
 * setupPickers seeds each picker from stored values, falling back to the field defaults, and each
 * of its listeners writes one key. The host activity must implement OnWakeupNextListener, which
 * onAttach enforces.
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

/**
 * Onboarding step for picking the wake-up time.
 */
public class ThirdFragment extends Fragment {

    public String param1;
    public String param2;
    public View rootView;
    public ImageView nextButton;
    public NumberPicker hourPicker,minutePicker,amPmPicker;
    public SharedPreferences preferences;
    public String[] amPmValues;
    /**
     * Current half-day label; it is also the fallback for KEY_WAKEUP_UNIT in setupPickers and in
     * the log line in onCreateView.
     */
    public String amPm= "AM";


    public OnWakeupNextListener listener;
    public AdAnalytics calculator;

    //setting default wakeup
    public int hour = 6;
    /**
     * Together with amPm, these give 6:00 AM as the default when no wake-up time is stored.
     */
    public int minute = 0;

    /**
     * Loads the stored wake-up time into the pickers and saves every change.
     */
    public final void setupPickers() {

        // Stored values replace the defaults; each field's current value serves as its own
        // fallback.
        amPm=preferences.getString(AppConfig.KEY_WAKEUP_UNIT,amPm);
        hour=preferences.getInt(AppConfig.KEY_WAKEUP_HOUR,hour);
        minute=preferences.getInt(AppConfig.KEY_WAKEUP_MINUTE,minute);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(12);
        // The hour and minute pickers show plain numbers, so the stored ints are set directly.
        hourPicker.setValue(hour);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Each change writes only the hour key; the minute and AM/PM keys stay as last
                // saved.
                hour = newVal;
                Log.d("TAG","wakeup hr "+hour);
                calculator.saveInt(AppConfig.KEY_WAKEUP_HOUR, hour, getActivity());
                Log.d("TAG"," spwakeup hr "+preferences.getInt(AppConfig.KEY_WAKEUP_HOUR,0));
            }
        });

        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(minute);
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Reads the picker itself, which at this point holds the same value as newVal.
                minute = minutePicker.getValue();

                Log.d("TAG","wakeup min "+minute);
                calculator.saveInt(AppConfig.KEY_WAKEUP_MINUTE,minute,getActivity());
                Log.d("TAG"," spwakeup min "+preferences.getInt(AppConfig.KEY_WAKEUP_MINUTE,0));
            }
        });

        // The index in this array is the picker value, 0 for AM and 1 for PM, but the label string
        // is what gets saved.
        amPmValues=new String[] {"AM","PM"};
        amPmPicker.setMinValue(0);
        amPmPicker.setMaxValue(amPmValues.length - 1);

        int pos = -1;
        // Finds the row matching the stored label, which defaults to AM when nothing is stored.
        for (int i = 0; i < amPmValues.length; i++) {
            if (amPmValues[i].equals(preferences.getString(AppConfig.KEY_WAKEUP_UNIT, "AM"))) {
                amPm = amPmValues[i];
                pos = i;
                break;
            }
        }
        amPmPicker.setValue(pos);
        amPmPicker.setWrapSelectorWheel(true);
        // Labels replace the plain 0 and 1 the picker would otherwise show.
        amPmPicker.setDisplayedValues(amPmValues);
        amPmPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is the new row, used as an index into amPmValues.
                amPm= amPmValues[newVal];
                Toast.makeText(getActivity(), "wakeupUnit " +amPm, Toast.LENGTH_SHORT).show();
                // Saved as text, so KEY_WAKEUP_UNIT holds "AM" or "PM" rather than the row index.
                calculator.saveString(AppConfig.KEY_WAKEUP_UNIT,amPm,getActivity());
                Log.d("TAG"," spwakeup unit "+preferences.getString(AppConfig.KEY_WAKEUP_UNIT,"AM"));
            }
        });

    }
    /**
     * On Next button click send request to receiving activity.
     */
    public final void setupNextButton() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set in onAttach and is null after onDetach.
                listener.onWakeupNext();
            }
        });
    }
    /**
     * setting up views
     */
    public final void bindViews() {
        nextButton = rootView.findViewById(R.id.wakeup_next);
        hourPicker = rootView.findViewById(R.id.hr_np);
        minutePicker = rootView.findViewById(R.id.min_np);
        amPmPicker = rootView.findViewById(R.id.ampm_np);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        calculator= new AdAnalytics(getActivity());
    }

    /**
     * Callback to the receiving activity when the next button is clicked.
     */

    public interface OnWakeupNextListener {
        void onWakeupNext();
    }
    /**
     * Interaction Listener attachment.
     * @param context receiving activity implementing OnWakeupNextListener
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnWakeupNextListener or attaching throws.
        if (context instanceof OnWakeupNextListener) {
            listener = (OnWakeupNextListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }
    /**
     * Initiation of views for the fragment.
     * @param inflater Inflater for layout.
     * @param container parent of the layout
     * @param savedInstanceState Bundled states.
     * @return layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_three, container, false);

        // Must run before the log lines and setupPickers, because it assigns the preferences and
        // pickers they use.
        bindViews();
        Log.d("TAG"," spwakeup hr "+preferences.getInt(AppConfig.KEY_WAKEUP_HOUR,hour));
        Log.d("TAG"," spwakeup min "+preferences.getInt(AppConfig.KEY_WAKEUP_MINUTE,minute));
        Log.d("TAG"," spwakeup unit "+preferences.getString(AppConfig.KEY_WAKEUP_UNIT,amPm));

        setupNextButton();
        setupPickers();
        return rootView;
    }
    /**
     * removing listener
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the activity.
        listener = null;
    }
}
