/*
 * Runs the launcher screen. It first gathers ad consent, then either sends a first-time user to
 * SplashActivity or shows interstitial, banner and native ads, a one-time language picker and a
 * grid of promoted apps, and starts HomeActivity from its start button. Consent flows from
 * requestConsentInfoUpdate into initMobileAds, whose AtomicBoolean lets that path reach
 * showNextScreen once, while consent failures call showNextScreen directly. The promoted-app lists
 * come from a Retrofit service and are cached as JSON in the "user" preferences, together with
 * version numbers that decide whether the next launch refetches or reads the cache. The
 * interstitial load and a countdown share adLoaded and timerExpired to decide whether a late ad is
 * still shown, and pushed intents carrying a package and an image URL open a full-screen promo
 * dialog.
 */
package com.zalvedor.waterdrinkingreminderalarm.crosspromoactivity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.zalvedor.waterdrinkingreminderalarm.R;
import com.zalvedor.waterdrinkingreminderalarm.activity.HomeActivity;
import com.zalvedor.waterdrinkingreminderalarm.activity.SplashActivity;
import com.zalvedor.waterdrinkingreminderalarm.fcm.AppInstalledReciever;
import com.zalvedor.waterdrinkingreminderalarm.receivers.AutoReceiver;

import m6.RecyclerTouchListener;
import app.ui.language.LanguageAdapter;
import app.ads.NativeAdManager;
import app.util.typeref.TypeToken;
import p6.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import r6.PromoAppAdapter;
import r6.PromoDialogAdapter;
import s6.PromoAppEntry;
import s6.PromoDialogApp;
import s6.PromoResponse;
import s6.VersionResponse;
import v6.MenuAdapter;
import v6.MenuItem2;
import w6.AdAnalytics;
import w6.AdCallback;
import w6.AppConfig;
import w6.StartupHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class CrossPromoMainActivity extends AppCompatActivity implements AdCallback {

    /**
     * Filled either from the server response or by parsing the cached "json_string" preference;
     * populateAppList strips this app's own package before handing it to the grid adapter.
     */
    public List<PromoAppEntry> appList;
    /**
     * Parsed from "json_string_dialog" on a back press or taken from the server response; the copy
     * saved in preferences already has this app's package removed.
     */
    public List<PromoDialogApp> dialogAppList;
    public String languageToLoad;
    public FrameLayout bannerContainer;
    public AdView bannerAdView;
    public ShimmerFrameLayout bannerShimmer;
    public Dialog loadingDialog;
    public CountDownTimer loadingTimer;
    public InterstitialAd interstitialAd;
    public RecyclerView.LayoutManager gridLayoutManager;
    public RecyclerView crossPromoRecycler;
    /**
     * Set to this activity in onCreate; it is used as a Context and, in bindViews, cast back to
     * CrossPromoMainActivity.
     */
    public Context appContext;
    public AppInstalledReciever installReceiver;
    public PromoDialogAdapter dialogAdapter;
    public RecyclerView dialogRecycler;
    public LinearLayoutManager dialogLayoutManager;
    public DisplayMetrics displayMetrics;
    /**
     * Read once in onCreate from the default display, in pixels; showFcmDialog sizes its image
     * from this and screenWidth.
     */
    public int screenHeight;
    public int screenWidth;
    public TextView tryNewAppText;
    public CollapsingToolbarLayout collapsingLayout;
    public FirebaseAnalytics analytics;
    public ArrayList<Object> itemList;
    /**
     * This and packageFromFcm must both be non-null, from the launch intent or a new intent,
     * before the promo dialog is shown.
     */
    public String urlFromFcm = null;
    public String packageFromFcm = null;
    public AppBarLayout appBarLayout;
    public LinearLayout langLayout;
    /**
     * Static, so once showNextScreen reaches the returning-user branch it stays true for the rest
     * of the process.
     */
    public static boolean sessionStarted = false;
    public ImageView settingsButton;
    public LinearLayout nativeAdContainer;
    /**
     * Set true when the interstitial either loads or fails to load; the countdown checks it on
     * each tick and cancels itself, so its onFinish only runs when neither happened in time.
     */
    public boolean adLoaded=false;
    /**
     * Set by the countdown's onFinish; an interstitial that finishes loading after this is not
     * shown.
     */
    public boolean timerExpired = false;

    public StartupHelper startupHelper;
    public ConsentInformation consentInfo;
    public AdAnalytics prefsHelper;
    public NativeAdManager nativeAd = null;
    /**
     * When true at load time, the loading dialog is skipped and the flag is reset to false
     * instead.
     */
    public boolean interstitialShowing = false;

    // Tracks whether the Mobile Ads SDK initialization has already started
    public final AtomicBoolean sdkInitStarted = new AtomicBoolean(false);
    public SharedPreferences prefs;
    public SharedPreferences languagePrefs;
    public ImageView doneLangButton;
    /**
     * Editor over languagePrefs, created each time showLanguageSelection runs.
     */
    public SharedPreferences.Editor editor;
    public RelativeLayout adLoadingLayout;
    public String nativeLanguage;
    public ShimmerFrameLayout nativeShimmer;

    /**
     * A null formError means the form was completed or not needed. On error the next screen is
     * shown, through initMobileAds when consent allows ads, so that it runs once.
     */
    private void onConsentFormError(FormError formError) {
        if (formError != null) {
            Log.e("TAG", "error making");
            Log.e("TAG", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
            // With an error and no permission to request ads, the next screen is shown here,
            // because the initMobileAds branch below will not run.
            if (!consentInfo.canRequestAds()) {
                showNextScreen();
            }
        }
        if (consentInfo.canRequestAds()) {
            Log.e("TAG", "error making initializeMobileAdsSdk");
            initMobileAds();
        }
    }

    /**
     * Runs once the consent information update succeeds; the form is loaded and shown only when
     * the platform reports it as required, and its outcome reaches onConsentFormError either way.
     */
    private void onConsentInfoUpdated() {
        Log.e("TAG", UserMessagingPlatform.getConsentInformation(this) + " infor");
        Log.e("TAG", consentInfo.getConsentStatus() + " consentstatus");

        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> onConsentFormError(formError)
        );
    }

    /**
     * A failed update moves on to the next screen without initializing ads on this path, unless
     * initMobileAds already showed it from the stored consent.
     */
    private void onConsentUpdateFailed(FormError formError) {
        Log.e("TAG", "error making updatefailure");

        Log.e("TAG", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        // sdkInitStarted is already true when onCreate called initMobileAds from stored consent,
        // and that call has shown the next screen, so it is not shown a second time.
        if (!sdkInitStarted.get()) {
            showNextScreen();
        }
    }

    // REMOVING PACKAGE OF OWN APP FROM DIALOG LIST
    public final void removeOwnFromDialogListItems(List<PromoDialogApp> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPackageName().equalsIgnoreCase(appContext.getPackageName())) {
                // After a removal the index steps back so the element that shifted into position i
                // is checked too; for [own, own, other] both leading entries go. Matching is
                // case-insensitive against appContext's package name, and the list is changed in
                // place.
                list.remove(i--);
            }
        }
    }

    // REMOVING PACKAGE OF OWN APP FROM APP LIST
    public final void removeOwnFromAppList(List<PromoAppEntry> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPackageName().equalsIgnoreCase(appContext.getPackageName())) {
                // The same in-place, case-insensitive removal as for the dialog list, with the
                // index stepped back after each removal so adjacent matches are not skipped.
                list.remove(i--);
            }
        }
    }

    // OPEN LINKS
    public void openStoreLink(String url) {
        // Without any connected network only a toast appears; otherwise the URL goes to whatever
        // app handles ACTION_VIEW, and any failure to start it, such as no handler, is only
        // logged.
        if (isNetworkConnected()) {
            try {
                Intent launchGoogleStore = new Intent(Intent.ACTION_VIEW);
                launchGoogleStore.setData(Uri.parse(url));
                startActivity(launchGoogleStore);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the home native ad to the nativeAdContainercross view and starts loading it, passing
     * nativeShimmer for the loading state and this activity as the AdCallback.
     */
    public final void loadNativeHomeAd() {
        nativeAdContainer = findViewById(R.id.nativeAdContainercross);
        nativeAd = new NativeAdManager(
                appContext,
                nativeAdContainer,
                AppConfig.AD_UNIT_ID_HOME,
                this
        );
        nativeAd.loadNativeAd(nativeShimmer);
    }

    /**
     * Requests two language-screen native ads into the same container, tagged "original" and
     * "backup", each through its own NativeAdManager; the nativeAd field ends up holding the
     * second manager.
     */
    public final void loadNativeLanguageAds() {

        LinearLayout languageAdContainer = findViewById(R.id.nativeAdContainerlang);
        nativeAd = new NativeAdManager(
                appContext,
                languageAdContainer,
                "YOUR_LANGUAGE_NATIVE_AD_UNIT_ID",
                this
        );
        nativeAd.loadLanguageAd("original");
        nativeAd = new NativeAdManager(
                appContext,
                languageAdContainer,
                "YOUR_LANGUAGE_NATIVE_BACKUP_AD_UNIT_ID",
                this
        );
        nativeAd.loadLanguageAd("backup");
    }

    /**
     * Builds a full-screen, borderless dialog with a horizontal list of promoted apps; it ends up
     * cancelable, since the later setCancelable(true) overrides the earlier false.
     */
    public void showExitDialog(List<PromoDialogApp> list) {
        final Dialog dialog = new Dialog(this, R.style.AppTheme);
        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.exit_confirm_dialog_layout);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);

        dialogRecycler = dialog.findViewById(R.id.recycler);
        dialogLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        dialogAdapter = new PromoDialogAdapter(this, list);
        dialogRecycler.setAdapter(dialogAdapter);
        dialogRecycler.setLayoutManager(dialogLayoutManager);
        Button exit = dialog.findViewById(R.id.btnYes);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Calls the superclass back handling directly, so this activity's own
                // onBackPressed, and with it the exit dialog, is not entered again.
                CrossPromoMainActivity.super.onBackPressed();
            }
        });

        dialogRecycler.addOnItemTouchListener(new RecyclerTouchListener(this, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping an app opens its store details page by package name through
                // openStoreLink, which checks the network first.
                final String appPackageName = list.get(position).getPackageName();
                openStoreLink("https://play.google.com/store/apps/details?id=" + appPackageName);
            }
        }));

        dialog.show();
    }

    /**
     * Reads the package and image URL extras from the launch intent; only when both are present is
     * the promo dialog shown and the package saved under "appPackageNameFromFCM" in the
     * AppConfig.PREFS_NAME file.
     */
    public void handleLaunchIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            packageFromFcm = intent.getStringExtra(AppConfig.EXTRA_PACKAGE);
            urlFromFcm = intent.getStringExtra(AppConfig.EXTRA_URL);

            if (packageFromFcm != null && urlFromFcm != null) {
                showFcmDialog();
                SharedPreferences.Editor preferences = getApplicationContext()
                        .getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit();
                preferences.putString("appPackageNameFromFCM", packageFromFcm);
                preferences.apply();
            }
        }
        Log.d("onCreate", "appPackageUrlFromFCM: " + packageFromFcm);
    }

    /**
     * Adaptive banner width in dp: the banner view's width in pixels, or the full screen width
     * while the view still reports 0 as it does before layout, divided by density; e.g. 1080 px at
     * density 2.75 gives 392 dp after truncation.
     */
    public final AdSize getAdaptiveBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = bannerAdView.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // POPULATE PROMO APPS LIST
    public final void populateAppList() {
        SharedPreferences sharedpreferences = appContext.getSharedPreferences("user", MODE_PRIVATE);
        final Gson jsonHelper = new Gson();
        String json_string = sharedpreferences.getString("json_string", "");
        // A "crosspromo_home" value of "0" discards the cached JSON so the empty-list layout is
        // used; any other value keeps it.
        final String promoApps = prefs.getString("crosspromo_home", "0");
        switch (promoApps) {
            case "0":
                json_string = "";
                break;
        }
        try {
            // With no list, the header is stretched to the full screen height, its title turned
            // off and app bar dragging disabled, so the screen shows only the full background.
            if (json_string.isEmpty()) {
                crossPromoRecycler.setVisibility(View.GONE);
                tryNewAppText.setVisibility(View.GONE);
                collapsingLayout.setBackgroundResource(R.drawable.new_bg_full);

                ViewGroup.LayoutParams params = collapsingLayout.getLayoutParams();
                DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
                params.height = displayMetrics.heightPixels;
                collapsingLayout.setLayoutParams(params);
                collapsingLayout.setTitleEnabled(false);

                final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                layoutParams.setBehavior(new AppBarLayout.Behavior());
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                if (behavior != null) {
                    behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                            return false;
                        }
                    });
                }
            } else {
                collapsingLayout.setBackgroundResource(R.drawable.new_bg_half);
                // Gson rebuilds the typed list from the cached JSON; the anonymous TypeToken
                // subclass carries the generic List<PromoAppEntry> type to the parser.
                appList = jsonHelper.fromJson(json_string, new TypeToken<List<PromoAppEntry>>() {
                }.getType());
                // Errors from filtering or binding are caught here, so only parsing errors reach
                // the outer handler; either way they are only logged.
                try {
                    removeOwnFromAppList(appList);
                    PromoAppAdapter adapter = new PromoAppAdapter(appContext, appList);
                    crossPromoRecycler.setAdapter(adapter);
                    // gridLayoutManager is the three-column grid created in onCreate.
                    crossPromoRecycler.setLayoutManager(gridLayoutManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts an interval to milliseconds; 1 hour 30 minutes gives (3600 + 1800) * 1000 =
     * 5,400,000.
     */
    public final long computeIntervalMillis(int hours, int minutes) {
        return (hours * 60 * 60 + minutes * 60) * 1000;
    }

    /**
     * Starts the Mobile Ads SDK and then the next screen, at most once per activity instance;
     * every later call only logs and returns.
     */
    public final void initMobileAds() {
        Log.e("TAG", " initializeMobileAdsSdk");
        if (sdkInitStarted.getAndSet(true)) {
            // Prevent calling MobileAds.initialize() more than once
            Log.e("TAG", " getAndSet");
            return;
        }
        MobileAds.initialize(this);
        Log.e("TAG", " load Ads");
        showNextScreen();
    }

    /**
     * Must run after setContentView and after prefs is assigned, since it looks up views and reads
     * "native_language", which showNextScreen and onResume compare with "1".
     */
    public final void bindViews() {
        appBarLayout = ((CrossPromoMainActivity) appContext).findViewById(R.id.appBarLayout);
        collapsingLayout = findViewById(R.id.collapsingLayout);
        adLoadingLayout = findViewById(R.id.ad_loading_layout);
        crossPromoRecycler = ((CrossPromoMainActivity) appContext).findViewById(R.id.recycler_view_crosspromtion);
        tryNewAppText = findViewById(R.id.txt_try_new_app);
        tryNewAppText.setVisibility(View.GONE);//hide try new app text
        nativeShimmer = findViewById(R.id.big_native_shimmer_cross);// native ad and big banner shimmer view
        nativeLanguage = prefs.getString("native_language", "1");
    }

    /**
     * Returns true as soon as any network listed by getAllNetworkInfo is CONNECTED; a missing
     * service, an empty list or any exception gives false.
     */
    public boolean isNetworkConnected() {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr != null) {
                NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();

                for (NetworkInfo anInfo : netInfo) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Shows a full-screen dialog with the pushed image, downloaded fresh each time because both
     * Picasso cache policies are turned off.
     */
    public void showFcmDialog() {
        final Dialog fcmDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        fcmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(fcmDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fcmDialog.getWindow().getAttributes().windowAnimations = R.style.FCMDialogAnimation;
        fcmDialog.setContentView(R.layout.launch_fcm_dialog);
        fcmDialog.setCancelable(false);
        fcmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fcmDialog.setCancelable(true);
        final ImageView closeButton = fcmDialog.findViewById(R.id.ad_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fcmDialog.dismiss();
            }
        });
        FrameLayout adContainer = fcmDialog.findViewById(R.id.layoutContainer_dialog);
        adContainer.setVisibility(View.VISIBLE);
        ImageView imageView = adContainer.findViewById(R.id.image);
        // The image is 90% of the screen width and the full screen height; on a 1080-pixel-wide
        // screen that is 1080 - 108 = 972 pixels wide.
        imageView.getLayoutParams().width = (screenWidth - (screenWidth / 10));
        imageView.getLayoutParams().height = screenHeight;
        try {
            if (urlFromFcm != null) {
                Picasso.with(this).load(urlFromFcm)
                        .resize(screenWidth - (screenWidth / 10), screenHeight)
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.error)
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                        .into(imageView, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                // The close button is made visible once loading ends, whether the
                                // image loaded or failed.
                                closeButton.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                closeButton.setVisibility(View.VISIBLE);
                            }
                        });
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A market: URI needs an installed store app; without one the
                        // ActivityNotFoundException is logged and the dialog still closes.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageFromFcm)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    fcmDialog.dismiss();
                    try {
                        // The tap is recorded as a SELECT_CONTENT analytics event keyed by the
                        // pushed package; errors while logging are swallowed.
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                FirebaseAnalytics.Param.ITEM_ID,
                                packageFromFcm);
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "clicked");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception exData) {
            exData.printStackTrace();
        }
        fcmDialog.show();
    }

    /**
     * Routes the user after consent: without the "first_time" flag they go to SplashActivity and
     * this activity finishes; otherwise this screen runs the one-time language ads, the
     * notification prompt, the interstitial or language step, and the home native ad.
     */
    public final void showNextScreen() {
        if (!prefs.getBoolean("first_time", false)) {
            // Saves first_time through prefsHelper before starting SplashActivity, while the check
            // above reads it from prefs.
            prefsHelper.saveBoolean("first_time", true, appContext);
            Intent i = new Intent(this, SplashActivity.class);
            startActivity(i);
            finish();

        } else {

            //TO SHOW LAUNGUAGE AND LAUNGUGE ONLY ONE TIME
            boolean showLangDialoOnce = prefs.getBoolean("languageOnce", true);
            if (nativeLanguage.equals("1")&&showLangDialoOnce&&nativeLanguage.equals("1")) {
                Log.e("TAG","NativeLanguageAd dfa");
                System.out.println("NativeAdLaungue");
                //ONE TIME ONLY FOR LANGUAGE SCREEN FOR NATIVE AD
                loadNativeLanguageAds();

            }

            sessionStarted = true;

            // Build.VERSION_CODES.S_V2 is API 32, so this covers API 33 and later, where
            // POST_NOTIFICATIONS is a runtime permission; a stored "notification_req" of true
            // stops the request.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 && !prefs.getBoolean("notification_req", false))
            {
                requestNotificationPermission();
            }

            String interOnce = prefs.getString("inter_splash", "1");
            // With "inter_splash" at "1" the interstitial load and the countdown start together
            // and race; otherwise the loading overlay is hidden and the language step follows at
            // once.
            if (interOnce.equals("1")) {
                loadInterstitialAd();
                startLoadingCountdown();
            } else {
                adLoadingLayout.setVisibility(View.GONE);
                showLanguageIfNeeded();
            }
            String nativeHome = prefs.getString("native_home", "1");

            // Any "native_home" value other than "1" stops and hides the loading shimmer so it
            // does not stay on screen.
            if (nativeHome.equals("1")) {
                loadNativeHomeAd();
            } else {
                nativeShimmer.stopShimmer();
                nativeShimmer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The ad size is set on the AdView before loadAd is called, which the SDK requires; the
     * listener hides the banner shimmer once an ad arrives.
     */
    public final void loadBannerAd() {
        AdSize adSize = getAdaptiveBannerSize();
        bannerAdView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerShimmer.stopShimmer();
                bannerShimmer.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 50 matches the start button's startActivityForResult call; a RESULT_OK
        // return from HomeActivity reloads the home native ad when it is enabled.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            if (prefs.getString("native_home", "1").equals("1")) {
                loadNativeHomeAd();
                Log.e("adrefresh", "refreshed");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored entirely while the ad loading overlay is visible.
        if (adLoadingLayout == null || adLoadingLayout.getVisibility() != View.VISIBLE) {
            final SharedPreferences sharedpreferences = appContext.getSharedPreferences("user", MODE_PRIVATE);
            final Gson jsonHelper = new Gson();
            String json_string = sharedpreferences.getString("json_string_dialog", "");
            String dialogPromot = prefs.getString("crosspromo_home_dialog", "0");
            // As with the home list, a "crosspromo_home_dialog" value of "0" discards the cached
            // dialog JSON.
            switch (dialogPromot) {
                case "0":
                    json_string = "";
                    break;
            }
            if (json_string.isEmpty()) {
                super.onBackPressed();
                // With nothing to promote, the activity finishes and the process is then ended
                // with System.exit(0).
                System.exit(0);
            } else {
                dialogAppList = jsonHelper.fromJson(json_string, new TypeToken<List<PromoDialogApp>>() {
                }.getType());
                // Gson returns null for JSON such as the literal null; the app then exits the same
                // way as with no list.
                if (dialogAppList != null) {
                    showExitDialog(dialogAppList);
                } else {
                    super.onBackPressed();
                    System.exit(0);
                }
            }
        }
    }

    /**
     * Order matters: prefs and the display size are set before setContentView and bindViews, which
     * read them, and the consent request is sent before the task-root check, whose early return
     * skips every later step including receiver registration.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        startupHelper = new StartupHelper(this);
        startupHelper.start();

        appContext = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsHelper = new AdAnalytics(appContext);
        displayMetrics = new DisplayMetrics();
        // Pixel size of the default display, read once and reused for the settings popup and the
        // push dialog.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        setContentView(R.layout.app_bar_main_cross_promo);

        bindViews();

        // A "banner_splash" of "1" sets up the banner; "0" or any other value shows none.
        String banner_splash = prefs.getString("banner_splash", "1");
        switch (banner_splash) {
            case "1":
                setupBannerAd();
                break;
            case "0":
                //do nothing
                break;
        }

        // The under-age tag is false; the update result comes back through onConsentInfoUpdated or
        // onConsentUpdateFailed.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        consentInfo.requestConsentInfoUpdate(
                this,
                params,
                this::onConsentInfoUpdated,
                this::onConsentUpdateFailed
        );
        // Consent stored from an earlier run may already allow ads, so the SDK and next screen
        // start without waiting for the update callback; sdkInitStarted stops a later call from
        // repeating this.
        if (consentInfo.canRequestAds()) {
            initMobileAds();
        }

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A launch whose extras have caller "open", which is also the default when the key is
            // missing, finishes at once when it is not the root of its task, so a second copy is
            // not left on top of an existing one.
            String caller = bundle.getString("caller", "open");
            if (caller.equalsIgnoreCase("open")) {
                if (!isTaskRoot()) {
                    finish();
                    return;
                }
            }
        }

        settingsButton = findViewById(R.id.setting);
        // Create the list popup window
        final ListPopupWindow popup = new ListPopupWindow(getApplicationContext());
        // Set to use transparent background
        popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_toolabr)));
        // Half of the screen width
        popup.setWidth(screenWidth / 2);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Set up your menu items (popup window)
        List<MenuItem2> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem2("Privacy Policy", R.drawable.privacy));
        menuItems.add(new MenuItem2("Terms & Conditions", R.drawable.terms));

        // The popup width is half the screen, 540 pixels on a 1080-pixel screen; the adapter and
        // click listener are attached on each tap before showing it.
        final MenuAdapter menuAdapter = new MenuAdapter(this, menuItems);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                popup.setAnchorView(v);
                popup.setAdapter(menuAdapter);
                popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        if (popup != null && popup.isShowing()) {
                            popup.dismiss();
                        }
                        // Positions follow menuItems: 0 is Privacy Policy and 1 is Terms &
                        // Conditions.
                        switch (position) {
                            case 1:
                                Intent termsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/p/terms-and-conditions.html"));
                                // resolveActivity returns null when no installed app handles the
                                // link, and a toast is shown instead of starting it.
                                if (termsIntent.resolveActivity(appContext.getPackageManager()) != null) {
                                    startActivity(termsIntent);
                                } else {
                                    Toast.makeText(appContext, "No browser available to open the link", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 0:
                                Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/p/privacy-policy.html"));
                                if (privacyIntent.resolveActivity(appContext.getPackageManager()) != null) {
                                    startActivity(privacyIntent);
                                } else {
                                    Toast.makeText(appContext, "No browser available to open the link", Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }
                });
                popup.show();
            }
        });

        // Fetches the remote version asynchronously; the check further down reads the stored value
        // right away, so a newly fetched version affects a later launch.
        fetchFirebaseVersion();

        String promoApps = prefs.getString("crosspromo_home", "0");
        // With the promo list on and no network the cached list is shown at once; with it off, the
        // same full-height, non-draggable header as in populateAppList's empty branch is set up
        // here.
        if (promoApps.equals("1")) {
            if (!isNetworkConnected()) {
                populateAppList();
            }
        } else {
            crossPromoRecycler.setVisibility(View.GONE);
            tryNewAppText.setVisibility(View.GONE);
            collapsingLayout.setBackgroundResource(R.drawable.new_bg_full);
            ViewGroup.LayoutParams collapsingParams = collapsingLayout.getLayoutParams();
            DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
            collapsingParams.height = displayMetrics.heightPixels;
            collapsingLayout.setLayoutParams(collapsingParams);
            collapsingLayout.setTitleEnabled(false);

            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            layoutParams.setBehavior(new AppBarLayout.Behavior());
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
            if (behavior != null) {
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return false;
                    }
                });
            }
        }

        itemList = new ArrayList<>();
        analytics = FirebaseAnalytics.getInstance(this);
        // Read once here; the start button's listener uses this captured value on every click.
        final boolean isRebooted = prefsHelper.isRebooted();

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("start", "clicked");

                // The reminder alarm is scheduled on the first tap ever; "first_time_1" then
                // blocks further scheduling from this branch.
                if (!prefs.getBoolean("first_time_1", false)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("first_time_1", true);
                    editor.apply();
                    scheduleReminderAlarm();
                    Log.d("TAG", "alarm came in if");
                } else {
                    Log.d("TAG", "alarm came in else");

                    Log.e("TAG", "Reboot status: " + isRebooted);
                    int androidVersion = Build.VERSION.SDK_INT;

                    // Only on API 26 exactly does a reboot reported by prefsHelper clear the flag
                    // so the alarm is scheduled again; on other versions nothing is rescheduled.
                    if (androidVersion == Build.VERSION_CODES.O) {

                        if (isRebooted) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("first_time_1", false);
                            editor.apply();
                        }
                        if (!prefs.getBoolean("first_time_1", false)) {
                            Log.e("TAG", "Reboot status in if: ");
                            scheduleReminderAlarm();
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("first_time_1", true);
                            editor.apply();
                        } else {
                            Log.e("TAG", "Reboot status in else: ");
                            Log.e("TAG", "Reminder already set");
                        }
                    } else {
                        Log.d("TAG", "alarm came in else not oreo and above");
                        // Device is running on some other build
                    }
                }

                Intent intent = new Intent(CrossPromoMainActivity.this, HomeActivity.class);
                // Request code 50 is checked in onActivityResult to refresh the home native ad on
                // return.
                startActivityForResult(intent, 50);

            }
        });

        // Three columns; populateAppList binds the promo grid with this manager.
        gridLayoutManager = new GridLayoutManager(appContext, 3);
        final SharedPreferences sharedpreferences = appContext.getSharedPreferences("user", MODE_PRIVATE);
        Integer server_version = sharedpreferences.getInt("server_version_health", 0);
        // The remote version saved by fetchFirebaseVersion, held in the firebaseVersion field for
        // the check below and for fetchRemoteAppList.
        firebaseVersion = sharedpreferences.getInt("fbhealthwVersion", 0);
        Log.w("AppVersion", "" + firebaseVersion);
        // A stored list version of 0, meaning none recorded, or one below the stored remote
        // version triggers a refetch; e.g. stored 3 with remote 4 fetches again, while 4 with 4
        // uses the cache.
        if (server_version == 0 || server_version < firebaseVersion) {
            fetchRemoteAppList();
        } else {
            populateAppList();
        }

        handleLaunchIntent();

        installReceiver = new AppInstalledReciever();
        IntentFilter intentFilter = new IntentFilter();
        // Listens for package install broadcasts; the "package" data scheme is needed because
        // these broadcasts carry package: URIs and would not match a filter without it.
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        intentFilter.addDataScheme("package");
        registerReceiver(installReceiver, intentFilter);

        // The instance ID token is only logged; a failed task logs its exception and stops.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(
                new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "getInstanceId failed", task.getException());
                            return;
                        }
                        // Get new Instance ID token
                        String token = Objects.requireNonNull(task.getResult()).getToken();
                        // Log
                        Log.d("TAG", "fcm token: " + token);
                    }
                });
    }


    //----------------------LOADING ADS COUNTDOWN TIMER START----------------------------
    public final void startLoadingCountdown() {

        // Countdown length in milliseconds from "loadingad", 15000 by default, ticking once per
        // second; a non-numeric value makes Integer.parseInt throw.
        String sec = prefs.getString("loadingad", "15000");
        int loadingTime = Integer.parseInt(sec);
        Log.e("TAG","loadingTime---"+loadingTime);
        // make loadingTimer
        loadingTimer = new CountDownTimer(loadingTime, 1000) {

            // Runs only if no tick cancelled the timer, meaning no load result arrived in time; it
            // hides the overlay and the loading dialog and marks the timer expired.
            public void onFinish() {
                Log.e("TAG","OnFinish");

                timerExpired  = true;// mark timer expired
                adLoaded=false;
                if (adLoadingLayout != null && adLoadingLayout.getVisibility() == View.VISIBLE) {
                    adLoadingLayout.setVisibility(View.GONE);
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            public void onTick(long millisUntilFinished) {
                Log.e("TAG","onTick "+adLoaded);
                if (adLoaded) {
                    Log.e("TAG","adloaded inside: tick countdowm "+adLoaded);
                    // Cancelling from a tick stops the timer, so neither onFinish nor timerExpired
                    // follows; the check runs only once per second.
                    loadingTimer.cancel();
                }

                Log.e("TAG","inter milisec: "  +millisUntilFinished + " sec: "+ millisUntilFinished/ 1000);
            }
        }.start();
    }

    //----------------------LOADING ADS COUNTDOWN TIMER END----------------------------

    @Override
    public void onDestroy() {
        // unregisterReceiver throws when the receiver was never registered, as when onCreate
        // returned early before registering it, so the error is caught and logged.
        super.onDestroy();
        try {
            unregisterReceiver(installReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Extras with type "test type" show their "message" value as a toast.
            if (extras.containsKey("type")) {
                String type = extras.getString("type");
                if (type != null && type.equals("test type")) {
                    String myMessage = extras.getString("message");
                    Toast.makeText(this, myMessage, Toast.LENGTH_SHORT).show();
                }
            }

            // Both fields are overwritten, possibly with null, whenever the new intent has extras;
            // unlike the launch path, the package is saved before the dialog is shown.
            packageFromFcm = intent.getStringExtra(AppConfig.EXTRA_PACKAGE);
            urlFromFcm = intent.getStringExtra(AppConfig.EXTRA_URL);
            Log.d("onNewIntent", "appPackageNameFromFCM: " + packageFromFcm);
            if (packageFromFcm != null && urlFromFcm != null) {
                SharedPreferences.Editor preferences = getApplicationContext()
                        .getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit();
                preferences.putString("appPackageNameFromFCM", packageFromFcm);
                preferences.apply();
                showFcmDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // When set, reloads the language ads, if still due, and the home native ad once, then
        // clears the flag.
        if (refreshPending) {
            boolean showLangDialoOnce = prefs.getBoolean("languageOnce", true);
            if (showLangDialoOnce&&nativeLanguage.equals("1")) {
                Log.e("TAG","NativeLanguageAd dfa");
                System.out.println("NativeAdLaungue");
                //ONE TIME ONLY FOR LANGUAGE SCREEN FOR NATIVE AD
                loadNativeLanguageAds();
            }

            String nativeHome = prefs.getString("native_home", "1");
            if (nativeHome.equals("1")) {
                loadNativeHomeAd();
            } else {
                nativeShimmer.stopShimmer();
                nativeShimmer.setVisibility(View.GONE);
            }
            refreshPending = false;
        }

    }

    /**
     * The shimmer runs only while a network is connected; the AdView is created in code, added to
     * the adView container, given its unit ID before loading and then loaded, and each paid event
     * is passed to prefsHelper for logging.
     */
    public final void setupBannerAd() {
        // Initialize and configure the banner ad
        bannerShimmer = findViewById(R.id.banner_shimmer);
        if (isNetworkConnected()) {
            bannerShimmer.setVisibility(View.VISIBLE);
            bannerShimmer.startShimmer();
        } else {
            bannerShimmer.setVisibility(View.GONE);
        }
        bannerAdView = new AdView(this);
        bannerContainer = findViewById(R.id.adView);
        bannerContainer.addView(bannerAdView);
        bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        loadBannerAd();
        bannerAdView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {

                prefsHelper.logPaidEvent(adValue, "YOUR_BANNER_AD_UNIT_ID");
                prefsHelper.logRevenue(adValue);
            }
        });
    }

    // FETCH REMOTE APP LIST
    public final void fetchRemoteAppList() {
        // A network failure falls back to the cached list; a response with an unsuccessful HTTP
        // status changes nothing.
        ApiClient.getService().getApps().enqueue(new Callback<PromoResponse>() {
            @Override
            public void onFailure(Call<PromoResponse> call, Throwable t) {
                populateAppList();
            }

            @Override
            public void onResponse(Call<PromoResponse> call, Response<PromoResponse> response) {
                if (response.isSuccessful()) {
                    Integer server_version = response.body().getVersion();
                    if (response.body() != null) {
                        appList = response.body().getApps();
                    }
                    if (response.body() != null) {
                        dialogAppList = response.body().getDialogApps();
                    }
                    // Only the dialog list is filtered before caching; the app list is cached as
                    // received and filtered when populateAppList reads it back.
                    removeOwnFromDialogListItems(dialogAppList);
                    Gson jsonHelper = new Gson();
                    String dialogJson = jsonHelper.toJson(dialogAppList);
                    String appsJson = jsonHelper.toJson(appList);
                    SharedPreferences sharedpreferences = appContext.getSharedPreferences("user", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("json_string", appsJson);
                    editor.putString("json_string_dialog", dialogJson);

                    Log.w("AppVersion", server_version + ":" + firebaseVersion);

                    // The stored remote version is read again here, since fetchFirebaseVersion may
                    // have saved a newer one after onCreate read it.
                    firebaseVersion = sharedpreferences.getInt("fbhealthwVersion", 0);
                    // The list version is recorded only when the server's list is not newer than
                    // the stored remote version, and it records that remote version; e.g. server 4
                    // with stored 4 writes 4 so the next launch uses the cache, while server 5
                    // writes nothing and the next launch fetches again.
                    if (server_version > firebaseVersion) {

                    } else {
                        editor.putInt("server_version_health", firebaseVersion);
                    }
                    editor.apply();
                    try {
                        // Rebuilds the grid from the JSON just saved; apply() updates the
                        // in-memory preferences at once, so the read inside populateAppList sees
                        // the new data.
                        populateAppList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * "notification_req" true stops future requests and is set on a partial grant or a permanent
     * denial; a full grant stores false and a plain denial leaves it unchanged, so the request
     * repeats on the next start. commit() writes synchronously.
     */
    public final void requestNotificationPermission() {
        XXPermissions.with(this)
                .permission(android.Manifest.permission.POST_NOTIFICATIONS)
                .unchecked()
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> granted, boolean allGranted) {
                        if (allGranted) {
                            prefs.edit().putBoolean("notification_req", false).commit();
                        } else {
                            prefs.edit().putBoolean("notification_req", true).commit();
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> denied, boolean never) {
                        if (never) {
                            prefs.edit().putBoolean("notification_req", true).commit();
                        }
                    }
                });
    }

    /**
     * Schedules a repeating wakeup alarm to AutoReceiver that first fires one interval from now;
     * e.g. 2 hours 0 minutes gives 7,200,000 ms for both the first delay and each repeat.
     */
    public void scheduleReminderAlarm(){
        int intervalHour = prefs.getInt(AppConfig.KEY_INTERVAL_HOUR, AppConfig.DEFAULT_INTERVAL_HOUR);
        int intervalMinute = prefs.getInt(AppConfig.KEY_INTERVAL_MINUTE, AppConfig.DEFAULT_INTERVAL_MINUTE);
        long intervalMillis = computeIntervalMillis(intervalHour, intervalMinute);

        Log.d("TAG", "getIntervalHr "+intervalHour +": getIntervalMin "+intervalMinute);
        long firstTriggerAt = Calendar.getInstance().getTimeInMillis() + intervalMillis;

        int requestCode = 100;
        Intent alarmIntent = new Intent(getApplicationContext(), AutoReceiver.class);
        // Request code 100 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
        // rescheduling replaces the earlier alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmIntent.putExtra("RequestCode", requestCode);

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.setRepeating(AlarmManager.RTC_WAKEUP, firstTriggerAt, intervalMillis, pendingIntent);
        }
    }

    /**
     * Shows the language list over the screen and saves "languageOnce" as false through
     * prefsHelper, the flag showLanguageIfNeeded and showNextScreen read.
     */
    public final void showLanguageSelection() {
        adLoadingLayout.setVisibility(View.GONE);
        System.out.println("Inside_language");
        prefsHelper.saveBoolean("languageOnce", false, appContext);
        languagePrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        editor = languagePrefs.edit();
        languageToLoad = languagePrefs.getString("languageToLoad", "en");
        langLayout = findViewById(R.id.langLay);
        langLayout.setVisibility(View.VISIBLE);
        doneLangButton = findViewById(R.id.donelang);

        final RecyclerView langList = findViewById(R.id.recycler_lang);
        langList.setNestedScrollingEnabled(false);

        final LinearLayoutManager llm = new LinearLayoutManager(appContext, LinearLayout.VERTICAL, false);
        String[] names = appContext.getResources().getStringArray(R.array.languagenames);

        TypedArray flags = getResources().obtainTypedArray(R.array.languageflags);


        LanguageAdapter languageAdapter = new LanguageAdapter(names, flags, appContext);
        langList.setLayoutManager(llm);
        langList.setAdapter(languageAdapter);

        // When online, a bottom margin of the height3 dimension is added to the list; the new
        // FrameLayout.LayoutParams copies the list's current width and height.
        if (prefsHelper.isInternetConnected()) {
            Log.e("internet", "internet connected");
            ViewGroup.MarginLayoutParams mlp = new FrameLayout.LayoutParams(langList.getLayoutParams());

            mlp.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.height3));

            // Apply the layout parameters to the RecyclerView
            langList.setLayoutParams(mlp);
        }


        doneLangButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done closes both the language layout and the ad loading overlay.
                langLayout.setVisibility(View.GONE);
                adLoadingLayout.setVisibility(View.GONE);//HIDE LAYOUT
            }
        });

    }

    /**
     * Loads the splash interstitial; together with the countdown, its outcome decides when the
     * overlay goes away and the language step runs.
     */
    public final void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,
                AppConfig.INTERSTITIAL_AD_UNIT_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd loadedAd) {
                        super.onAdLoaded(loadedAd);
                        // An ad that arrives after the countdown ran out is not shown over the
                        // screen now in use; the language check follows, as when none loads.
                        if (timerExpired) {
                            showLanguageIfNeeded();
                            return;
                        }
                        if (interstitialShowing) {
                            interstitialShowing = false;
                        } else {
                            // The loading dialog covers the two-second wait before the ad is
                            // shown.
                            showLoadingAdDialog();
                        }
                        interstitialAd = loadedAd;
                        Log.e("TAG1", "super onAdLoaded");
                        interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {

                                prefsHelper.logPaidEvent(adValue, AppConfig.INTERSTITIAL_AD_UNIT_ID);
                                prefsHelper.logRevenue(adValue);
                            }
                        });

                        // Marks the load so the countdown cancels itself at its next tick.
                        adLoaded=true;

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                interstitialAd = null;
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }

                                Log.e("TAG1", "The inter ad was dismissed.");
                                AppConfig.AD_SHOWING = false;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                AppConfig.AD_SHOWING = false;
                                interstitialAd = null;
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                showLanguageIfNeeded();
                                adLoadingLayout.setVisibility(View.GONE);

                                Log.e("TAG1", "The inter ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.e("TAG1", "The inter ad was shown.");
                                AppConfig.AD_SHOWING = true;
                                // While the ad covers the screen, the overlay and loading dialog
                                // are removed half a second later and the language step runs
                                // underneath, so it is in place when the ad closes.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        adLoadingLayout.setVisibility(View.GONE);
                                    }
                                }, 500);
                                showLanguageIfNeeded();

                            }
                        });

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The ad is shown two seconds after loading, while the loading
                                // dialog is on screen.
                                interstitialAd.show(CrossPromoMainActivity.this);
                            }
                        }, 2000);

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        Log.e("TAG", adError.getMessage());
                        Log.e("TAG1", "The inter ad failed to load.");
                        interstitialAd = null;
                        AppConfig.AD_SHOWING = false;
                        // A failed load also sets adLoaded, so the countdown stops instead of
                        // expiring.
                        adLoaded=true;
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        showLanguageIfNeeded();
                        adLoadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Shows the language picker when "native_language" is "1" and "languageOnce" is still true,
     * its default; otherwise it only hides the loading overlay.
     */
    public void showLanguageIfNeeded() {
        Log.e("SPLASH", "showLanguage");
        String showLang = prefs.getString("native_language", "1");
        boolean showLangDialoOnce = prefs.getBoolean("languageOnce", true);
        System.out.println("laung_sel" + showLang);
        System.out.println("showLangDialoOnce" + showLangDialoOnce);
        if (showLang.equals("1") && showLangDialoOnce) {
            Log.e("showlang", "once");
            showLanguageSelection();
        } else {
            Log.e("SPLASH", "setLanguageDialog else");
            adLoadingLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Full-screen, transparent "Loading ad" dialog shown between a successful load and the
     * interstitial appearing; the ad callbacks and the countdown's onFinish dismiss it.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG","showLoadingAdDialog");
        loadingDialog = new Dialog(appContext, R.style.AppTheme);
        try {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.setContentView(R.layout.loading_openad);
        TextView textView = loadingDialog.findViewById(R.id.textloading);
        textView.setText("Loading ad");
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }


    //LOAD FIREBASE VERSION FOR APP EXECUTION
    public int firebaseVersion;
    public boolean refreshPending = false;

    /**
     * Saves the server's version under "fbhealthwVersion" in the "user" file; the firebaseVersion
     * field is not updated here, so the log prints its earlier value, and a failure or an empty
     * body stores nothing.
     */
    public final void fetchFirebaseVersion() {
        ApiClient.getService().getVersion().enqueue(new Callback<VersionResponse>() {
            @Override
            public void onFailure(Call<VersionResponse> call, Throwable t) {
                Log.w("AppVersion", "Firebase Version Failure");
            }

            @Override
            public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                SharedPreferences sharedpreferences = appContext.getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                if (response.body() != null) {
                    int mversion = response.body().getVersion();
                    editor.putInt("fbhealthwVersion", mversion);
                    editor.apply();
                    Log.w("AppVersion", "" + firebaseVersion);
                }
            }
        });

    }
}
