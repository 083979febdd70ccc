package com.quadevik.candyfever;

/**
 * One app of the ads catalogue, as the reminder notification shows it.
 */
public class AppInfo {

    private String appName;
    private String iconUrl;
    private String bannerUrl;
    private String packageName;
    private String description;

    /**
     * The last four values are not kept: ReminderReceiver passes them as "".
     */
    public AppInfo(String appName, String iconUrl, String bannerUrl, String packageName, String description,
                   String size, String rating, String updateTime, String version) {
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.bannerUrl = bannerUrl;
        this.packageName = packageName;
        this.description = description;
    }

    public String getAppName() {
        return appName;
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
}
