// Stand-in for the obfuscated image loader's request: hands on to Picasso's RequestCreator.
package com.c.a;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.IOException;

public class RequestCreator {
    private final com.squareup.picasso.RequestCreator request;

    RequestCreator(com.squareup.picasso.RequestCreator request) {
        this.request = request;
    }

    public RequestCreator a(int width, int height) {
        request.resize(width, height);
        return this;
    }

    public RequestCreator a(int placeholder) {
        request.placeholder(placeholder);
        return this;
    }

    public RequestCreator b(int errorImage) {
        request.error(errorImage);
        return this;
    }

    public Bitmap e() throws IOException {
        return request.get();
    }

    public void a(ImageView target) {
        request.into(target);
    }
}
