// Stand-in for the support library's notification compat styles: the big-picture style on the
// platform Notification.BigPictureStyle.
package android.support.v4.app;

import android.app.Notification;
import android.graphics.Bitmap;

public class ae {
    public static class b_2 {
        public final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

        public b_2 a(CharSequence bigTitle) {
            style.setBigContentTitle(bigTitle);
            return this;
        }

        public b_2 b(CharSequence summary) {
            style.setSummaryText(summary);
            return this;
        }

        public b_2 a(Bitmap picture) {
            style.bigPicture(picture);
            return this;
        }
    }
}
