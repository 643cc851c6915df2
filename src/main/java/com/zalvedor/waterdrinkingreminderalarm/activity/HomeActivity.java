/*
 * Runs the home screen of a water-intake tracker. It shows the daily target, the intake, the
 * remaining amount and a percentage, and lets the user pick a glass size that is added to a stored
 * daily total and appended as a timestamped record to a history list; removing a history row
 * subtracts its amount again. Creation resets the stored total and history once the stored date
 * falls before today, binds views, and preloads interstitial and native ads according to string
 * flags in the default shared preferences. A glass pick or a back press shows a loading dialog and
 * then, after a fixed delay, the matching interstitial if one has loaded; its full-screen
 * callbacks carry the flow on to the completion dialog or to finishing the activity. The fields
 * targetQuantity, consumedQuantity and drinkList, plus the static AppConfig.AD_SHOWING flag, form
 * the state these steps share, and onResume rebuilds the display from storage.
 */
package com.zalvedor.waterdrinkingreminderalarm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvedor.waterdrinkingreminderalarm.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.ui.language.WaterHistoryAdapter;
import app.ads.NativeAdManager;
import me.itangqi.waveloadingview.WaveLoadingView;
import m6.DrinkRecord;
import app.ui.RateDialogHelper;
import w6.AdAnalytics;
import w6.AdCallback;
import w6.AppConfig;

/**
 * Registered as the remove listener of WaterHistoryAdapter, which calls onItemRemove, and passed
 * as the callback to NativeAdManager.
 */
public class HomeActivity extends AppCompatActivity implements WaterHistoryAdapter.OnWaterRemoveListener, AdCallback {

    /**
     * Holds the activity itself; showLoadingAdDialog casts it back to Activity to check
     * isFinishing.
     */
    public Context context;
    /**
     * Used both to persist intake totals, history records and the saved date, and to log ad
     * revenue and format fluid-ounce text.
     */
    public AdAnalytics waterStorage;

    public ShimmerFrameLayout shimmerLayout;
    /**
     * Replaced with a new Dialog on each showLoadingAdDialog call, so dismissLoadingDialog only
     * reaches the most recent one.
     */
    public Dialog loadingDialog;

    public BottomNavigationView bottomNav;
    /**
     * Panel of glass-size choices; hidden when views are bound and after every pick, shown by
     * setupGlassButtons.
     */
    public View glassesView;

    /**
     * Wraps drinkList, so every change to that list must be followed by a notify call on this
     * adapter.
     */
    public WaterHistoryAdapter adapter;
    public SharedPreferences preferences;
    /**
     * The same instance is handed to the adapter in bindViews, so it is changed in place (add,
     * remove, clear plus addAll) and never reassigned; a new list would leave the adapter showing
     * the old one.
     */
    public List<DrinkRecord> drinkList = new ArrayList<>();

    // UI references
    public WaveLoadingView waveView;

    //TextViews
    public TextView targetText, intakeText, remainingText, balanceText;
    /**
     * Captions for the nine glass sizes, set to ml or fl.oz text by updateUnitLabels on every
     * resume.
     */
    public TextView label125ml, label250ml, label375ml, label500ml, label750ml, label1000ml, label1250ml, label1500ml, label2000ml;
    // Buttons, Layouts for WaterGlass

    public LinearLayout layout125ml, layout250ml, layout375ml, layout500ml, layout750ml, layout1000ml, layout1250ml, layout1500ml, layout2000ml;

    /**
     * Hidden while the glass panel is open and made visible again after a size is picked.
     */
    public ImageView addButton;

    // Other non-View stuff
    public AdRequest adRequest;
    /**
     * Interstitial for glass picks; null until a load succeeds, and set back to null when it is
     * dismissed, fails to show or fails to load, so a loaded ad is shown at most once.
     */
    public InterstitialAd dayAd;
    /**
     * Interstitial for the back press, with the same null-until-loaded and null-after-use rule as
     * dayAd.
     */
    public InterstitialAd backAd;
    /**
     * Read from preferences in refreshUi and used as the divisor for every progress percentage.
     */
    public float targetQuantity; // in ml
    /**
     * Copied from the stored "waterQuantity" value after each add and remove, so it follows
     * storage rather than being summed in memory.
     */
    public float consumedQuantity; // in ml
    /**
     * Set by updateCurrentTime right before a DrinkRecord is built, so each record carries the
     * time it was added.
     */
    public String currentTime;
    /**
     * When true, the next onResume reloads the native ad if it is enabled, then clears the flag.
     */
    public boolean pendingAdRefresh = false;

