// Stand-in for the support library's Fragment: the platform Fragment under the support name.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

public class Fragment extends android.app.Fragment {
    public void g(Bundle args) {
        setArguments(args);
    }

    public Activity g() {
        return getActivity();
    }
}
