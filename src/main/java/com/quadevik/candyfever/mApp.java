package com.quadevik.candyfever;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.onesignal.ah;
import com.onesignal.y;

public class mApp extends android.support.multidex.MultiDexApplication
{
  @Override
  public void onCreate()
  {
    super.onCreate();
      android.support.multidex.MultiDex.install(this);
      ah.a(this)
      .a(new NotificationOpenHandler())
      .a();
  }
  private class NotificationOpenHandler implements ah.j
  {
    @Override
    public void a(y result)
    {
      // result.d.k, with the store-link prefix stripped, is treated as a package name. When that
      // package is already installed, the notifications are removed.
      if (isPackageInstalled(mApp.this, result.d.k.toString().replace("https://play.google.com/store/apps/details?id=", ""))) {
        cancelNotifications(mApp.this, result.c);
      }
    }
  }
  public static void cancelNotifications(Context context, int id)
  {
    NotificationManager manager = (NotificationManager)context.getSystemService("notification");

    manager.cancel(id);
    // cancelAll also removes every other notification this app has posted, not just the one
    // matching id.
    manager.cancelAll();
  }
  /**
   * Returns true only when the package manager resolves the name. NameNotFoundException means the
   * package is absent.
   */
  public static boolean isPackageInstalled(Context context, String packageName)
  {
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
