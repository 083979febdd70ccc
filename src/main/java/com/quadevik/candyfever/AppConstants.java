/*
 * Holds static settings and lists shared across the app. prefsName names the SharedPreferences
 * file where the reminder counters, the rotating hour index and the first-run flag are stored.
 */
package com.quadevik.candyfever;

import java.util.ArrayList;

// holder for shared settings and data lists
public class AppConstants {

    public static int maxItemsA = 10;
    public static int maxItemsB = 16;
    public static int defaultHourLimit = 20;
    public static int defaultPerDay= 2;
    public static int notificationId= 0;
    /**
     * Renaming this value opens a different preferences file, so values stored under the old name
     * are no longer read.
     */
    public static String prefsName= "MY_PREFS_NAME";



    public static ArrayList<String> appNameList = new ArrayList<>();
    public static ArrayList<String> iconUrlList = new ArrayList<>();
    public static ArrayList<String> bannerUrlList = new ArrayList<>();
    public static ArrayList<String> packageNameList = new ArrayList<>();
    public static ArrayList<String> descriptionList = new ArrayList<>();
    }
