// The start: plays the host's part under Robolectric. It starts the ads server stand-in, lets
// Robolectric create the app from its manifest, launches the launcher activity, runs its
// background work and main looper, starts each activity the app asks for, and prints each screen
// it reaches with what the app stored and scheduled.
// Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadevik.candyfever.AdsDatabaseHelper;
import com.quadevik.candyfever.BootReceiver;
import com.quadevik.candyfever.DefaultConfigDatabaseHelper;

import java.time.Duration;
import java.util.Date;

import org.cocos2dx.lib.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import server.AdsServer;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Starts the server on the stub data directory before any activity runs, so the launcher
        // screen's requests can reach it.
        AdsServer.start("stubs/server/data");
        Context app = RuntimeEnvironment.getApplication();
        // The package's launch intent names the launcher activity, which is where the chain of
        // screens begins.
        Activity current = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The loop runs at most 400 rounds. Each round advances the looper by 50 ms and also
        // sleeps 50 ms of real time so background threads can finish. It stops as soon as the game
        // activity is the current screen.
        for (int i = 0; i < 400 && !(current instanceof AppActivity); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            // Only the current activity's started intents are checked, so an intent started by an
            // earlier screen is never picked up.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                current = launch(next);
            }
        }

        System.out.println("== Stored and scheduled");
        String catalogue = String.join("", new AdsDatabaseHelper(app).getAdsData());
        System.out.println("ads catalogue (AdsManager): " + catalogue.length() + " characters, categories "
                + (catalogue.isEmpty() ? "none" : new org.json.JSONObject(catalogue).names()));
        System.out.println("default config (DefaultConfig): " + String.join("", new DefaultConfigDatabaseHelper(app).getDefaultConfigData()).trim());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Shows only the next alarm due, not every alarm.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        System.out.println("reminder alarm: " + (alarm == null ? "none" : new Date(alarm.getTriggerAtMs())));
        // Only an explicit ENABLED state prints true; the default state prints false.
        System.out.println("boot receiver enabled: " + (app.getPackageManager().getComponentEnabledSetting(
                new ComponentName(app, BootReceiver.class)) == android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED));
    }

    private static Activity launch(Intent intent) throws Exception {
        // The intent must name its component explicitly, or getComponent returns null here.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and visible, so the printed texts are those of a fully
        // shown screen.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        System.out.println("== Screen: " + activityClass.getSimpleName() + " (title \"" + activity.getTitle() + "\")");
        printTexts(activity.getWindow().getDecorView());
        return activity;
    }

    private static void printTexts(View view) {
        // Hidden subtrees are skipped, so only text a user could see gets printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out to keep the listing short.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