    // Managers
    public RateDialogHelper feedbackManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The call order below matters: preferences and waterStorage must exist before
        // checkNewDay, and the layout must be inflated and bound before any code touches the view
        // fields.
        super.onCreate(savedInstanceState);

        // The default shared preferences hold the ad flags, first-run flags, unit, target and
        // stored intake that every method below reads.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        context = this;

        feedbackManager = new RateDialogHelper(context);

        // Analytics
        waterStorage = new AdAnalytics(context);

        // Must come before bindViews, because every findViewById there looks up this layout.
        setContentView(R.layout.activity_main);

        // Loading and parsing date
        checkNewDay();
        // checkNewDay only touches storage, so it can run before the views are bound; bindViews
        // must finish before the shimmer and add-button code below.
        bindViews();

        // Preload the interstitials when they are enabled
        if (preferences.getString("inter_water_glass_click", "0").equals("1")) {
            // Flags are compared as strings and only exactly "1" enables them; here a missing key
            // defaults to "0", so nothing is preloaded unless a flag has been stored.
            loadDayAd();
        }
        if (preferences.getString("inter_backpress_home", "0").equals("1")) {
            loadBackAd();
        }

        // One-time intro: the flag is written before the dialog shows, so the dialog does not
        // return on later launches even if it is dismissed without a choice.
        if (!preferences.getBoolean("first_time_3", false)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first_time_3", true);
            editor.apply();
            showAddGlassDialog();
        }
        // Load ads
        if (preferences.getString("native_water_reminder", "0").equals("1")) {
            // NativeAdManager is given the shimmer placeholder to manage while it loads.
            loadNativeAd();
        } else {
            Log.e("native_water", "inside");
            // With native ads off, the shimmer placeholder is stopped and removed so no empty
            // loading frame stays on screen.
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
        }
        // Opens the glass panel; the button hides itself until a size is chosen, the same thing
        // the intro dialog's tap image does.
        addButton.setOnClickListener(v -> {
            addButton.setVisibility(View.INVISIBLE);
            setupGlassButtons();
        });
        adRequest = new AdRequest.Builder().build();
        // Returns true for every item, including ids not handled in the switch, so the tapped item
        // is always shown as selected.
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.share:
                        shareApp();
                        break;
                    case R.id.rateus:
                        feedbackManager.showDialog(context,getSupportFragmentManager());
                        break;
                    case R.id.settings:
                        // Settings open in ViewPagerActivity, which receives the "action" extra
                        // "Settings".
                        Intent settingIntent = new Intent(HomeActivity.this, ViewPagerActivity.class);
                        settingIntent.putExtra("action", "Settings");
                        startActivity(settingIntent);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Compares dates at day granularity: today is formatted as dd/MM/yyyy and parsed back, giving
     * midnight, the same as the parsed saved date. A saved date of yesterday is before today, so
     * the day is reset; a saved date of today is equal and returns; a saved date later than today
     * (clock moved back) also returns, so the totals are kept.
     */
    public final void checkNewDay() {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String savedDate = preferences.getString("saveDate", null);
        if (savedDate != null) {
            try {
                Date previousDate = dateFormat.parse(savedDate);
                Calendar calendar = Calendar.getInstance();
                String todayString = dateFormat.format(calendar.getTime());
                Date todayDate = dateFormat.parse(todayString);
                // A null result from parse means nothing can be compared, so the stored data is
                // left as it is.
                if (todayDate == null || !todayDate.after(previousDate)) {
                    return;
                }
                // The stored history is loaded, emptied and written back, which leaves an empty
                // history for the new day.
                List<DrinkRecord> data = waterStorage.getDrinkRecords(context);
                Log.e("TAG", "get the drinkingList: " + data);
                if (data != null && data.size() > 0) {
                    data.clear();
                }

                // The day's stored intake starts again from 0 ml.
                waterStorage.saveFloat("waterQuantity", 0f, this);
                waterStorage.saveDrinkRecords(data, context);
                // Moving saveDate to today makes later launches on the same day take the early
                // return above.
                waterStorage.saveString("saveDate", dateFormat.format(Calendar.getInstance().getTime()), context);
                SharedPreferences.Editor editor = preferences.edit();
                // Clearing first_time_2 re-arms the one-per-day congratulations dialog in
                // showCompletionDialog.
                editor.putBoolean("first_time_2", false);
                editor.apply();

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // No date stored yet: remember today's date
            Calendar calendar = Calendar.getInstance();
            // On first run only the date is stored; intake and history are left untouched.
            Date currentTime = calendar.getTime();
            String date = dateFormat.format(currentTime);
            waterStorage.saveString("saveDate", date, context);
        }
    }

    /**
     * Chooses the dialog after a pick. Below target it shows the well-done dialog. At or over
     * target it shows congratulations only while first_time_2 is false, then sets that flag, so
     * later picks that day get the well-done dialog. Example: target 2000 and consumed 2250 on the
     * first time over target gives congratulations; a further 250 ml gives well done.
     */
    public final void showCompletionDialog() {
        if (consumedQuantity < targetQuantity) {
            showWellDoneDialog();
        } else if (!preferences.getBoolean("first_time_2", false)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first_time_2", true);
            editor.apply();
            showCongratsDialog();
        } else {
            showWellDoneDialog();
        }
    }

    /**
     * Does nothing when there is no dialog or it is already hidden, so every ad callback and
     * timeout path can call it without checks.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public final void loadNativeAd() {
        // Creates a fresh manager on each call, aimed at the nativeAdContainer layout and using
        // this activity as its callback.
        LinearLayout adContainer = findViewById(R.id.nativeAdContainer);
        NativeAdManager nativeAdManager = new NativeAdManager(context, adContainer, AppConfig.NATIVE_AD_UNIT_ID, this);
        nativeAdManager.loadAdWithShimmer(shimmerLayout);
    }

    // UI refresh methods
    @SuppressLint({"NotifyDataSetChanged"})
    public final void refreshUi() {
        // Called from onResume, updates UI with stored values
        targetQuantity = preferences.getFloat(AppConfig.TARGET_KEY, 0);
        // Both values are re-read from storage on each resume, so changes made in settings or by
        // the day reset appear here.
        consumedQuantity = preferences.getFloat("waterQuantity", 0);

        // The unit comparison ignores case, and any value other than "ml" is displayed as fluid
        // ounces.
        String selectedUnit = preferences.getString(AppConfig.UNIT_KEY, "ml");
        if (selectedUnit.equalsIgnoreCase("ml")) {
            // Target and remaining show truncated whole ml, while intake prints the float through
            // %s; a 750 ml intake appears as "Intake 750.0 ml".
            targetText.setText(String.format("%s ml", Integer.toString((int) targetQuantity)));
            intakeText.setText(String.format("Intake %s ml", consumedQuantity));
            // Remaining is held at zero once the target is met or passed rather than going
            // negative.
            if (consumedQuantity >= targetQuantity) {
                remainingText.setText("0 ml");
            } else {
                remainingText.setText(String.format("%s ml", Integer.toString((int) (targetQuantity - consumedQuantity))));
            }
        } else {
            // formatOunces receives millilitres truncated to a long; the stored values stay in ml
            // in both unit modes.
            targetText.setText(waterStorage.formatOunces((long) targetQuantity));
            intakeText.setText(String.format("Intake %s", waterStorage.formatOunces((long) consumedQuantity)));
            if (consumedQuantity >= targetQuantity) {
                remainingText.setText("0 fl.oz");
            } else {
                remainingText.setText(waterStorage.formatOunces((long) (targetQuantity - consumedQuantity)));
            }
        }

        // Integer truncation of the ratio: 750 of 2000 gives 37.5, shown as 37. Over target it
        // exceeds 100, for example 2250 of 2000 gives 112, which updateWaveProgress caps for the
        // text only.
        int balanceProgress = (int) (consumedQuantity / targetQuantity * 100);
        updateWaveProgress(balanceProgress);

        // UPDATE RECYCLER VIEW WITH ITEM IN PREFERENCES
        List<DrinkRecord> loadedDrinkList = waterStorage.getDrinkRecords(this);
        // The list is replaced only when storage returns records; a null or empty result leaves
        // drinkList with whatever it already holds.
        if (loadedDrinkList != null && loadedDrinkList.size() > 0) {
            drinkList.clear();
            drinkList.addAll(loadedDrinkList);
            // A full refresh is used because the whole list content was swapped.
            adapter.notifyDataSetChanged();
        }
    }

    public void bindViews() {
        // Every view field used elsewhere is assigned here, so this must run before refreshUi,
        // setupGlassButtons or the ad code reads them.
        shimmerLayout = findViewById(R.id.big_native_shimmer_home);
        bottomNav = findViewById(R.id.bottom_navigation_view);
        glassesView = findViewById(R.id.show_glasses);
        // The glass panel starts hidden; setupGlassButtons is what reveals it.
        glassesView.setVisibility(View.INVISIBLE);

        layout125ml = findViewById(R.id.ll_125ml);
        layout250ml = findViewById(R.id.ll_250ml);
        layout375ml = findViewById(R.id.ll_375ml);
        layout500ml = findViewById(R.id.ll_500ml);
        layout750ml = findViewById(R.id.ll_750ml);
        layout1000ml = findViewById(R.id.ll_1000ml);
        layout1250ml = findViewById(R.id.ll_1250ml);
        layout1500ml = findViewById(R.id.ll_1500ml);
        layout2000ml = findViewById(R.id.ll_2000ml);

        addButton = findViewById(R.id.add);

        label125ml = findViewById(R.id.txt_125ml);
        label250ml = findViewById(R.id.txt_250ml);
        label375ml = findViewById(R.id.txt_375ml);
        label500ml = findViewById(R.id.txt_500ml);
        label750ml = findViewById(R.id.txt_750ml);
        label1000ml = findViewById(R.id.txt_1000ml);
        label1250ml = findViewById(R.id.txt_1250ml);
        label1500ml = findViewById(R.id.txt_1500ml);
        label2000ml = findViewById(R.id.txt_2000ml);


        intakeText = findViewById(R.id.intake);

        remainingText = findViewById(R.id.remaining);

        targetText = findViewById(R.id.target);

        balanceText = findViewById(R.id.balance);

        ScrollView scrollView = findViewById(R.id.home_scroll);
        // Starts the screen scrolled to the top, where the progress wave and totals sit.
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        // Find the RecyclerView that displays the data
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // Find the WaveLoadingView that displays the progress of drinking water
        waveView = findViewById(R.id.wave_loading_view);

        // Set up the RecyclerView with the adapter and layout manager
        adapter = new WaterHistoryAdapter(drinkList, this, this);
        // The adapter is built over drinkList, the same list later refilled by refreshUi and
        // appended to by addWaterAmount.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        // Nested scrolling is off so the history rows scroll together with the outer ScrollView
        // instead of on their own.
        recyclerView.setNestedScrollingEnabled(false);


    }

    public final void loadDayAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads the glass-pick interstitial. On success it stores the ad, attaches revenue logging
        // and full-screen callbacks; dismissal and failure to show both clear the loading dialog
        // and the ad, then run showCompletionDialog, so the completion dialog follows the ad
        // either way.
        InterstitialAd.load(this, AppConfig.DAY_AD_UNIT_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        dayAd = interstitialAd;
                        Log.e("TAG", "day onAdLoaded");

                        dayAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                // Each paid impression is logged with this ad unit id, and its
                                // revenue is recorded as well.
                                waterStorage.logPaidEvent(adValue, AppConfig.DAY_AD_UNIT_ID);
                                waterStorage.logRevenue(adValue);
                            }
                        });
                        dayAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                dismissLoadingDialog();
                                dayAd = null;
                                // AD_SHOWING is a static flag shared across the app: set true when
                                // full-screen content appears and false on every way it ends.
                                AppConfig.AD_SHOWING = false;
                                // The ad covers the screen; this hint points the user to the
                                // totals already updated by addWaterAmount.
                                Toast.makeText(getApplicationContext(), "Scroll up to see the drink status", Toast.LENGTH_SHORT).show();
                                showCompletionDialog();
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                dismissLoadingDialog();
                                // Called when fullscreen content failed to show.
                                dayAd = null;
                                AppConfig.AD_SHOWING = false;
                                showCompletionDialog();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                AppConfig.AD_SHOWING = true;
                                // Called when fullscreen content is shown.
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("TAG", loadAdError.getMessage());
                        // With dayAd left null, onGlassSelected skips the ad and goes straight to
                        // the completion dialog.
                        dayAd = null;
                        AppConfig.AD_SHOWING = false;
                        // Closes a loading dialog that may already be waiting on this ad.
                        dismissLoadingDialog();
                    }
                });
    }

    public final void loadBackAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads the back-press interstitial with the same structure as loadDayAd, except that each
        // way the ad ends finishes the activity instead of showing a dialog.
        InterstitialAd.load(
                this,
                AppConfig.BACK_AD_UNIT_ID,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        backAd = interstitialAd;
                        Log.e("TAG", "back onAdLoaded");

                        backAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                // Logs paid events under the back-press ad unit id so revenue is
                                // reported per placement.
                                waterStorage.logPaidEvent(adValue, AppConfig.BACK_AD_UNIT_ID);
                                waterStorage.logRevenue(adValue);
                            }
                        });
                        backAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        backAd = null;
                                        AppConfig.AD_SHOWING = false;
                                        dismissLoadingDialog();
                                        Log.d("TAG", "The ad was dismissed.");
                                        // The ad was shown for a back press: close, as without one.
                                        finish();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        backAd = null;
                                        AppConfig.AD_SHOWING = false;
                                        dismissLoadingDialog();
                                        // A failure to show still closes the screen, so the back
                                        // press is never lost.
                                        finish();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        AppConfig.AD_SHOWING = true;
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("TAG", loadAdError.getMessage());
                        // With backAd null, the delayed runnable in onBackPressed finishes the
                        // activity directly.
                        backAd = null;
                        AppConfig.AD_SHOWING = false;
                        dismissLoadingDialog();
                    }
                });
    }

    public final void updateCurrentTime() {
        // Get the current time using a Calendar object and format it as a string
        Calendar calendar = Calendar.getInstance();
        // 12-hour clock with an AM/PM marker in the device locale, for example "02:05 PM".
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        currentTime = sdf.format(calendar.getTime());

    }

    /**
     * Passes the raw percentage to the wave but caps the text at 100, so 112 fills the wave with
     * 112 while both captions read "100%". Values below 0 are not clamped.
     */
    public final void updateWaveProgress(int waterProgress) {
        // Update the wave view and balance text with the current progress
        waveView.setProgressValue(waterProgress);
        int displayedWaterProgress = waterProgress;
        if (displayedWaterProgress >= 100) {
            displayedWaterProgress = 100;
        }
        waveView.setCenterTitle(String.format("%d%%", displayedWaterProgress));
        balanceText.setText(String.format("%s%%", Integer.toString(displayedWaterProgress)));
    }

    /**
     * Only the captions change; the amounts added stay in ml. The ounce figures are fixed texts,
     * not computed from the ml sizes.
     */
    public final void updateUnitLabels(Boolean isMl) {
        label125ml.setText(isMl ? "125 ml" : "4 fl.oz");
        label250ml.setText(isMl ? "250 ml" : "8 fl.oz");
        label375ml.setText(isMl ? "375 ml" : "12 fl.oz");
        label500ml.setText(isMl ? "500 ml" : "16 fl.oz");
        label750ml.setText(isMl ? "750 ml" : "25 fl.oz");
        label1000ml.setText(isMl ? "1000 ml" : "33 fl.oz");
        label1250ml.setText(isMl ? "1250 ml" : "42 fl.oz");
        label1500ml.setText(isMl ? "1500 ml" : "50 fl.oz");
        label2000ml.setText(isMl ? "2000 ml" : "67 fl.oz");
    }

    // Dialogs and button triggers
    public final void showCongratsDialog() {
        // The rate button, when no feedback has been recorded, opens the rating dialog for
        // rate_app_mode "1" or "2" (default "1"), finishes the activity for "0" and does nothing
        // for any other value; the dialog is dismissed in every case.
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.congrats_dialog, null);
        Button rateAppButton = dialogView.findViewById(R.id.btn_rate);
        Button shareButton = dialogView.findViewById(R.id.btn_share);
        b.setView(dialogView);
        AlertDialog dialog = b.create();
        rateAppButton.setOnClickListener(v -> {
            if (!isFeedbackGiven(context)) {
                String str = preferences.getString("rate_app_mode", "1");
                Log.e("TAG888", "rateuspanel onBackPressed: " + str);
                switch (str) {
                    case "1":
                    case "2":
                        Log.e("TAG888", "feedback_show");
                        feedbackManager.showDialog(context,getSupportFragmentManager());
                        break;
                    case "0":
                        finish();
                        break;
                }
            }
            dialog.dismiss();
        });
        shareButton.setOnClickListener(v -> {
            shareApp();
            dialog.dismiss();
        });
        // A transparent window background lets the inflated layout's own shape and corners show
        // instead of the default dialog box.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }


    /**
     * First-launch intro: "done" only closes it, while the tap image opens the glass panel the
     * same way the add button does.
     */
    public final void showAddGlassDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.add_glass_dialog, null);
        ImageView tapButton = dialogView.findViewById(R.id.img_tap_add);
        Button doneButton = dialogView.findViewById(R.id.img_panel);
        b.setView(dialogView);
        AlertDialog dialog = b.create();
        doneButton.setOnClickListener(v -> {
            dialog.dismiss();
        });

