// Stand-in for the slider library's base slide: keeps the image link and click listener, and
// binds them to the slide's view.
package com.daimajia.slider.library.b;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public abstract class a_2 {
    public interface b_2 {
        void a(a_2 slider);
    }

    private final Context context;
    private String imageLink;
    private b_2 listener;

    public a_2(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract View getView();

    public a_2 b(String imageLink) {
        this.imageLink = imageLink;
        return this;
    }

    /** The description is not drawn: every slide here draws its own view. */
    public a_2 a(String description) {
        return this;
    }

    public a_2 a(b_2 listener) {
        this.listener = listener;
        return this;
    }

    protected void bindEventAndShow(View view, ImageView imageView) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(a_2.this);
                }
            }
        });
        Picasso.with(context).load(imageLink).into(imageView);
    }
}
