package r6;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalvedor.waterdrinkingreminderalarm.crosspromoactivity.CrossPromoMainActivity;

import java.util.List;

import s6.PromoAppEntry;

/**
 * The grid's rows: those of the exit dialog, and a tap opens the app's store page.
 */
public class PromoAppAdapter extends PromoDialogAdapter {

    public PromoAppAdapter(Context context, List<PromoAppEntry> apps) {
        super(context, apps);
    }

    @Override
    public void onBindViewHolder(@NonNull PromoDialogViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final PromoAppEntry app = apps.get(position);
        // A tap opens the app's store page through the screen's openStoreLink, which toasts offline.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CrossPromoMainActivity) context).openStoreLink(
                        "https://play.google.com/store/apps/details?id=" + app.getPackageName());
            }
        });
    }
}
