/*
 * Pager adapter base that makes subclasses supply a title and an icon resource for each tab index.
 */
package unnamed;

import android.support.v4.app.FragmentManager;

public abstract class TabPagerBase extends android.support.v4.app.FragmentPagerAdapter {

    public TabPagerBase(FragmentManager fm) {
        super(fm);
    }

    public abstract String getPageTitle(int index);

    public abstract int getTabIconRes(int index);
}
