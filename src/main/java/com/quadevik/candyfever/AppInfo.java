package com.quadevik.candyfever;

/**
 * One app of the ads catalogue, as the reminder notification shows it: the exit page's app under
 * the name the reminder reads.
 */
public class AppInfo extends unnamed.AppInfo {

    public AppInfo(String appName, String iconUrl, String bannerUrl, String packageName, String description,
                   String size, String rating, String updateTime, String version) {
        super(appName, iconUrl, bannerUrl, packageName, description, size, rating, updateTime, version);
    }

    public String getAppName() {
        return getName();
    }
}
