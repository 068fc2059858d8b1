// Stand-in for Glide's entry point under its shrunk name (c_2).
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.request.RequestBuilder;

public class c_2 extends Glide {

    public static RequestBuilder a(Context context) {
        return with(context);
    }

    public static RequestBuilder b(Context context) {
        return with(context);
    }
}
