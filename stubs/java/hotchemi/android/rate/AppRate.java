// Stand-in for the rate prompt library: counts launches and keeps the install date in
// SharedPreferences, and asks for a rating once the set conditions are met.
package hotchemi.android.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRate {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static AppRate instance;

    private SharedPreferences prefs;
    private int installDays = 10;
    private int launchTimes = 10;
    private int remindInterval = 1;
    private boolean showLater = true;
    private boolean debug;
    private OnClickButtonListener listener;

    public static AppRate with(Context context) {
        if (instance == null) {
            instance = new AppRate();
        }
        instance.prefs = context.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE);
        return instance;
    }

    public AppRate setInstallDays(int installDays) {
        this.installDays = installDays;
        return this;
    }

    public AppRate setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public AppRate setRemindInterval(int remindInterval) {
        this.remindInterval = remindInterval;
        return this;
    }

    public AppRate setShowLaterButton(boolean showLater) {
        this.showLater = showLater;
        return this;
    }

    public AppRate setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public AppRate setOnClickButtonListener(OnClickButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public void monitor() {
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getLong("install_date", 0) == 0) {
            editor.putLong("install_date", System.currentTimeMillis());
        }
        editor.putInt("launch_times", prefs.getInt("launch_times", 0) + 1).apply();
    }

    private boolean shouldShow() {
        long now = System.currentTimeMillis();
        return !prefs.getBoolean("done", false)
                && prefs.getInt("launch_times", 0) >= launchTimes
                && now - prefs.getLong("install_date", now) >= installDays * DAY
                && now - prefs.getLong("remind_date", 0) >= remindInterval * DAY;
    }

    /**
     * This returns nothing, while the library's method returns whether the dialog was shown; the
     * title, message and button labels here are fixed English strings rather than the library's
     * string resources.
     */
    public static void showRateDialogIfMeetsConditions(final Activity activity) {
        final AppRate prompt = with(activity);
        if (!prompt.debug && !prompt.shouldShow()) {
            return;
        }
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = prompt.prefs.edit();
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    editor.putLong("remind_date", System.currentTimeMillis());
                } else {
                    editor.putBoolean("done", true);
                }
                editor.apply();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                }
                if (prompt.listener != null) {
                    prompt.listener.onClickButton(which);
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate It Now", onClick)
                .setNegativeButton("No, Thanks", onClick);
        if (prompt.showLater) {
            builder.setNeutralButton("Remind Me Later", onClick);
        }
        builder.show();
    }
}
