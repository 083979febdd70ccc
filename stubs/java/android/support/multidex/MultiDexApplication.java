// Stand-in for the support library's multidex application.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
