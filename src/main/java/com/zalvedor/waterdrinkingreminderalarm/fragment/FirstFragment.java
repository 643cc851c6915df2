/*
 * Onboarding step where the user picks millilitres or fluid ounces as the drink unit. Tapping
 * either option recolors the icons and texts, white for the selected one and the inactive color
 * for the other, and saves "ml" or "fl.oz" through settingsStore, while prefs is used to read the
 * stored unit back. The host activity must implement FirstNextListener, which the Next button
 * calls without saving anything further.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvedor.waterdrinkingreminderalarm.R;

import w6.AdAnalytics;
import w6.AppConfig;

public class FirstFragment extends Fragment {

    public View rootView;
    public ImageView nextButton;
    public ImageView drinkUnitIcon, mlIcon, flozIcon;
    public TextView drinkUnitText, mlText, flozText;
    public LinearLayout npLayout, mlLayout, flozLayout;
    public FirstNextListener listener;
    public SharedPreferences prefs;
    public AdAnalytics settingsStore;
    /**
     * Taken from the "param1" and "param2" arguments in onCreate, when arguments are given.
     */
    public String paramOne;
    public String paramTwo;

    public FirstFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement FirstNextListener is rejected at attach time, since Next
        // calls it directly.
        if (context instanceof FirstNextListener) {
            listener = (FirstNextListener) context;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paramOne = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_one, container, false);
        // Must run first; it creates prefs, settingsStore and the views used by the listeners
        // below.
        bindViews();

        Log.d("TAG", "SP_DRINK_UNIT onCreateView " + prefs.getString(AppConfig.SP_DRINK_UNIT, "ml"));
        setupNextClick();
        mlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUnitViews(true);
            }
        });
        flozLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUnitViews(false);
            }
        });
        // Any stored value other than "ml" (ignoring case), such as "fl.oz", selects fluid ounces;
        // with nothing stored the default "ml" is used and then saved by updateUnitViews.
        Boolean isMl = prefs.getString(AppConfig.SP_DRINK_UNIT, "ml").equalsIgnoreCase("ml");
        updateUnitViews(isMl);

        return rootView;
    }

    public final void setupNextClick() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUnitNext();
            }
        });
    }

    public final void bindViews() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        settingsStore = new AdAnalytics(getActivity());
        nextButton = rootView.findViewById(R.id.first_next);
        drinkUnitIcon = rootView.findViewById(R.id.img_drink_unit);
        mlIcon = rootView.findViewById(R.id.img_ml);
        flozIcon = rootView.findViewById(R.id.img_floz);
        drinkUnitText = rootView.findViewById(R.id.txt_drink_unit);
        mlText = rootView.findViewById(R.id.txt_ml);
        flozText = rootView.findViewById(R.id.txt_floz);
        npLayout = rootView.findViewById(R.id.ll_np);
        mlLayout = rootView.findViewById(R.id.ll_ml);
        flozLayout = rootView.findViewById(R.id.ll_floz);
        // Starts fl oz in the inactive color; updateUnitViews in onCreateView then sets both
        // options from the stored unit.
        flozIcon.setColorFilter(getActivity().getResources().getColor(R.color.deactive_color));
        flozText.setTextColor(getActivity().getResources().getColor(R.color.deactive_color));
    }

    /**
     * Reapplies the stored unit to the views and, through updateUnitViews, writes it back
     * unchanged.
     */
    public void restoreUnit() {
        String unit = prefs.getString(AppConfig.SP_DRINK_UNIT, "ml");
        Boolean isMl = unit.equalsIgnoreCase("ml");
        updateUnitViews(isMl);
    }

    public final void updateUnitViews(Boolean isMl) {
        mlIcon.setColorFilter(getActivity().getResources().getColor(isMl ? R.color.white : R.color.deactive_color));
        mlText.setTextColor(getActivity().getResources().getColor(isMl ? R.color.white : R.color.deactive_color));
        flozIcon.setColorFilter(getActivity().getResources().getColor(isMl ? R.color.deactive_color : R.color.white));
        flozText.setTextColor(getActivity().getResources().getColor(isMl ? R.color.deactive_color : R.color.white));
        // Saving here means every call, including the one in onCreateView, stores a unit, so one
        // is recorded even if the user never taps an option.
        settingsStore.saveString(AppConfig.SP_DRINK_UNIT, isMl ? "ml" : "fl.oz", getActivity());
        Log.d("TAG", "SP_DRINK_UNIT " + prefs.getString(AppConfig.SP_DRINK_UNIT, "ml"));
    }

    /**
     * Implemented by the host activity to advance past the unit step.
     */
    public interface FirstNextListener {
        void onUnitNext();
    }
}
