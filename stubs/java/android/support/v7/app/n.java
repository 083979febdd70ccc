// Stand-in for the support library's notification compat: its builder hands on to the platform
// Notification.Builder.
package android.support.v7.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.ae;

public class n {
    public static class b_2 {
        private final Notification.Builder builder;

        public b_2(Context context) {
            builder = new Notification.Builder(context);
        }

        public b_2 a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public b_2 b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public b_2 a(int smallIcon) {
            builder.setSmallIcon(smallIcon);
            return this;
        }

        public b_2 a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public b_2 c(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public b_2 a(PendingIntent contentIntent) {
            builder.setContentIntent(contentIntent);
            return this;
        }

        public b_2 a(ae.b_2 style) {
            builder.setStyle(style.style);
            return this;
        }

        public b_2 a(boolean showWhen) {
            builder.setShowWhen(showWhen);
            return this;
        }

        public b_2 d(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public b_2 a(Bitmap largeIcon) {
            builder.setLargeIcon(largeIcon);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }
}
