/*
 * Shows the user's daily water goal at the end of onboarding and lets the host activity continue
 * through the start button. onCreateView inflates the layout and runs bindViews, which sets up the
 * views, preferences and helper, before setupStartButton. updateGoalText reads the stored weight
 * and water unit, computes the goal through the helper, fills goalText and stores the millilitre
 * goal; it is public and is not called within this class. The host must implement
 * OnGoalStartListener, which onAttach checks.
 */
package com.zalvedor.waterdrinkingreminderalarm.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zalvedor.waterdrinkingreminderalarm.R;

import w6.AdAnalytics;
import w6.AppConfig;

/**
 * Onboarding step that shows the calculated daily goal.
 */
public class SixthFragment extends Fragment {
    public View rootView;
    public Button startButton;
    public TextView goalText;
    public OnGoalStartListener listener;
    /**
     * Last computed goal in the displayed water unit; the fraction is dropped when it is shown.
     */
    public float goal;
    public SharedPreferences preferences;
    public AdAnalytics calculator;

    /**
     * Callback to the receiving activity when the start button is clicked.
     */
    public interface OnGoalStartListener {
        void onGoalStart();
    }
    /**
     * Interaction Listener attachment and initialization
     * @param context receiving activity implementing OnGoalStartListener
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement OnGoalStartListener or attaching throws.
        if (context instanceof OnGoalStartListener) {
            listener = (OnGoalStartListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
    /**
     * View creation and binding.
     * @param inflater Inflater for the layout.
     * @param container parent of the layout
     * @param savedInstanceState Bundled states.
     * @return layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sixth, container, false);
        bindViews();
        setupStartButton();
        return rootView;
    }
    /**
     * setting up views
     */
    public final void bindViews() {
        startButton = rootView.findViewById(R.id.start_goal);
        goalText = rootView.findViewById(R.id.txt_goal);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        calculator=new AdAnalytics(getActivity());

    }
    /**
     * setting up onclick listener
     */

    public final void setupStartButton() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is null after onDetach.
                listener.onGoalStart();
            }
        });
    }

    /**
     * shows the daily goal for the stored weight in the selected water unit and saves it
     */
    public void updateGoalText(){
        try {
            // Nothing happens until onCreateView has bound goalText, which also means preferences
            // and calculator have been created.
            if (goalText!=null){
                // Falls back to AppConfig.DEFAULT_WEIGHT when onboarding has stored no weight.
                int weight=preferences.getInt(AppConfig.KEY_WEIGHT,AppConfig.DEFAULT_WEIGHT);
                // Both weight-unit branches pass the stored weight unchanged; only the water unit
                // chooses between the ml and fl.oz goal.
                if (preferences.getString(AppConfig.KEY_WEIGHT_UNIT,"kg").equalsIgnoreCase("kg")) {

                    if (preferences.getString(AppConfig.KEY_WATER_UNIT, "ml").equalsIgnoreCase("ml")) {

                        goal = calculator.getGoalInMl(weight);
                        // The text is the localized prefix, then the whole-number goal, a space
                        // and the unit label.
                        goalText.setText(String.format("%s%s %s", getResources().getString(R.string.your_daily_goal), Integer.toString((int) goal), "ml"));
                    } else {

                        goal = calculator.getGoalInFlOz(weight);
                        goalText.setText(String.format("%s%s %s", getResources().getString(R.string.your_daily_goal), Integer.toString((int) goal), "fl.oz"));
                    }
                }
                else {
                    if (preferences.getString(AppConfig.KEY_WATER_UNIT, "ml").equalsIgnoreCase("ml")) {

                        goal = calculator.getGoalInMl(weight);
                        goalText.setText(String.format("%s%s %s", getResources().getString(R.string.your_daily_goal), Integer.toString((int) goal), "ml"));
                    } else {

                        goal = calculator.getGoalInFlOz(weight);
                        goalText.setText(String.format("%s%s %s", getResources().getString(R.string.your_daily_goal), Integer.toString((int) goal), "fl.oz"));
                    }
                }

                // The saved daily goal is the millilitre figure whatever unit is shown.
                calculator.saveFloat(AppConfig.KEY_DAILY_GOAL,calculator.getGoalInMl(weight),getActivity());
            }
        }catch (Exception e){
            // Any exception is printed and swallowed, so a failure here does not end the screen.
            e.printStackTrace();
        }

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
