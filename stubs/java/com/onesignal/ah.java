// Stand-in for the push service (not rebuilt): init keeps the handler, and notificationOpened
// delivers an opened notification to it as the service would.
package com.onesignal;

import android.content.Context;

public class ah {
    private static j handler;

    public interface j {
        void a(y result);
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    public static void notificationOpened(y result) {
        if (handler != null) {
            handler.a(result);
        }
    }

    public static class Builder {
        private j openHandler;

        public Builder a(j openHandler) {
            this.openHandler = openHandler;
            return this;
        }

        public void a() {
            handler = openHandler;
        }
    }
}
