/*
 * Covers two helpers from the unnamed package: SuggestionAdapter's filtering and rows, and
 * ViewRevealHelper's fade-in and circular reveal with their callbacks. Android filtering runs on a
 * worker thread and publishes its results through the main looper, so filter sleeps and idles the
 * looper until the completion listener fires. The reveal test advances looper time past each
 * animation and records each callback as a string to check their order and the drawing cache
 * state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.exitpage.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuggestionAndRevealTest {

    private void filter(SuggestionAdapter adapter, String text) throws Exception {
        // A one-element array lets the lambda set the flag; after 100 rounds of 20 ms, about two
        // seconds, the loop gives up without failing.
        final boolean[] done = {false};
        adapter.getFilter().filter(text, count -> done[0] = true);
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void suggestionsMatchAPrefixIgnoringCaseAndEmptyTextKeepsTheLastList() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorDrawable icon = new ColorDrawable(0xFF1565C0);
        SuggestionAdapter adapter = new SuggestionAdapter(activity, new String[] {"Casual", "Arcade", "card games"}, icon, true);

        // CA matches Casual and card games but not Arcade, since matching is by prefix regardless
        // of case; the input order is kept, so card games is item 1.
        filter(adapter, "CA");
        assertEquals(2, adapter.getCount());
        assertEquals("card games", adapter.getItem(1));
        // Empty text leaves the last result of two in place instead of restoring all three.
        filter(adapter, "");
        assertEquals(2, adapter.getCount());

        // A row is built with no view to recycle; it shows the suggestion text cut at the end and
        // the icon passed to the constructor.
        View row = adapter.getView(0, null, new FrameLayout(activity));
        TextView text = (TextView) row.findViewById(R.id.suggestion_text);
        assertEquals("Casual", text.getText().toString());
        assertEquals(TextUtils.TruncateAt.END, text.getEllipsize());
        assertEquals(icon, ((ImageView) row.findViewById(R.id.suggestion_icon)).getDrawable());
    }

    @Test
    public void fadeInStartsFromTransparentAndCircularRevealShowsTheViewWithItsCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        view.setVisibility(View.INVISIBLE);
        activity.setContentView(view);
        final List<String> calls = new ArrayList<>();
        ViewRevealHelper.RevealCallback callback = new ViewRevealHelper.RevealCallback() {
            public boolean onRevealStart(View v) {
                // Records whether the drawing cache is on when the reveal starts.
                calls.add("start " + v.isDrawingCacheEnabled());
                return false;
            }

            public boolean onRevealEnd(View v) {
                calls.add("end");
                return false;
            }

            public boolean onRevealCancel(View v) {
                calls.add("cancel");
                return false;
            }
        };

        // Right after the call the view is visible but fully transparent; 500 ms of looper time is
        // enough to finish the SHORT_DURATION fade.
        ViewRevealHelper.fadeInView(view, ViewRevealHelper.SHORT_DURATION, callback);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(0f, view.getAlpha(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, view.getAlpha(), 0f);
        assertEquals("[start false, end]", calls.toString());
        // The drawing cache is off again once the animation has ended.
        assertTrue(!view.isDrawingCacheEnabled());

        calls.clear();
        view.setVisibility(View.INVISIBLE);
        // The view turns visible at once, and one second of looper time brings the start and end
        // callbacks, with no cancel.
        ViewRevealHelper.circularReveal(view, callback);
        assertEquals(View.VISIBLE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[start false, end]", calls.toString());
    }
}
