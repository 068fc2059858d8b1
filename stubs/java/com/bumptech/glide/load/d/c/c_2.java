// Stand-in for Glide's DrawableTransitionOptions under its shrunk name (load.d.c.c_2).
package com.bumptech.glide.load.d.c;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class c_2 extends DrawableTransitionOptions {

    // withCrossFade
    public static c_2 c() {
        return new c_2();
    }
}
