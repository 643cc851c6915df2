/*
 * Lists logged drinks, each row showing a glass image, the amount and the time, with a delete
 * button that reports the row to the owner through OnWaterRemoveListener. The unit saved in
 * default preferences is read again on every bind and decides whether the amount is shown in ml or
 * passed to the helper's ounce formatter. The adapter removes nothing itself, so changing items
 * and notifying the adapter is left to the listener. A single one-second guard drops repeated
 * delete taps.
 */
package app.ui.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvedor.waterdrinkingreminderalarm.R;

import java.util.List;

import m6.DrinkRecord;
import w6.AdAnalytics;
import w6.AppConfig;

public class WaterHistoryAdapter extends RecyclerView.Adapter<WaterHistoryAdapter.HistoryViewHolder> {

    public List<DrinkRecord> items;
    public Context context;

    public OnWaterRemoveListener listener;
    public SharedPreferences prefs;
    public AdAnalytics helper;
   /**
    * One timestamp for all rows, so a tap on another row within a second is dropped as well;
    * starting at 0 lets the first tap through.
    */
   public long lastClickTime=0;

    public WaterHistoryAdapter(List<DrinkRecord> items, OnWaterRemoveListener listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context=context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        helper = new AdAnalytics(this.context);
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.water_added_status, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HistoryViewHolder holder, int position) {
        // Captured as final so the click handler reports the amount of the record bound here.
        final DrinkRecord record = items.get(position);
        holder.glassImage.setImageResource(record.getImageRes());

        // A missing setting counts as "ml"; any other value that is not "ml" in some letter case
        // shows ounces.
        String units = prefs.getString(AppConfig.UNIT_PREF_KEY, "ml");

        // Set values
        if (units.equalsIgnoreCase("ml")){
            // The amount is joined to the unit with no space, so 250 shows as "250ml".
            holder.quantityText.setText(record.getQuantity()+"ml");

        } else {
            holder.quantityText.setText(helper.formatOunces(record.getQuantity()));
        }

        holder.timeText.setText(record.getTime());

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after an accepted tap at 5000 ms, a tap at 5600 ms is dropped (600 <
                // 1000), and a tap at 6200 ms passes.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                // Updated only when a tap passes, so the one-second window counts from the last
                // accepted tap, not the last attempt.
                lastClickTime = SystemClock.elapsedRealtime();
                // Use current adapter position
                listener.onItemRemove(holder.getAdapterPosition(), record.getQuantity());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    public interface OnWaterRemoveListener {
        /**
         * Receives the row's current position and the amount that row held.
         */
        void onItemRemove(int adapterPosition, long quantity);
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView glassImage, deleteButton;
        public TextView quantityText, timeText;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            glassImage = itemView.findViewById(R.id.glass_img);
            deleteButton = itemView.findViewById(R.id.delete);
            quantityText = itemView.findViewById(R.id.water_qty);
            timeText = itemView.findViewById(R.id.current_time);
        }
    }
}
