/*
 * Carries a parsed reminder schedule: whether reminders run, how many may go out per day, and the
 * hours of the day to fire at, kept as strings.
 */
package com.quadevik.candyfever;

import java.util.ArrayList;

public class RolloutConfig{
    boolean enabled;
    int totalPerDay;
    ArrayList<String> timeRollout = new ArrayList<String>();
    public RolloutConfig(boolean isEnabled,int totalPerDay,ArrayList<String> timeRollout){
        this.enabled = isEnabled;
        this.totalPerDay = totalPerDay;
        this.timeRollout = timeRollout;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ArrayList<String> getTimeRollout() {
        return timeRollout;
    }

    public int getTotalPerDay() {
        return totalPerDay;
    }
}
