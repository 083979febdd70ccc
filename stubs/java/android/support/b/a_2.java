// Stand-in for the support library's multidex installer: this runtime loads every dex itself.
package android.support.b;

import android.content.Context;

public class a_2 {
    public static void a(Context context) {
    }
}
