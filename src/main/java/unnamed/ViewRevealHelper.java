/*
 * Static helpers for showing a view with an animation. fadeInView makes the view visible at alpha
 * 0 and animates it to full opacity through ViewCompat. circularReveal grows a circle from a point
 * near the right edge. Both report start and end to a RevealCallback, and a callback that returns
 * true skips the default handling in fadeInView.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;

public class ViewRevealHelper {

    public static int SHORT_DURATION = 150;
    public static int MEDIUM_DURATION = 400;
    public static int LONG_DURATION = 800;

    public interface RevealCallback {
        /**
           Called when View visibility set to VISIBLE, return true to ignore default behaviour
           @param view The revealed view */
        boolean onRevealStart(View view);

        /**
         * In fadeInView, returning false here turns the drawing cache back off once the fade
         * finishes.
         */
        boolean onRevealEnd(View view);

        boolean onRevealCancel(View view);
    }

    public static void fadeInView(View view, int duration, final RevealCallback callback) {
        view.setVisibility(View.VISIBLE);
        // Alpha is zeroed before animating, so the view appears transparent the moment it becomes
        // visible.
        view.setAlpha(0f);

        // With a null callback, no listener is attached, and the fade runs with no start or end
        // hooks.
        ViewPropertyAnimatorListener listener = callback == null ? null : new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View v) {
                boolean skipDefault = callback.onRevealStart(v);
                if (!skipDefault) {
                    // The drawing cache stays on for the fade unless the callback returns true,
                    // and onAnimationEnd turns it off again.
                    v.setDrawingCacheEnabled(true);
                }
            }

            @Override
            public void onAnimationEnd(View v) {
                boolean skipDefault = callback.onRevealEnd(v);
                if (!skipDefault) {
                    v.setDrawingCacheEnabled(false);
                }
            }

            @Override
            public void onAnimationCancel(View v) {
            }
        };

        ViewCompat.animate(view).alpha(1f).setDuration(duration).setListener(listener);
    }

    /**
     * TargetApi only silences the lint warning. ViewAnimationUtils.createCircularReveal exists
     * only from API 21, so callers must check the version first.
     */
    @TargetApi(21)
    public static void circularReveal(final View view, final RevealCallback callback) {
        // The centre is 24dp in from the right edge at half the height. Example: width 1080px at
        // density 3 gives 72px, so x = 1008. A view that has not been laid out has width and
        // height 0, which gives a radius of 0.
        int x = (view.getWidth() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, view.getResources().getDisplayMetrics()));
        int y = view.getHeight() / 2;
        int startRadius = 0;
        // The radius reaches the larger dimension, so the circle covers the view from its
        // off-centre origin.
        int endRadius = Math.max(view.getWidth(), view.getHeight());

        Animator anim = ViewAnimationUtils.createCircularReveal(view, x, y, startRadius, endRadius);

        // The view is made visible after the animator exists but before it starts, so it shows
        // from radius 0.
        view.setVisibility(View.VISIBLE);

        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onRevealEnd(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                callback.onRevealCancel(view);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The callbacks' return values are ignored here, because this path has no default
                // behaviour to skip.
                callback.onRevealStart(view);
            }

        });

        anim.start();
    }

}
