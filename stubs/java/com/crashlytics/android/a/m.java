// Stand-in for the answers content-view event.
package com.crashlytics.android.a;

public class m {
    String name;
    String type;
    String id;

    public m b(String name) {
        this.name = name;
        return this;
    }

    public m c(String type) {
        this.type = type;
        return this;
    }

    public m a(String id) {
        this.id = id;
        return this;
    }
}
