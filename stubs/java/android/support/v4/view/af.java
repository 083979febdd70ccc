// Stand-in for the support library's ViewCompat: s(View) gives an animator on View.animate().
package android.support.v4.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class af {
    public static Animation s(View view) {
        return new Animation(view);
    }

    public static class Animation {
        private final View view;
        private final ViewPropertyAnimator animator;

        Animation(View view) {
            this.view = view;
            this.animator = view.animate();
        }

        public Animation a(float alpha) {
            animator.alpha(alpha);
            return this;
        }

        public Animation a(long duration) {
            animator.setDuration(duration);
            return this;
        }

        public Animation a(final ax listener) {
            animator.setListener(listener == null ? null : new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.a(view);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.b(view);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.c(view);
                }
            });
            return this;
        }
    }
}
