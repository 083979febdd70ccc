// Stand-in for the support library's ViewCompat: animate(View) gives an animator on View.animate().
package android.support.v4.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class ViewCompat {
    /**
     * The support library returns a ViewPropertyAnimatorCompat here; this stub returns its own
     * Animation type wrapping View.animate() instead.
     */
    public static Animation animate(View view) {
        return new Animation(view);
    }

    public static class Animation {
        private final View view;
        private final ViewPropertyAnimator animator;

        Animation(View view) {
            this.view = view;
            this.animator = view.animate();
        }

        public Animation alpha(float alpha) {
            animator.alpha(alpha);
            return this;
        }

        public Animation setDuration(long duration) {
            animator.setDuration(duration);
            return this;
        }

        public Animation setListener(final ViewPropertyAnimatorListener listener) {
            animator.setListener(listener == null ? null : new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(view);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(view);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(view);
                }
            });
            return this;
        }
    }
}
