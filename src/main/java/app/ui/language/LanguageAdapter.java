/*
 * Shows a list of languages where each row has a name, a flag and a radio button, and keeps at
 * most one row checked. Names, flags and codes are all read by the same position, so the three
 * sources must be in the same order. Tapping a radio button records its position, unchecks the
 * button checked before, saves the choice through the helper and then calls applyLocale with the
 * chosen code. The starting language is read from default preferences under the same key name that
 * a tap saves.
 */
package app.ui.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvedor.waterdrinkingreminderalarm.R;

import w6.AdAnalytics;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    /**
     * Indexed by adapter position, in step with flagDrawables and languageCodes.
     */
    public String[] languageNames;
    public TypedArray flagDrawables;

    /**
     * The radio button now showing the check, kept so the next tap can uncheck it directly without
     * rebinding the list.
     */
    public RadioButton selectedButton = null;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * Picked by adapter position, so the thirteen codes must follow the order of languageNames,
     * and a row past index 12 would find no code when tapped.
     */
    public String[] languageCodes = {"en", "zh", "ru", "fr", "es", "ar", "ja", "de", "ko", "pt", "it", "in", "nl"};
    /**
     * -1 matches no position, so no row is checked until this is set.
     */
    public int selectedPosition = -1;

    public String currentLanguage;
    public Context context;
    public AdAnalytics helper;
    public LanguageAdapter(String[] languageNames, TypedArray flagDrawables, Context context) {
        this.languageNames = languageNames;
        this.flagDrawables = flagDrawables;
        this.context=context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        editor = prefs.edit();
        // Falls back to "en" when no language has been saved yet.
        currentLanguage=prefs.getString("languageToLoad","en");
        helper = new AdAnalytics(context);
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_row, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {

        holder.languageName.setText(languageNames[position]);
        holder.flagImage.setImageDrawable(flagDrawables.getDrawable(position));
        // Set on every bind because holders are recycled, and a reused row would otherwise keep
        // the check state of the row it showed before.
        holder.radioButton.setChecked(position == selectedPosition);
        // selectedButton follows the holder that shows the checked row, and no other.
        if (position == selectedPosition) {
            selectedButton = holder.radioButton;
        } else if (selectedButton == holder.radioButton) {
            selectedButton = null;
        }
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position rather than the bound one, so a row that has
                // moved since binding still saves the right language.
                selectedPosition = holder.getAdapterPosition();

                // Nothing else unchecks the old button, so without this step two rows could show
                // as checked.
                if (selectedButton != null) {
                    selectedButton.setChecked(false);
                }
                selectedButton = holder.radioButton;
                // Example: tapping the row at position 3 gives "fr".
                currentLanguage=languageCodes[holder.getAdapterPosition()];
                Log.e("TAG", currentLanguage+holder.getAdapterPosition() );
                helper.saveBoolean("langnew",true,context);
                helper.saveInt("radiobtnpositionlang",holder.getAdapterPosition(),context);
                // The same position is saved under two separate keys.
                helper.saveInt("radiobtnposition",holder.getAdapterPosition(),context);
                helper.saveString("languageToLoad",currentLanguage,context);
                // Called after every value is saved, so the saved preferences already hold the new
                // language when the locale changes.
                helper.applyLocale(currentLanguage);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from languageNames alone, not from the code array.
        return languageNames.length;
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        public TextView languageName;
        public RadioButton radioButton;
        public ImageView flagImage;
        public RelativeLayout flagLayout;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);

            languageName = itemView.findViewById(R.id.language_name);
            radioButton = itemView.findViewById(R.id.radio_button);
            flagLayout = itemView.findViewById(R.id.flag_layout);
            flagImage = itemView.findViewById(R.id.img_flag);
        }
    }
}
