// Stand-in for the push service's opened-notification result.
package com.onesignal;

public class y {
    public int c;
    public Notification d = new Notification();

    public static class Notification {
        public String k;
    }
}
