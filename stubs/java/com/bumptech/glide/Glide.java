// Stand-in for Glide's entry point: starts an image request.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.request.RequestBuilder;

public class Glide {

    // Requests are not tied to the context's lifecycle: a late result still lands in its view.
    public static RequestBuilder with(Context context) {
        return new RequestBuilder();
    }
}
