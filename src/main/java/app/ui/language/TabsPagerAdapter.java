/*
 * Supplies fragments to a pager by tab title: addFragment appends the title to an ordered list and
 * maps the title to its fragment, and getItem turns a position into a title and then into a
 * fragment. Tabs therefore appear in the order of the addFragment calls.
 */
package app.ui.language;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabsPagerAdapter extends FragmentPagerAdapter{

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public List<String> titles = new ArrayList<>();
    public HashMap<String, Fragment> fragments = new HashMap<>();

    /**
     * Adding a title twice keeps both list entries but only the later fragment, and getCount,
     * which counts the map, then reports one fewer page than there are titles.
     */
    public void addFragment(String title, Fragment fragment){
        this.titles.add(title);
        this.fragments.put(title, fragment);
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        String tabId = this.titles.get(position);
        return this.fragments.get(tabId);
    }

    @Override
    public int getCount() {
        return this.fragments != null ? this.fragments.size() : 0;
    }
}
