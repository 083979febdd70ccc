// Stand-in for the answers analytics kit: logs each event with android.util.Log.
package com.crashlytics.android.a;

import android.util.Log;

public class b_2 {
    public static b_2 c() {
        b_2 kit = b.a.a.a.c.a(b_2.class);
        if (kit == null) {
            throw new IllegalStateException("answers kit is not registered");
        }
        return kit;
    }

    public void a(m event) {
        Log.i("Answers", "content view: " + event.name + " / " + event.type + " / " + event.id);
    }
}
