// Stand-in for the slider library's base slide: keeps the image link and click listener, and
// binds them to the slide's view.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public abstract class BaseSliderView {
    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    private final Context context;
    private String imageLink;
    private OnSliderClickListener listener;

    public BaseSliderView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract View getView();

    public BaseSliderView image(String imageLink) {
        this.imageLink = imageLink;
        return this;
    }

    /** The description is not drawn: every slide here draws its own view. */
    public BaseSliderView description(String description) {
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
        return this;
    }

    protected void bindEventAndShow(View view, ImageView imageView) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        Picasso.with(context).load(imageLink).into(imageView);
    }
}
