/*
 * Pager adapter backed by two parallel lists. getCount follows the fragments list, so tabItems
 * needs at least as many entries or getPageTitle throws. Tab icons are fixed by index.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.android.support.exitpage.R;

import java.util.ArrayList;

public class TabPagerAdapter extends TabPagerBase {

    private ArrayList<Fragment> fragments;
    private ArrayList<TabItem> tabItems;

    public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<TabItem> tabItems) {
        super(fm);

        this.fragments = fragments;
        this.tabItems = tabItems;

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public String getPageTitle(int position) {
        return tabItems.get(position).getTitle();
    }

    @Override
    public int getTabIconRes(int index) {
        // Indexes 0, 1 and 2 get their own drawables, and every other index gets the fourth.
        // Example: index 5 returns tab_4_selected.
        return index == 0 ? R.drawable.lib_exit_tab_1_selected : index == 1 ? R.drawable.lib_exit_tab_2_selected : index == 2 ? R.drawable.lib_exit_tab_3_selected : R.drawable.lib_exit_tab_4_selected;
    }
}
