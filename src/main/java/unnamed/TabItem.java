/*
 * Immutable holder for one tab's title, read by TabPagerAdapter.getPageTitle.
 */
package unnamed;

public class TabItem {

    private String title;

    public TabItem(String title) {

        this.title = title;

    }

    public String getTitle() {

        return this.title;

    }

}
