/*
 * Checks that each database helper replaces its stored value instead of appending: after two saves
 * each helper returns only its second value, and saving to one store doesn't change the other. The
 * exit page's unnamed.AdsDatabaseHelper must read back the same catalogue the splash screen's
 * helper wrote.
 */
package com.quadevik.candyfever;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Test
    public void eachStoreKeepsOnlyItsLatestValueAndTheExitPageReadsTheSplashCatalogue() {
        Context context = RuntimeEnvironment.getApplication();
        AdsDatabaseHelper ads = new AdsDatabaseHelper(context);
        DefaultConfigDatabaseHelper config = new DefaultConfigDatabaseHelper(context);
        ads.saveAdsData("first catalogue");
        config.saveDefaultConfigData("first config");
        ads.saveAdsData("second catalogue");
        config.saveDefaultConfigData("second config");

        assertEquals(Arrays.asList("second catalogue"), ads.getAdsData());
        assertEquals(Arrays.asList("second config"), config.getDefaultConfigData());
        // A second helper class reading through loadAds sees the catalogue saved by the candyfever
        // helper.
        assertEquals(Arrays.asList("second catalogue"), new unnamed.AdsDatabaseHelper(context).loadAds());
    }
}
