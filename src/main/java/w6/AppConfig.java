package w6;

/**
 * Preference keys, defaults and ad unit ids shared by the screens. Names that stand for the same
 * setting hold the same key, so a value saved under one name is read back under the other.
 */
public class AppConfig {

    // Drink unit, "ml" or "fl.oz". ManualReceiver reads the literal "selectedDrink".
    public static final String SP_DRINK_UNIT = "selectedDrink";
    public static final String UNIT_KEY = SP_DRINK_UNIT;
    public static final String UNIT_PREF_KEY = SP_DRINK_UNIT;
    public static final String SELECTED_UNIT = SP_DRINK_UNIT;
    public static final String KEY_WATER_UNIT = SP_DRINK_UNIT;

    // Daily goal in ml. ManualReceiver reads the literal "waterDrinkAmount".
    public static final String KEY_DAILY_GOAL = "waterDrinkAmount";
    public static final String TARGET_KEY = KEY_DAILY_GOAL;
    public static final String WATER_TARGET = KEY_DAILY_GOAL;

    // Weight unit ("kg" or "lb", a String) and weight, always kept in kg.
    public static final String KEY_WEIGHT_UNIT = "selectedWeight";
    public static final String KEY_WEIGHT = "weight";
    public static final int DEFAULT_WEIGHT = 60;

    // Reminder interval.
    public static final String KEY_INTERVAL_HOUR = "intervalHr";
    public static final String SP_INTERVAL_HR = KEY_INTERVAL_HOUR;
    public static final String KEY_INTERVAL_MIN = "intervalMin";
    public static final String KEY_INTERVAL_MINUTE = KEY_INTERVAL_MIN;
    public static final String SP_INTERVAL_MIN = KEY_INTERVAL_MIN;
    public static final int DEFAULT_INTERVAL_HOUR = 1;
    public static final int DEFAULT_INTERVAL_MIN = 0;
    public static final int DEFAULT_INTERVAL_MINUTE = DEFAULT_INTERVAL_MIN;

    // Wake-up time, the start of the reminder window.
    public static final String KEY_WAKEUP_HOUR = "wakeupHr";
    public static final String START_HOUR = KEY_WAKEUP_HOUR;
    public static final String KEY_WAKEUP_MINUTE = "wakeupMin";
    public static final String START_MINUTE = KEY_WAKEUP_MINUTE;
    public static final String KEY_WAKEUP_UNIT = "wakeupUnit";
    public static final String START_AM_PM = KEY_WAKEUP_UNIT;
    public static final int DEFAULT_START_HOUR = 6;
    public static final String DEFAULT_START_AM_PM = "AM";

    // Sleep time, the end of the reminder window.
    public static final String SP_SLEEP_HR = "sleepHr";
    public static final String END_HOUR = SP_SLEEP_HR;
    public static final String SP_SLEEP_MIN = "sleepMin";
    public static final String END_MINUTE = SP_SLEEP_MIN;
    public static final String SP_SLEEP_UNIT = "sleepUnit";
    public static final String END_AM_PM = SP_SLEEP_UNIT;
    public static final int DEFAULT_END_HOUR = 10;
    public static final String DEFAULT_END_AM_PM = "PM";

    public static final String SP_ALARMS_INITIALIZED = "alarmsInitialized";

    // FCM data keys, also used as the extras of the intent that opens the cross-promo screen.
    public static final String FCM_PACKAGE_KEY = "appPackageName";
    public static final String EXTRA_PACKAGE = FCM_PACKAGE_KEY;
    public static final String FCM_URL_KEY = "appUrl";
    public static final String EXTRA_URL = FCM_URL_KEY;

    // Preferences file that holds appPackageNameFromFCM.
    public static final String PREFS_NAME = "crossPromoPrefs";

    // Cross-promo server; read each time the client is built, so a test can point it elsewhere.
    public static String CROSS_PROMO_BASE_URL = "http://localhost:8080/";

    // Ad unit ids (placeholders).
    public static final String AD_UNIT_ID_HOME = "YOUR_HOME_NATIVE_AD_UNIT_ID";
    public static final String NATIVE_AD_UNIT_ID = "YOUR_WATER_NATIVE_AD_UNIT_ID";
    public static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_SPLASH_INTERSTITIAL_AD_UNIT_ID";
    public static final String DAY_AD_UNIT_ID = "YOUR_GLASS_INTERSTITIAL_AD_UNIT_ID";
    public static final String BACK_AD_UNIT_ID = "YOUR_BACKPRESS_INTERSTITIAL_AD_UNIT_ID";

    // True only while a full-screen interstitial is on screen, so no open ad is shown over it.
    public static boolean AD_SHOWING = false;
}
