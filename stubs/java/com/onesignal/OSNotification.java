// Stand-in for the push service's received notification.
package com.onesignal;

public class OSNotification {
    public int androidNotificationId;
    public Payload payload = new Payload();

    public static class Payload {
        public String launchURL;
    }
}
