/*
 * Hosts the six-page onboarding flow in a ViewPager and moves between pages as the fragments
 * report progress through the listener interfaces. onCreate binds the views, builds the adapter
 * with the six fragments in a fixed order, and registers a page listener that refreshes the first
 * and sixth fragments when they are selected. Each listener method jumps to a fixed page index.
 * onGoalStart ends the flow and opens the cross-promo screen unless the activity was started with
 * action "Settings".
 */
package com.zalvedor.waterdrinkingreminderalarm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvedor.waterdrinkingreminderalarm.R;
import com.zalvedor.waterdrinkingreminderalarm.crosspromoactivity.CrossPromoMainActivity;
import com.zalvedor.waterdrinkingreminderalarm.fragment.FifthFragment;
import com.zalvedor.waterdrinkingreminderalarm.fragment.FirstFragment;
import com.zalvedor.waterdrinkingreminderalarm.fragment.FourthFragment;
import com.zalvedor.waterdrinkingreminderalarm.fragment.SecondFragment;
import com.zalvedor.waterdrinkingreminderalarm.fragment.SixthFragment;
import com.zalvedor.waterdrinkingreminderalarm.fragment.ThirdFragment;

import app.ui.language.TabsPagerAdapter;
import transformers.CustomPageTransformer;

public class ViewPagerActivity extends AppCompatActivity implements FirstFragment.FirstNextListener,
        SecondFragment.OnNextListener, ThirdFragment.OnWakeupNextListener,
        FourthFragment.FourthNextListener, FifthFragment.FifthNextListener, SixthFragment.OnGoalStartListener {

    public ViewPager viewPager;
    public Toolbar toolbar;
    public SharedPreferences prefs;
    public TabsPagerAdapter pagerAdapter;
    /**
     * Caller tag taken from the "action" extra, default "user"; onGoalStart compares it ignoring
     * case.
     */
    public String action = "user";

    /**
     * Hides the soft keyboard from the focused view, if there is one, before moving to index 2, so
     * the keyboard does not stay open over the next page.
     */
    @Override
    public void onNext() {
        if (viewPager != null) {
            pagerAdapter.getItem(1);

            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = this.getCurrentFocus();
                if (imm != null && view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                viewPager.setCurrentItem(2, true);
                // The transformer is set again after this move and in onUnitNext, even though
                // setupPages already installs one when the adapter is set.
                viewPager.setPageTransformer(true, new CustomPageTransformer());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWakeupNext() {
        if (viewPager != null) {
            try {
                viewPager.setCurrentItem(3, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onGoalStart() {
        if (!action.equalsIgnoreCase("Settings")) {
            Intent intent = new Intent(ViewPagerActivity.this, CrossPromoMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("caller", "first_time");
            startActivity(intent);
        }

        finish();
    }

    /**
     * Moves to index 1, the Second page, which is the step right after the starting page.
     */
    @Override
    public void onUnitNext() {
        if (viewPager != null) {
            try {
                viewPager.setPageTransformer(true, new CustomPageTransformer());
                viewPager.setCurrentItem(1, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Index 5 is the last page, holding the Sixth fragment.
     */
    @Override
    public void onIntervalNext() {
        if (viewPager != null) {
            try {
                viewPager.setCurrentItem(5, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Index 4 is the Fifth page.
     */
    @Override
    public void onSleepNext() {
        if (viewPager != null) {
            try {
                viewPager.setCurrentItem(4, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_pager);
        // bindViews must run first because setupPages and the page listener both use viewPager,
        // and the adapter must exist before setupPages fills it.
        bindViews();
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        setupPages();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("TAG", "onPageScrollStateChanged");

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("TAG", "onPageScrolled");

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("TAG", "onPageSelected");

                try {
                    // Asks the adapter for the fragment at the newly selected position and
                    // refreshes it. Exceptions are printed and swallowed, so a failed refresh does
                    // not stop paging.
                    Fragment frag = pagerAdapter.getItem(position);
                    if(frag instanceof FirstFragment){
                        ((FirstFragment) frag).restoreUnit();
                    }else if(frag instanceof  SixthFragment){
                        ((SixthFragment) frag).updateGoalText();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Read after the pages are set up; the value is used only later, when onGoalStart runs.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            action = extras.getString("action", "user");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/home closes the activity; the item is still passed to the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {

    }

    /**
     * The add order defines the page indexes the listener methods jump to, so reordering these
     * calls changes which page each callback opens.
     */
    public final void setupPages(){
        pagerAdapter.addFragment("First", new FirstFragment());
        pagerAdapter.addFragment("Second", new SecondFragment());
        pagerAdapter.addFragment("Third", new ThirdFragment());
        pagerAdapter.addFragment("Fourth", new FourthFragment());
        pagerAdapter.addFragment("Fifth", new FifthFragment());
        pagerAdapter.addFragment("Sixth", new SixthFragment());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new CustomPageTransformer());


    }
    public final void bindViews(){
        viewPager = findViewById(R.id.view_container);
        toolbar = findViewById(R.id.home_toolbar);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

}
