// Stand-in for Glide's RequestOptions: placeholder, error drawable, centre crop and bitmap transform of a request.
package com.bumptech.glide.request;

import com.bumptech.glide.load.d.a.i;

public class RequestOptions {
    protected int placeholder;
    protected int error;
    protected boolean centerCrop;
    protected i transform;

    public static RequestOptions bitmapTransform(i transform) {
        RequestOptions options = new RequestOptions();
        options.transform = transform;
        return options;
    }

    // placeholder
    public RequestOptions b(int drawableId) {
        placeholder = drawableId;
        return this;
    }

    // error
    public RequestOptions a(int drawableId) {
        error = drawableId;
        return this;
    }

    // centerCrop
    public RequestOptions g() {
        centerCrop = true;
        return this;
    }
}
