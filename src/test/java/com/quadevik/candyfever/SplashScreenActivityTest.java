/*
 * Runs SplashScreenActivity under Robolectric and checks what it stores, schedules and starts.
 * Online against the stub ads server, it stores the catalogue through AdsDatabaseHelper and, on
 * the first run only, the config through DefaultConfigDatabaseHelper and the reminder alarm, then
 * starts AppActivity; the tests poll the main looper until that start appears. Offline, the game
 * starts after three seconds unless Back is pressed first. CATALOGUE, CONFIG and read are
 * package-visible so ReminderReceiverTest can load the same data.
 */
package com.quadevik.candyfever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;


import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;

import org.cocos2dx.lib.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import server.AdsServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * Paths relative to the working directory; the values the app should have stored are read back
     * from these same files.
     */
    static final String CATALOGUE = "stubs/server/data/getadsdata.json";
    static final String CONFIG = "stubs/server/data/defaultconfiguration.json";

    /**
     * Reads a whole file as UTF-8 text; a missing path makes readAllBytes throw.
     */
    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until the splash screen starts the next activity, as the system would. */
    static Intent awaitNextActivity(Activity activity) throws Exception {
        // Up to 200 rounds of 50 ms, about ten seconds, so downloads on other threads can post
        // their results to the main looper between idles.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric removes the intent it returns, so each start is reported once.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    @Test
    public void firstRunOnlineStoresCatalogueAndConfigSchedulesTheReminderAndOpensTheGame() throws Exception {
        AdsServer.start("stubs/server/data");
        Context context = RuntimeEnvironment.getApplication();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Taken right after setup, so the alarm about one hour ahead can be matched within a
        // minute.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.HOUR_OF_DAY, 1);

        Intent started = awaitNextActivity(splash);
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        // The server refuses a POST without pkg_id, so the stored catalogue shows it was sent.
        assertEquals(read(CATALOGUE).trim(), new AdsDatabaseHelper(context).getAdsData().get(0));
        assertEquals(read(CONFIG), new DefaultConfigDatabaseHelper(context).getDefaultConfigData().get(0));

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(expected.getTimeInMillis(), alarm.getTriggerAtMs(), 60000);
        // The first run sets a daily repeating alarm and enables BootReceiver, which reschedules
        // the reminder after a reboot.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, BootReceiver.class)));
    }

    @Test
    public void laterRunStoresTheCatalogueAgainWithoutFetchingTheConfig() throws Exception {
        AdsServer.start("stubs/server/data");
        Context context = RuntimeEnvironment.getApplication();
        // isFrist 0 marks the first run as done, so the splash screen should neither fetch the
        // config nor set the alarm.
        context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).edit().putInt("isFrist", 0).commit();
        // A stale value the fresh download must replace, since the store keeps only its latest
        // value.
        new AdsDatabaseHelper(context).saveAdsData("old");

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals(AppActivity.class.getName(), awaitNextActivity(splash).getComponent().getClassName());
        assertEquals(read(CATALOGUE).trim(), new AdsDatabaseHelper(context).getAdsData().get(0));
        assertTrue(new DefaultConfigDatabaseHelper(context).getDefaultConfigData().isEmpty());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    private ActivityController<SplashScreenActivity> startOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the activity take its offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(SplashScreenActivity.class).setup();
    }

    @Test
    public void offlineOpensTheGameAfterThreeSecondsThroughTheInterstitial() {
        ActivityController<SplashScreenActivity> controller = startOffline();
        SplashScreenActivity splash = controller.get();
        // At 2.9 s nothing has started; 200 ms more passes the three-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        // The interstitial was shown and closed: its listener loaded a fresh one before the game.
        assertEquals(true, splash.interstitialAd.isLoaded());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void backBeforeTheDelayCancelsTheGameStart() {
        ActivityController<SplashScreenActivity> controller = startOffline();
        // Back is pressed right after setup, before the delay ends; five seconds of looper time
        // then pass without any start.
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
