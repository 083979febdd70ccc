/*
 * Application subclass that starts OneSignal with a handler that drops incoming notifications for
 * apps already on the device. For each received notification the handler turns the launch link
 * into a package name and checks it with isPackageInstalled. When the package is found, it calls
 * cancelNotifications.
 */
package com.quadevik.candyfever;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

public class mApp extends android.support.multidex.MultiDexApplication
{
  @Override
  public void onCreate()
  {
    super.onCreate();
      android.support.multidex.MultiDex.install(this);
      OneSignal.startInit(this)
      .setNotificationReceivedHandler(new NotificationReceivedHandler())
      .init();
  }
  private class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler
  {
    @Override
    public void notificationReceived(OSNotification notification)
    {
      // The launch link, with the store-link prefix stripped, is treated as a package name. When
      // that package is already installed, the notifications are removed.
      if (isPackageInstalled(mApp.this, notification.payload.launchURL.replace("https://play.google.com/store/apps/details?id=", ""))) {
        cancelNotifications(mApp.this, notification.androidNotificationId);
      }
    }
  }
  /**
   * cancel(id) removes the one notification, and cancelAll then clears every notification this app
   * has posted, so unrelated ones go too.
   */
  public static void cancelNotifications(Context context, int id)
  {
    NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

    manager.cancel(id);
    manager.cancelAll();
  }
  public static boolean isPackageInstalled(Context context, String packageName)
  {
    // getApplicationInfo throws NameNotFoundException for an unknown package, which leaves the
    // result false.
    boolean installed = false;
    try
    {
      context.getPackageManager().getApplicationInfo(packageName, 0);
      installed = true;
    }
    catch (PackageManager.NameNotFoundException e) {}
    return installed;
  }
}
