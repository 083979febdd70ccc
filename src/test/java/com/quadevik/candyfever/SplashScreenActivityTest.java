package com.quadevik.candyfever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;


import java.time.Duration;

import org.cocos2dx.lib.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private ActivityController<SplashScreenActivity> startOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(SplashScreenActivity.class).setup();
    }

    @Test
    public void offlineOpensTheGameAfterThreeSecondsThroughTheInterstitial() {
        ActivityController<SplashScreenActivity> controller = startOffline();
        SplashScreenActivity splash = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        // The interstitial was shown and closed: its listener loaded a fresh one before the game.
        assertEquals(true, splash.interstitialAd.a());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void backBeforeTheDelayCancelsTheGameStart() {
        ActivityController<SplashScreenActivity> controller = startOffline();
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
