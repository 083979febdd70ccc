// Stand-in for the ad mediation adapter class, named only as a key.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
