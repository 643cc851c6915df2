/*
 * Lets the user pick a body weight and a unit (kg or lb) during onboarding and keeps the weight in
 * preferences. onCreateView inflates the layout and runs bindViews first, because that method
 * creates the preferences and helper that setupNextButton and setupPickers rely on. setupPickers
 * loads the stored weight and converts it to pounds for display when lb is the stored unit. It
 * then registers listeners that save each change through saveWeight. The host activity must
 * implement OnNextListener, which onAttach enforces and the next button calls.
 */
package com.zalvedor.waterdrinkingreminderalarm.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalvedor.waterdrinkingreminderalarm.R;

import w6.AdAnalytics;
import w6.AppConfig;

/**
 * Onboarding step for picking the user's weight and weight unit.
 */
public class SecondFragment extends Fragment {

    public String param1;
    public String param2;
    public View rootView;
    public ImageView nextButton;
    public NumberPicker weightPicker, unitPicker;
    public SharedPreferences preferences;
    public ImageView weightImage;
    public TextView weightText;
    public LinearLayout weightContainer;
    /**
     * Weight in whichever unit weightPicker currently shows; 60 is the fallback when no weight is
     * stored.
     */
    public int weight = 60;
    /**
     * Either "kg" or "lb"; it is saved by saveWeight and decides which conversion the unit
     * listener applies.
     */
    public String weightUnit = "kg";
    public String[] units;
    public OnNextListener listener;
    public AdAnalytics calculator;

    /**
     * setting up views
     */
    public final void bindViews() {
        calculator = new AdAnalytics(getActivity());
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        nextButton = rootView.findViewById(R.id.sec_next);
        weightPicker = rootView.findViewById(R.id.weight_np);
        unitPicker = rootView.findViewById(R.id.weight_unit_np);
        weightImage = rootView.findViewById(R.id.img_weight);
        weightText = rootView.findViewById(R.id.txt_weight);
        weightContainer = rootView.findViewById(R.id.ll_np_weight);
    }

    /**
     * saving the selected weight and weight unit
     */
    public void saveWeight() {
        calculator.saveString(AppConfig.KEY_WEIGHT_UNIT, weightUnit, getActivity());
        // The unit is read back from preferences rather than from weightUnit. If it is kg, the
        // picker value is stored as is; otherwise the value is treated as pounds and converted
        // before storing.
        if (preferences.getString(AppConfig.KEY_WEIGHT_UNIT, "kg").equalsIgnoreCase("kg")) {
            calculator.saveInt(AppConfig.KEY_WEIGHT, weight, getActivity());
        } else {

            // The int cast drops any fraction of the converted value before it is stored.
            calculator.saveInt(AppConfig.KEY_WEIGHT, (int) calculator.poundsToKg(weight), getActivity());
        }

    }

    /**
     * setting up onvalue change listener for picker
     */
    public final void setupPickers() {
        // The stored figure is read as kilograms; it is converted to pounds below if lb is the
        // stored unit, before the picker is set.
        weight = preferences.getInt(AppConfig.KEY_WEIGHT, weight);

        weightPicker.setMinValue(1);
        weightPicker.setMaxValue(350);

        weightPicker.setWrapSelectorWheel(true);

        weightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is the new value, in whichever unit is shown. Every change is saved at once.
                weight = newVal;
                saveWeight();
            }
        });

        // The index of each unit in this array is the unitPicker value, so 0 means kg and 1 means
        // lb.
        units = new String[]{"kg", "lb"};
        unitPicker.setMinValue(0);
        unitPicker.setMaxValue(units.length - 1);
        // Finds the row that matches the stored unit and sets weightUnit to match, so the later
        // conversion uses the stored unit.
        int pos = -1;
        for (int i = 0; i < units.length; i++) {
            if (units[i].equals(preferences.getString(AppConfig.KEY_WEIGHT_UNIT, "kg"))) {
                weightUnit = units[i];
                pos = i;
                break;
            }
        }
        unitPicker.setValue(pos);
        weightPicker.setWrapSelectorWheel(true);


        // Labels replace the plain 0 and 1 the picker would otherwise show.
        unitPicker.setDisplayedValues(units);

        // Kilograms from preferences become pounds here, so the picker shows the same weight in
        // lb.
        if (weightUnit.equalsIgnoreCase("lb")) {

            weight = (int) calculator.kgToPounds(weight);
        }


        weightPicker.setValue(weight);


        // Switching unit converts the current weight to the new unit, moves the weight picker to
        // it and saves. Each conversion truncates through the int cast.
        unitPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is the new row, used as an index into units.
                weightUnit = units[newVal];
                Toast.makeText(getActivity(), "weight Unit " + weightUnit, Toast.LENGTH_SHORT).show();

                if (weightUnit.equalsIgnoreCase("kg")) {
                    weight = (int) calculator.poundsToKg(weight);
                } else {
                    weight = (int) calculator.kgToPounds(weight);

                }
                // NumberPicker.setValue does not fire the weight listener, so saveWeight is called
                // explicitly next.
                weightPicker.setValue(weight);
                saveWeight();

            }
        });

    }


    /**
     * setting up onclick listener that notifies the listener to move on
     */
    public final void setupNextButton() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set in onAttach and cleared in onDetach.
                listener.onNext();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnNextListener or attaching fails at once.
        if (context instanceof OnNextListener) {
            listener = (OnNextListener) context;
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

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_two, container, false);
        bindViews();
        Log.d("TAG","SP_WEIGHT "+preferences.getInt(AppConfig.KEY_WEIGHT,weight));
        Log.d("TAG","spWeightUnit "+preferences.getString(AppConfig.KEY_WEIGHT_UNIT,weightUnit));
        Log.i("SecondFragme: ",""+preferences.getString("selectedWeight",""));
        // These calls must follow bindViews, since both use the views and fields it assigns.
        setupNextButton();
        setupPickers();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the activity.
        listener = null;
    }

    public interface OnNextListener {
        void onNext();
    }
}
