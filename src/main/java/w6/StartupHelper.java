package w6;

import android.app.Activity;
import android.preference.PreferenceManager;

/**
 * Applies the language picked on the language screen, so it holds after a restart.
 */
public class StartupHelper {
    public Activity activity;

    public StartupHelper(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        // The language screen saves its choice under "languageToLoad"; English until one is picked.
        String language = PreferenceManager.getDefaultSharedPreferences(activity).getString("languageToLoad", "en");
        new AdAnalytics(activity).applyLocale(language);
    }
}
