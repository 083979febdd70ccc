// Stand-in: the ad request and its builder under their other names.
package com.google.android.gms.ads;

import android.os.Bundle;

public class c_2 extends AdRequest {
    public static class a_2 extends AdRequest.Builder {
        public a_2 a(Class<?> adapter, Bundle extras) {
            addNetworkExtrasBundle(adapter, extras);
            return this;
        }

        @Override
        public a_2 a(boolean childDirected) {
            super.a(childDirected);
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