        tapButton.setOnClickListener(v -> {
            addButton.setVisibility(View.INVISIBLE);
            setupGlassButtons();
            dialog.dismiss();
        });
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Here a missing flag defaults to "1". The loading dialog is shown, and after 1000 ms the
        // back ad is shown if loaded, with its callbacks finishing the activity; otherwise the
        // dialog is closed and the activity finishes at once.
        if (preferences.getString("inter_backpress_home", "1").equals("1")) {
            showLoadingAdDialog();
            // The no-argument Handler posts to the looper of the calling thread, here the main
            // thread, so the runnable may touch views and show the ad.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (backAd != null) {
                        backAd.show(HomeActivity.this);
                    } else {
                        dismissLoadingDialog();
                        finish();
                    }
                }
            }, 1000);
        } else {
            finish();
        }
    }

    public final void shareApp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Water Reminder");
        // The store link is built from this app's package name, so it points at whatever package
        // the build installs as.
        String urlApp = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        String shareText;
        if (preferences.getString(AppConfig.UNIT_KEY, "ml").equalsIgnoreCase("ml")) {
            // Float concatenation prints decimals, for example "750.0 ml out of 2000.0 ml"; the
            // ounce branch uses formatOuncesPlain and appends its own unit.
            shareText = "Today I had " + consumedQuantity + " ml out of " + targetQuantity
                    + " ml with Water Drink Reminder. Let me recommend you this app. Visit  " + urlApp;
        } else {
            shareText = "Today I had " + waterStorage.formatOuncesPlain((long) consumedQuantity) + " fl.oz out of " + waterStorage.formatOuncesPlain((long) targetQuantity)
                    + " fl.oz with Water Drink Reminder. Let me recommend you this app. Visit  " + urlApp;
        }
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        // The same text is also placed under EXTRA_STREAM alongside EXTRA_TEXT.
        intent.putExtra(Intent.EXTRA_STREAM, shareText);
        intent.setType("text/plain");
        startActivity(intent);
    }

    public final void onGlassSelected() {
        // Runs after addWaterAmount, so the completion dialog compares totals that already include
        // the new glass. A missing flag defaults to "1"; the wait before checking for the ad is
        // 2000 ms.
        if (preferences.getString("inter_water_glass_click", "1").equals("1")) {
            showLoadingAdDialog();
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dayAd != null) {
                        dayAd.show(HomeActivity.this);
                    } else {
                        dismissLoadingDialog();
                        showCompletionDialog();
                    }
                }
            }, 2000);
        } else {
            showCompletionDialog();
        }
    }

    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        // A full-screen dialog using AppTheme covers the screen while the delayed ad check runs.
        loadingDialog = new Dialog(context, R.style.AppTheme);
        try {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.setContentView(R.layout.loading_openad);
        TextView textloading = loadingDialog.findViewById(R.id.textloading);
        textloading.setText("Loading ad");
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        loadingDialog.setCancelable(true);
        if (loadingDialog != null) {
            // The window is made non-focusable before show, the immersive flags that hide
            // navigation are applied, and focus is then allowed again, so the system bars stay
            // hidden while the dialog appears.
            loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Showing a dialog for a finishing activity is skipped; the dialog object is still
            // kept in loadingDialog.
            if (!((Activity) context).isFinishing()) {
                loadingDialog.show();
            }
            loadingDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public final void setupGlassButtons() {
        // Each call replaces the nine listeners rather than adding to them, since
        // setOnClickListener keeps only one listener per view. Every pick adds its ml amount,
        // closes the panel, restores the add button, then starts the ad or completion flow.
        glassesView.setVisibility(View.VISIBLE);
        layout125ml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The water is added before onGlassSelected so consumedQuantity is current when
                // showCompletionDialog compares it with the target.
                addWaterAmount(125f);
                glassesView.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.VISIBLE);
                onGlassSelected();
            }
        });

        layout250ml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addWaterAmount(250f);
                glassesView.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.VISIBLE);
                onGlassSelected();
            }
        });
        layout375ml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addWaterAmount(375f);
                glassesView.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.VISIBLE);
                onGlassSelected();
            }
        });
        layout500ml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addWaterAmount(500f);
                glassesView.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.VISIBLE);
                onGlassSelected();
            }
        });
        layout750ml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addWaterAmount(750f);
                glassesView.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.VISIBLE);
                onGlassSelected();
            }
        });
        layout1000ml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addWaterAmount(1000f);
                glassesView.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.VISIBLE);
                onGlassSelected();
            }
        });
        layout1250ml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addWaterAmount(1250f);
                glassesView.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.VISIBLE);
                onGlassSelected();
            }
        });
        layout1500ml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addWaterAmount(1500f);
                glassesView.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.VISIBLE);
                onGlassSelected();
            }
        });
        layout2000ml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addWaterAmount(2000f);
                glassesView.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.VISIBLE);
                onGlassSelected();
            }
        });
    }

    public final void showWellDoneDialog() {
        // Simple acknowledgement dialog whose only button closes it.
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.well_done_dialog, null);
        Button modifyGoalButton = dialogView.findViewById(R.id.btn_gotit);
        b.setView(dialogView);
        AlertDialog dialog = b.create();
        modifyGoalButton.setOnClickListener(v -> {
            dialog.dismiss();
        });
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Starts from the stored total rather than the field, adds the amount, saves it and re-reads
     * the saved value into consumedQuantity. Example: stored 1750 plus 500 gives 2250; with a
     * target of 2000 the percentage is 112, remaining reads "0 ml" and the text caps at 100%.
     */
    public final void addWaterAmount(float amount) {
        // Update the consumed quantity and progress percentage
        float totalConsumedQuantity = preferences.getFloat("waterQuantity", 0);

        totalConsumedQuantity += amount;
        int progressPercentage = (int) (totalConsumedQuantity / targetQuantity * 100);
        waterStorage.saveFloat("waterQuantity", totalConsumedQuantity, this);
        consumedQuantity = preferences.getFloat("waterQuantity", 0);

        String unit = preferences.getString(AppConfig.UNIT_KEY, "ml");
        if (unit.equalsIgnoreCase("ml")) {
            intakeText.setText(String.format("Intake %s ml", consumedQuantity));
            if (consumedQuantity >= targetQuantity) {
                remainingText.setText("0 ml");
            } else {
                remainingText.setText(String.format("%s ml", Integer.toString((int) (targetQuantity - consumedQuantity))));
            }
        } else {
            intakeText.setText(String.format("Intake %s", waterStorage.formatOunces((long) consumedQuantity)));
            if (consumedQuantity >= targetQuantity) {
                remainingText.setText("0 fl.oz");
            } else {
                remainingText.setText(waterStorage.formatOunces((long) (targetQuantity - consumedQuantity)));
            }
        }

        updateCurrentTime();

        // Add a new drink record to the drink list
        switch ((int) amount) {
            case 125:
                drinkList.add(new DrinkRecord(R.drawable.glass_1, 125, currentTime));
                // The whole list is saved after each add, so storage and the adapter's list stay
                // identical.
                waterStorage.saveDrinkRecords(drinkList, this);
                adapter.notifyDataSetChanged();
                break;
            case 250:
                drinkList.add(new DrinkRecord(R.drawable.glass_2, 250, currentTime));
                waterStorage.saveDrinkRecords(drinkList, this);
                adapter.notifyDataSetChanged();
                break;
            case 375:
                drinkList.add(new DrinkRecord(R.drawable.glass_3, 375, currentTime));
                waterStorage.saveDrinkRecords(drinkList, this);
                adapter.notifyDataSetChanged();
                break;
            case 500:
                drinkList.add(new DrinkRecord(R.drawable.bottle_1, 500, currentTime));
                waterStorage.saveDrinkRecords(drinkList, this);
                adapter.notifyDataSetChanged();
                break;
            case 750:
                drinkList.add(new DrinkRecord(R.drawable.bottle_2, 750, currentTime));
                waterStorage.saveDrinkRecords(drinkList, this);
                adapter.notifyDataSetChanged();
                break;
            case 1000:
                drinkList.add(new DrinkRecord(R.drawable.bottle_3, 1000, currentTime));
                waterStorage.saveDrinkRecords(drinkList, this);
                adapter.notifyDataSetChanged();
                break;
            case 1250:
                drinkList.add(new DrinkRecord(R.drawable.jug_1, 1250, currentTime));
                waterStorage.saveDrinkRecords(drinkList, this);
                adapter.notifyDataSetChanged();
                break;
            case 1500:
                drinkList.add(new DrinkRecord(R.drawable.jug_2, 1500, currentTime));
                waterStorage.saveDrinkRecords(drinkList, this);
                adapter.notifyDataSetChanged();
                break;
            case 2000:
                drinkList.add(new DrinkRecord(R.drawable.jug_3, 2000, currentTime));
                waterStorage.saveDrinkRecords(drinkList, this);
                adapter.notifyDataSetChanged();
                break;
        }

        updateWaveProgress(progressPercentage);

    }

