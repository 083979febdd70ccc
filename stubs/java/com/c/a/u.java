// Stand-in for the obfuscated image loader: hands on to Picasso, one instance per application.
package com.c.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class u {
    private static u instance;

    private final Context appContext;
    private final Picasso picasso;

    private u(Context appContext) {
        this.appContext = appContext;
        this.picasso = new Picasso.Builder(appContext).build();
    }

    public static synchronized u a(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new u(appContext);
        }
        return instance;
    }

    public RequestCreator a(String link) {
        return new RequestCreator(picasso.load(link));
    }
}
