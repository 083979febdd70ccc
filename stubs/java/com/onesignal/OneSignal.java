// Stand-in for the push service (not rebuilt): init keeps the handler, and notificationReceived
// delivers a received notification to it as the service would.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private static NotificationReceivedHandler handler;

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void notificationReceived(OSNotification notification) {
        if (handler != null) {
            handler.notificationReceived(notification);
        }
    }

    public static class Builder {
        private NotificationReceivedHandler receivedHandler;

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler receivedHandler) {
            this.receivedHandler = receivedHandler;
            return this;
        }

        public void init() {
            handler = receivedHandler;
        }
    }
}
