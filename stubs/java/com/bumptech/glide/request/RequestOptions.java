// Stand-in for Glide's RequestOptions: placeholder, error drawable, centre crop and bitmap transform of a request.
package com.bumptech.glide.request;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class RequestOptions {
    protected int placeholder;
    protected int error;
    protected boolean centerCrop;
    protected CircleCrop transform;

    public static RequestOptions bitmapTransform(CircleCrop transform) {
        RequestOptions options = new RequestOptions();
        options.transform = transform;
        return options;
    }

    public RequestOptions placeholder(int drawableId) {
        placeholder = drawableId;
        return this;
    }

    public RequestOptions error(int drawableId) {
        error = drawableId;
        return this;
    }

    /**
     * Only a flag that later sets the view's scale type; Glide crops the bitmap itself.
     */
    public RequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }
}
