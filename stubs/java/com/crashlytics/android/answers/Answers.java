// Stand-in for the answers analytics kit: logs each event with android.util.Log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    public static Answers getInstance() {
        Answers kit = io.fabric.sdk.android.Fabric.getKit(Answers.class);
        if (kit == null) {
            throw new IllegalStateException("answers kit is not registered");
        }
        return kit;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", "content view: " + event.name + " / " + event.type + " / " + event.id);
    }
}
