// Stand-in for the analytics kit registry (the analytics service is not rebuilt): keeps the kits
// registered last.
package b.a.a.a;

import android.content.Context;

public class c {
    private static Object[] kits = new Object[0];

    public static void a(Context context, Object... kits) {
        c.kits = kits;
    }

    public static <T> T a(Class<T> kitClass) {
        for (Object kit : kits) {
            if (kitClass.isInstance(kit)) {
                return kitClass.cast(kit);
            }
        }
        return null;
    }
}
