// Stand-in for the support library's view animator listener.
package android.support.v4.view;

import android.view.View;

public interface ax {
    void a(View view);

    void b(View view);

    void c(View view);
}
