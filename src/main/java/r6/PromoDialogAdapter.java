/*
 * Binds a list of promo entries to rows inflated from promo_app_item, setting each row's name text
 * and loading its icon URL into the row's image with Picasso. The list is kept by reference and
 * typed with a wildcard, so a list of PromoDialogApp or of PromoAppEntry both fit. PromoAppAdapter
 * reuses this binding and adds a click on top.
 */
package r6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zalvedor.waterdrinkingreminderalarm.R;

import java.util.List;

import s6.PromoAppEntry;

/**
 * An icon and a name a row. Taps are handled by the exit dialog through RecyclerTouchListener.
 */
public class PromoDialogAdapter extends RecyclerView.Adapter<PromoDialogAdapter.PromoDialogViewHolder> {

    public Context context;
    public List<? extends PromoAppEntry> apps;

    public PromoDialogAdapter(Context context, List<? extends PromoAppEntry> apps) {
        this.context = context;
        this.apps = apps;
    }

    @NonNull
    @Override
    public PromoDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row gets proper layout params, but false leaves attaching to
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.promo_app_item, parent, false);
        return new PromoDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PromoDialogViewHolder holder, int position) {
        PromoAppEntry app = apps.get(position);
        holder.name.setText(app.getName());
        // Picasso loads asynchronously, and a new load into the same ImageView cancels the older
        // one, so a recycled row does not end up with a stale icon.
        Picasso.with(context).load(app.getIcon()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Looks up both views once per holder, so binding a recycled row needs no further
     * findViewById.
     */
    public class PromoDialogViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView name;

        public PromoDialogViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.promo_icon);
            name = itemView.findViewById(R.id.promo_name);
        }
    }
}
