// Stand-in for the support library's fragment pager adapter: shows one page's fragment in a
// container through the fragment manager.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        fragmentManager.beginTransaction().replace(container.getId(), fragment).commitNow();
        return fragment;
    }
}
