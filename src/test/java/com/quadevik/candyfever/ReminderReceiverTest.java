/*
 * Drives ReminderReceiver the way its alarm does and checks what it posts and when it schedules
 * the next run. Setup starts the stub ads server, stores the catalogue and installs every Top
 * Games package except Star Drop, so Star Drop is the only candidate. Each test stores a config,
 * sends the broadcast, drains the main looper and then blocks on the receiver's pending result,
 * because the receiver finishes its work off the main thread. Only then are the notification, the
 * per-day counter in shared preferences and the next alarm read back.
 */
package com.quadevik.candyfever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastPendingResult;

import server.AdsServer;

@RunWith(RobolectricTestRunner.class)
public class ReminderReceiverTest {

    Context context;

    @Before
    public void storeCatalogueWithOneAppNotInstalled() throws Exception {
        // Serves the stub data files, so the banner and icon downloads made by the receiver can
        // succeed.
        AdsServer.start("stubs/server/data");
        context = RuntimeEnvironment.getApplication();
        // The same catalogue file the splash screen test compares against; saving it puts it where
        // the receiver reads its candidates.
        String catalogue = SplashScreenActivityTest.read(SplashScreenActivityTest.CATALOGUE);
        new AdsDatabaseHelper(context).saveAdsData(catalogue);
        // Every app of the first category but Star Drop is installed, so the reminder must pick it.
        JSONObject rows = new JSONObject(catalogue).getJSONObject("Top Games");
        // names() gives the row keys of the category; each key maps to an array of app objects
        // with a pkg_name.
        for (int i = 0; i < rows.names().length(); i++) {
            JSONArray apps = rows.getJSONArray(rows.names().getString(i));
            for (int j = 0; j < apps.length(); j++) {
                String pkg = apps.getJSONObject(j).getString("pkg_name");
                if (!pkg.equals("com.sample.stardrop")) {
                    PackageInfo info = new PackageInfo();
                    info.packageName = pkg;
                    shadowOf(context.getPackageManager()).installPackage(info);
                }
            }
        }
    }

    /** The alarm goes off: the system delivers the broadcast, and the test waits until the receiver finished. */
    private void alarmGoesOff() throws Exception {
        context.sendBroadcast(new Intent(context, ReminderReceiver.class));
        // Runs onReceive on the main looper; work the receiver handed to another thread may still
        // be running afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        receiverFinished();
    }