// Other methods

    @Override
    public void onItemRemove(int position, long amount) {
        // Removes the row, subtracts its amount from the stored total and saves both, keeping
        // storage in step with the list. Example: stored 1000 and removing a 250 row gives 750, or
        // 37 percent of a 2000 target.
        drinkList.remove(position);
        adapter.notifyItemRemoved(position);
        // The stored value is used rather than consumedQuantity, so the subtraction starts from
        // what addWaterAmount last saved.
        float totalConsumedQuantity = preferences.getFloat("waterQuantity", 0);
        totalConsumedQuantity -= amount;
        int progressPercentage = (int) (totalConsumedQuantity / targetQuantity * 100);

        updateWaveProgress(progressPercentage);
        waterStorage.saveFloat("waterQuantity", totalConsumedQuantity, this);
        waterStorage.saveDrinkRecords(drinkList, this);
        float storedQuantity = preferences.getFloat("waterQuantity", 0);
        consumedQuantity = storedQuantity;

        String unit = preferences.getString(AppConfig.UNIT_KEY, "ml");
        if (unit.equalsIgnoreCase("ml")) {
            // Remaining is computed from the local new total, intake from the value re-read after
            // saving.
            if (totalConsumedQuantity >= targetQuantity) {
                remainingText.setText("0 ml");
            } else {
                remainingText.setText(String.format("%s ml", Integer.toString((int) (targetQuantity - totalConsumedQuantity))));
            }
            intakeText.setText(String.format("Intake %s ml", storedQuantity));
        } else {
            if (totalConsumedQuantity >= targetQuantity) {
                remainingText.setText("0 fl.oz");
            } else {
                remainingText.setText(waterStorage.formatOunces((long) (targetQuantity - totalConsumedQuantity)));
            }
            intakeText.setText(String.format("Intake %s", waterStorage.formatOunces((long) storedQuantity)));
        }

    }

    /**
     * True only after "feedback_given" is stored as true; a missing key counts as not given.
     */
    public static boolean isFeedbackGiven(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("feedback_given", false);
    }

    @Override
    public void onResume() {
        // Labels and totals are rebuilt on every resume, so a unit or target change made in
        // settings shows when the user returns.
        super.onResume();
        String units = preferences.getString(AppConfig.UNIT_KEY, "ml");
        updateUnitLabels(units.equalsIgnoreCase("ml"));
        refreshUi();
        // The native ad is reloaded only when a refresh is pending and native ads are enabled; the
        // flag is cleared either way.
        if (pendingAdRefresh) {
            if (preferences.getString("native_water_reminder", "0").equals("1")) {
                loadNativeAd();
                Log.e("adrefresh", "true_home");
            }
            pendingAdRefresh = false;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
