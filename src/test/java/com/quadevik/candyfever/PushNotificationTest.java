/*
 * Checks that a received OneSignal notification cancels the app's posted notifications only when
 * its launch URL names the store page of an installed package. Two notifications are posted
 * through the real NotificationManager first, so the count can be seen to stay at two or drop to
 * zero.
 */
package com.quadevik.candyfever;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * Posts notifications with ids 1 and 2, each with the gift icon, and returns the manager so
     * the caller can count them through its shadow.
     */
    private NotificationManager postTwo(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id = 1; id <= 2; id++) {
            manager.notify(id, new Notification.Builder(context).setSmallIcon(R.drawable.gift_small_1).build());
        }
        return manager;
    }

    /**
     * Builds a notification whose launch URL is the web store page of packageName and hands it to
     * OneSignal.notificationReceived.
     */
    private void receive(int id, String packageName) {
        OSNotification notification = new OSNotification();
        notification.androidNotificationId = id;
        notification.payload.launchURL = "https://play.google.com/store/apps/details?id=" + packageName;
        OneSignal.notificationReceived(notification);
    }

    @Test
    public void receivingANotificationForAnInstalledAppCancelsTheNotifications() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.sample.bubblepop";
        shadowOf(context.getPackageManager()).installPackage(installed);
        NotificationManager manager = postTwo(context);

        // Nothing is installed under this name, so both notifications must stay.
        receive(1, "com.sample.jellyjump");
        assertEquals(2, shadowOf(manager).size());

        receive(1, "com.sample.bubblepop");
        assertEquals(0, shadowOf(manager).size());
    }
}
