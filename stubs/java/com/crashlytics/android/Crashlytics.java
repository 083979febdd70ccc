// Stand-in for the crash reporting kit (not rebuilt).
package com.crashlytics.android;

public class Crashlytics {
}
