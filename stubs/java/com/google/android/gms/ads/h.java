// Stand-in: the interstitial under its other name.
package com.google.android.gms.ads;

import android.content.Context;

public class h extends InterstitialAd {
    public h(Context context) {
        super(context);
    }

    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    public void a(c_2 request) {
        loadAd(request);
    }

    public void a(a_2 listener) {
        setAdListener(listener);
    }
}
