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
import com.zalvedor.waterdrinkingreminderalarm.crosspromoactivity.CrossPromoMainActivity;

import java.util.List;

import s6.PromoAppEntry;

public class PromoAppAdapter extends RecyclerView.Adapter<PromoAppAdapter.PromoAppViewHolder> {

    public Context context;
    public List<PromoAppEntry> apps;

    public PromoAppAdapter(Context context, List<PromoAppEntry> apps) {
        this.context = context;
        this.apps = apps;
    }

    @NonNull
    @Override
    public PromoAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.promo_app_item, parent, false);
        return new PromoAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PromoAppViewHolder holder, int position) {
        final PromoAppEntry app = apps.get(position);
        holder.name.setText(app.getName());
        Picasso.with(context).load(app.getIcon()).into(holder.icon);
        // A tap opens the app's store page through the screen's openStoreLink, which toasts offline.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CrossPromoMainActivity) context).openStoreLink(
                        "https://play.google.com/store/apps/details?id=" + app.getPackageName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class PromoAppViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView name;

        public PromoAppViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.promo_icon);
            name = itemView.findViewById(R.id.promo_name);
        }
    }
}
