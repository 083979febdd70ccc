// Stand-in for the support library's notification compat styles: the big-picture style on the
// platform Notification.BigPictureStyle.
package android.support.v4.app;

import android.app.Notification;
import android.graphics.Bitmap;

public class NotificationCompat {
    /**
     * Unlike the support class, it extends no Style and exposes a platform style.
     */
    public static class BigPictureStyle {
        public final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

        public BigPictureStyle setBigContentTitle(CharSequence bigTitle) {
            style.setBigContentTitle(bigTitle);
            return this;
        }

        public BigPictureStyle setSummaryText(CharSequence summary) {
            style.setSummaryText(summary);
            return this;
        }

        public BigPictureStyle bigPicture(Bitmap picture) {
            style.bigPicture(picture);
            return this;
        }
    }
}
