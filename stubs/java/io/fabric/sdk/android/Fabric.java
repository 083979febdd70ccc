// Stand-in for the analytics kit registry (the analytics service is not rebuilt): keeps the kits
// registered last.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Object[] kits = new Object[0];

    public static void with(Context context, Object... kits) {
        Fabric.kits = kits;
    }

    public static <T> T getKit(Class<T> kitClass) {
        for (Object kit : kits) {
            if (kitClass.isInstance(kit)) {
                return kitClass.cast(kit);
            }
        }
        return null;
    }
}