    private void receiverFinished() throws Exception {
        // Finds the registered ReminderReceiver and waits on the future of its pending result,
        // which completes when the receiver calls finish; if that never happens, get throws a
        // TimeoutException after 30 seconds and the test fails.
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (registered.broadcastReceiver instanceof ReminderReceiver) {
                ShadowBroadcastPendingResult result = Shadow.extract(shadowOf(registered.broadcastReceiver).getOriginalPendingResult());
                result.getFuture().get(30, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Reads the earliest alarm AlarmManager holds, requires it to repeat every half hour, and
     * returns its trigger time as a Calendar.
     */
    private Calendar nextAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarm.getIntervalMs());
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        return trigger;
    }

    /** The next alarm is at the hour addDay days ahead, or a day later when that time is past. */
    private void assertAlarm(int addDay, int hour) {
        // For example, called at 10:30 with addDay 0 and hour 9, expected becomes today at 09:00,
        // which is already past, so it moves to tomorrow at 09:00; called at 08:00 it stays today.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, addDay);
        expected.set(Calendar.HOUR_OF_DAY, hour);
        expected.set(Calendar.MINUTE, 0);
        if (expected.before(Calendar.getInstance())) {
            expected.add(Calendar.DAY_OF_MONTH, 1);
        }
        Calendar trigger = nextAlarm();
        // Only the day of year, hour and minute are compared, so the seconds and milliseconds of
        // the trigger don't matter.
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), trigger.get(Calendar.DAY_OF_YEAR));
        assertEquals(hour, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, trigger.get(Calendar.MINUTE));
    }

    @Test
    public void alarmPostsANotificationForAnAppNotInstalledAndSchedulesTheNextRollout() throws Exception {
        // The stored default config supplies the daily total and rollout hours that the alarm
        // checks below depend on.
        new DefaultConfigDatabaseHelper(context).saveDefaultConfigData(SplashScreenActivityTest.read(SplashScreenActivityTest.CONFIG));

        alarmGoesOff();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is posted under ReminderScheduler.requestCode, so looking it up by that id
        // finds it.
        Notification notification = shadowOf(manager).getNotification(ReminderScheduler.requestCode);
        assertEquals("Star Drop", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Catch the falling stars in your basket.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens the store app's page for the chosen package.
        assertEquals("market://details?id=com.sample.stardrop",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
        // The range check relies on gift_small_1 to gift_small_6 having consecutive resource ids.
        assertTrue(notification.getSmallIcon().getResId() >= R.drawable.gift_small_1
                && notification.getSmallIcon().getResId() <= R.drawable.gift_small_6);
        // The big picture is the banner from the server resized to 720x400 (the platform may scale
        // it down further), not a square gift placeholder.
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        // 720 / 400 is 1.8; the 0.02 tolerance absorbs rounding when the platform scales the
        // bitmap down.
        assertEquals(720f / 400f, (float) picture.getWidth() / picture.getHeight(), 0.02f);
        assertNotNull(notification.getLargeIcon());

        // The counter key ends with today's date in dd-MM-yyyy form, so each day reads its own
        // counter, 0 when it is absent.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        assertEquals(1, context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).getInt("totalSentToday" + today, 0));
        // One of two sent today: the next comes today at the first rollout hour, if still ahead.
        assertAlarm(0, 9);

        // Two of two sent today: the next comes tomorrow, at the following rollout hour.
        alarmGoesOff();
        assertAlarm(1, 13);
    }

    @Test
    public void alarmReturnsWhileThePicturesAreStillDownloading() throws Exception {
        new DefaultConfigDatabaseHelper(context).saveDefaultConfigData(SplashScreenActivityTest.read(SplashScreenActivityTest.CONFIG));
        // A socket bound to a free port that never accepts or answers, so downloads from it hang
        // instead of failing at once.
        try (ServerSocket stalled = new ServerSocket(0)) {
            String link = "http://localhost:" + stalled.getLocalPort() + "/picture.png";
            // Replaces the catalogue with one uninstalled app whose icon and banner both point at
            // the stalled socket.
            new AdsDatabaseHelper(context).saveAdsData("{\"Top Games\": {\"Slow\": [{\"app_name\": \"Slow Star\", \"icon_url\": \""
                    + link + "\", \"banner_url\": \"" + link + "\", \"pkg_name\": \"com.sample.slow\", \"app_desc\": \"Slow.\"}]}}");
            long start = System.currentTimeMillis();
            context.sendBroadcast(new Intent(context, ReminderReceiver.class));
            shadowOf(Looper.getMainLooper()).idle();
            // The broadcast must return within five seconds even though its downloads are stuck.
            assertTrue(System.currentTimeMillis() - start < 5000);
        }
        // The picture server is gone: the notification goes out with a gift picture.
        receiverFinished();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Slow Star", shadowOf(manager).getNotification(ReminderScheduler.requestCode)
                .extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void noAppToPromotePostsNothingButSchedulesTheNextReminder() throws Exception {
        new DefaultConfigDatabaseHelper(context).saveDefaultConfigData(SplashScreenActivityTest.read(SplashScreenActivityTest.CONFIG));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With Star Drop installed as well, no catalogue app is left to promote.
        PackageInfo stardrop = new PackageInfo();
        stardrop.packageName = "com.sample.stardrop";
        shadowOf(context.getPackageManager()).installPackage(stardrop);

        alarmGoesOff();
        assertEquals(0, shadowOf(manager).size());
        // Nothing is posted, yet the alarm matches the first test's schedule, so the rollout still
        // advances: today at 9 now, tomorrow at 13 after the next run.
        assertAlarm(0, 9);

        // A catalogue that is not JSON must also post nothing and still schedule.
        new AdsDatabaseHelper(context).saveAdsData("not a catalogue");
        alarmGoesOff();
        assertEquals(0, shadowOf(manager).size());
        assertAlarm(1, 13);
    }

    @Test
    public void aRolloutIndexPastAShorterConfigStartsAgainAtItsFirstHour() throws Exception {
        new DefaultConfigDatabaseHelper(context).saveDefaultConfigData(
                "{\"is_service_enabled\": \"true\", \"total_in_day\": \"2\", \"time_rollout\": [\"10\", \"15\"]}");
        // nextNTime 2 lies past this two-hour list, whose indices are 0 and 1, so the receiver has
        // to start again at index 0, hour 10.
        context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).edit().putInt("nextNTime", 2).commit();

        alarmGoesOff();

        assertAlarm(0, 10);
    }

    @Test
    public void configThatDoesNotParseFallsBackToOnceADayAtNineThirteenAndTwenty() throws Exception {
        // With an unparsable config, one run must put the next alarm at 9 the following day.
        new DefaultConfigDatabaseHelper(context).saveDefaultConfigData("not a config");

        alarmGoesOff();

        assertAlarm(1, 9);
    }

    @Test
    public void bootSchedulesTheReminderAgainOneHourAhead() {
        Calendar expected = Calendar.getInstance();
        // Taken before the call; the 60-second tolerance below covers the time between this and
        // the scheduling.
        expected.add(Calendar.HOUR_OF_DAY, 1);

        // BootReceiver is called directly rather than through a broadcast.
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(expected.getTimeInMillis(), alarm.getTriggerAtMs(), 60000);
    }
}
