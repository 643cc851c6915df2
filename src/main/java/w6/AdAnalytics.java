package w6;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdValue;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.typeref.TypeToken;
import m6.DrinkRecord;
import u6.ReminderSchedule;

/**
 * Saves settings to the default preferences, converts water amounts and weights, and logs
 * analytics and ad revenue events.
 */
public class AdAnalytics {

    public Context context;

    public AdAnalytics(Context context) {
        this.context = context;
    }

    public void saveBoolean(String key, boolean value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public void saveInt(String key, int value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public void saveString(String key, String value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public void saveFloat(String key, float value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(key, value).apply();
    }

    /**
     * Today's drink history, or null when none was ever saved.
     */
    public List<DrinkRecord> getDrinkRecords(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("drinkRecords", null);
        return new Gson().fromJson(json, new TypeToken<List<DrinkRecord>>() {
        }.getType());
    }

    public void saveDrinkRecords(List<DrinkRecord> list, Context context) {
        saveString("drinkRecords", new Gson().toJson(list), context);
    }

    /**
     * The manual reminders, or null when none was ever saved.
     */
    public ArrayList<ReminderSchedule> getReminderList(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("reminderList", null);
        return new Gson().fromJson(json, new TypeToken<ArrayList<ReminderSchedule>>() {
        }.getType());
    }

    public void saveReminderList(List<ReminderSchedule> list, Context context) {
        saveString("reminderList", new Gson().toJson(list), context);
    }

    /**
     * Whole fluid ounces (29.5735 ml each) with the fraction dropped, e.g. 2000 ml gives
     * "67 fl.oz".
     */
    public String formatOunces(long ml) {
        return formatOuncesPlain(ml) + " fl.oz";
    }

    public String formatOuncesPlain(long ml) {
        return Long.toString((long) (ml / 29.5735));
    }

    /**
     * 35 ml a kg of body weight.
     */
    public float getGoalInMl(int kg) {
        return kg * 35;
    }

    public float getGoalInFlOz(int kg) {
        return (float) (getGoalInMl(kg) / 29.5735);
    }

    /**
     * 2.20462 lb a kg.
     */
    public double kgToPounds(double kg) {
        return kg * 2.20462;
    }

    public double poundsToKg(double pounds) {
        return pounds / 2.20462;
    }

    /**
     * Makes the language the default locale and the one the resources of this context use.
     */
    public void applyLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public void logEvent(String name, String action, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
    }

    public void logPaidEvent(AdValue adValue, String unitId) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit_id", unitId);
        bundle.putLong("value_micros", adValue.getValueMicros());
        bundle.putString("currency", adValue.getCurrencyCode());
        bundle.putInt("precision", adValue.getPrecisionType());
        FirebaseAnalytics.getInstance(context).logEvent("paid_ad_impression", bundle);
    }

    public void logRevenue(AdValue adValue) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", adValue.getValueMicros() / 1000000.0);
        bundle.putString("currency", adValue.getCurrencyCode());
        FirebaseAnalytics.getInstance(context).logEvent("ad_revenue", bundle);
    }

    /**
     * Compares the device boot time with the one stored at the last call, and stores the new one.
     * The boot time is worked out from two clocks read one after the other, so it wobbles by a few
     * ms; only a shift of more than a minute counts as a reboot.
     */
    public boolean isRebooted() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        long lastBootTime = prefs.getLong("lastBootTime", 0);
        prefs.edit().putLong("lastBootTime", bootTime).apply();
        return Math.abs(bootTime - lastBootTime) > 60000;
    }

    public boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
