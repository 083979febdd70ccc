// Stand-in for the slider library's page indicator: a row that SliderLayout fills with dots.
package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PagerIndicator extends LinearLayout {
    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
