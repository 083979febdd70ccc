package com.quadevik.candyfever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Alarms do not survive a reboot, so the reminder is scheduled again one hour ahead, the way the
 * splash screen schedules the first one.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Calendar nextTrigger = Calendar.getInstance(TimeZone.getDefault());
            nextTrigger.add(Calendar.HOUR_OF_DAY, 1);
            ReminderScheduler.scheduleDailyReminder(context, nextTrigger.get(Calendar.YEAR), nextTrigger.get(Calendar.MONTH), nextTrigger.get(Calendar.DAY_OF_MONTH), nextTrigger.get(Calendar.HOUR_OF_DAY), nextTrigger.get(Calendar.MINUTE));
        }
    }
}
