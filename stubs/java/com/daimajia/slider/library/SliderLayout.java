// Stand-in for the slider library's SliderLayout: shows its slides one at a time and moves on
// every few seconds; its indicator shows a dot per slide with the current one marked.
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public class SliderLayout extends FrameLayout {
    private static final long INTERVAL = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PagerIndicator indicator;
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0) {
                show((current + 1) % getChildCount());
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomIndicator(PagerIndicator indicator) {
        this.indicator = indicator;
        show(current);
    }

    public void addSlider(BaseSliderView slide) {
        addView(slide.getView());
        show(current);
    }

    public void removeAllSliders() {
        removeAllViews();
        show(0);
    }

    /**
     * Unlike the library, which pages slides in a view pager with animated transitions, this only
     * hides every slide but the current one and refills the indicator with text dots.
     */
    private void show(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == current ? View.VISIBLE : View.GONE);
        }
        if (indicator != null) {
            indicator.removeAllViews();
            for (int i = 0; i < getChildCount(); i++) {
                TextView dot = new TextView(getContext());
                dot.setText(i == current ? "\u25CF" : "\u25CB");
                indicator.addView(dot);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
