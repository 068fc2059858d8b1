// Stand-in for Glide's RequestOptions under its shrunk name (f.f).
package com.bumptech.glide.f;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class f extends RequestOptions {

    // bitmapTransform
    public static f b(CircleCrop transform) {
        f options = new f();
        options.transform = transform;
        return options;
    }
}
