/*
 * Holds one app's nine string values, all set once by the constructor and read back through
 * getters only.
 */
package unnamed;

/**
 * One app of the exit page, with the labels drawn for it from ExitConstants.
 */
public class AppInfo {

    private String name;
    private String iconUrl;
    private String bannerUrl;
    private String packageName;
    private String description;
    private String size;
    private String rating;
    private String updateTime;
    private String version;

    /**
     * Every parameter is a String, so the compiler cannot catch arguments passed out of order.
     * MoreAppActivity passes its randomly drawn labels in the last four places.
     */
    public AppInfo(String name, String iconUrl, String bannerUrl, String packageName, String description,
                   String size, String rating, String updateTime, String version) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.bannerUrl = bannerUrl;
        this.packageName = packageName;
        this.description = description;
        this.size = size;
        this.rating = rating;
        this.updateTime = updateTime;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDescription() {
        return description;
    }

    public String getSize() {
        return size;
    }

    public String getRating() {
        return rating;
    }

    /**
     * RankedAppListAdapter puts this value into the app_update_time text of each card.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public String getVersion() {
        return version;
    }
}
