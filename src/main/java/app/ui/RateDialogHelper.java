/*
 * Opens the private RateThisApp preferences when constructed and reads its opt-out flag. On
 * request it shows a CustomRateUsDialog through the supplied fragment manager under the tag
 * customBottomsheet. A separate static method writes a feedback_given flag, but to the default
 * preferences rather than to RateThisApp.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zalvedor.rateapp.CustomRateUsDialog;

import java.lang.ref.WeakReference;
import java.util.Date;

public class RateDialogHelper {

    public Context context;
    public FragmentManager fragmentManager;
    /**
     * Static, so every instance and every setFeedbackGiven call share and overwrite the same
     * editor reference.
     */
    public static SharedPreferences.Editor prefsEditor;
    public SharedPreferences preferences;

    public final String prefsFileName = "RateThisApp";
    public final String installDateKey = "rta_install_date";
    public final String launchTimesKey = "rta_launch_times";
    public final String optOutKey = "rta_opt_out";
    public final String askLaterDateKey = "rta_ask_later_date";
    public String feedbackEmail = "feedback@mail.example";

    public Date installDate = new Date();
    public int launchTimes = 0;
    public boolean optedOut = false;
    public Date askLaterDate = new Date();

    public final String gmailPackage = "com.google.android.gm";
    public WeakReference<AppCompatActivity> activityRef = null;

    public RateDialogHelper(Context context) {

        preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        // Falls back to false when the key has never been written, so a missing entry counts as
        // not opted out.
        optedOut = preferences.getBoolean(optOutKey, false);
        this.context = context;
    }

    public static void setFeedbackGiven(Context context, boolean feedbackGiven) {
        // Writes to the default preferences, not the RateThisApp file, so the constructor's
        // optedOut read never sees this flag; apply() updates memory at once and writes to disk in
        // the background.
        prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefsEditor.putBoolean("feedback_given", feedbackGiven);
        prefsEditor.apply();
    }

    public void showDialog(Context context, FragmentManager fragmentManager) {

        this.fragmentManager = fragmentManager;
        this.context = context;
        DialogFragment customRateUs = new CustomRateUsDialog(context);
        customRateUs.show(fragmentManager, "customBottomsheet");
        customRateUs.setCancelable(false);
    }
}
