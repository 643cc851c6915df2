/*
 * Feeds an AdapterView with menu rows, each an icon and a title taken from a MenuItem2. Rows are
 * inflated from menu_item_row only when no recycled view is offered.
 */
package v6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvedor.waterdrinkingreminderalarm.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    public Context context;
    public List<MenuItem2> items;

    public MenuAdapter(Context context, List<MenuItem2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id because items carry no id of their own, so ids shift
        // whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is an old row being reused; it still shows its previous item,
        // which is why both the icon and the title are set again below on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_item_row, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.menu_icon);
        TextView title = convertView.findViewById(R.id.menu_title);
        icon.setImageResource(items.get(position).getIconRes());
        title.setText(items.get(position).getTitle());
        return convertView;
    }
}
