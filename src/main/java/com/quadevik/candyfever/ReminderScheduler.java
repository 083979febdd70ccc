/*
 * Arms repeating alarms that send a broadcast to ReminderReceiver, and switches on BootReceiver.
 * Both scheduling methods build the same PendingIntent: same receiver, same requestCode,
 * FLAG_UPDATE_CURRENT. AlarmManager therefore treats them as one alarm, and the latest call
 * replaces whichever daily or half-hourly schedule was set before. The last PendingIntent and the
 * AlarmManager are kept in static fields written by both methods.
 */
package com.quadevik.candyfever;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

public class ReminderScheduler {


  private static PendingIntent reminderIntent;
  private static AlarmManager alarmManager;
  /**
   * Shared by both scheduling methods. Passing a different code for one call would create a
   * second, independent alarm rather than replacing the current one.
   */
  public static int    requestCode=100;

  public static NotificationManager getNotificationManager(Context context)
  {
    NotificationManager mNotificationManager =
            (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    return mNotificationManager;

  }

  public static void scheduleDailyReminder(Context context,int year,int month,int day,int hours,int minute)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    // Seconds and milliseconds keep the current clock's values. Month is zero-based as in
    // Calendar, so month 0 with day 15 means 15 January, and the log prints the month zero-based
    // too.
    calendar.set(year, month, day, hours, minute);
    String calTime = calendar.get(Calendar.DAY_OF_MONTH)+"-"+calendar.get(Calendar.MONTH)+"-"+calendar.get(Calendar.YEAR)+"- at "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE);
    Log.w("msg", "scheduleRepeatingRTCN " + calTime);
    Log.w("msg","calendar.getTimeInMillis()  "+calendar.getTimeInMillis());
    Intent intent = new Intent(context, ReminderReceiver.class);
    reminderIntent =
            PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    // Inexact repeating lets the system shift delivery. If the start time has already passed, the
    // first alarm fires promptly and then repeats every day.
    alarmManager.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.getTimeInMillis(),
            AlarmManager.INTERVAL_DAY,
            reminderIntent);
  }
  public static void scheduleHalfHourlyReminder(Context context, long startTimeInMillis)
  {
    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    // The start is an absolute epoch time; the calendar only formats it for the log.
    calendar.setTimeInMillis(startTimeInMillis);
    String calTime = calendar.get(Calendar.DAY_OF_MONTH)+"-"+calendar.get(Calendar.MONTH)+"-"+calendar.get(Calendar.YEAR)+"- at "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE);
    Log.w("msg", "scheduleRepeatingRTCN " + calTime);
    Log.w("msg","calendar.getTimeInMillis()  "+calendar.getTimeInMillis());
    Intent intent = new Intent(context, ReminderReceiver.class);
    reminderIntent =
            PendingIntent.getBroadcast(context,requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    alarmManager.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.getTimeInMillis(),
            AlarmManager.INTERVAL_HALF_HOUR,
            reminderIntent);
  }
  public static void enableBootReceiver(Context context)
  {
    ComponentName receiver = new ComponentName(context, BootReceiver.class);
    PackageManager pm = context.getPackageManager();

    // DONT_KILL_APP keeps the running process alive while the component state changes.
    pm.setComponentEnabledSetting(receiver,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP);
  }
}
