// Stand-in for Glide's DrawableTransitionOptions; the cross-fade is accepted and the bitmap is shown at once.
package com.bumptech.glide.load.resource.drawable;

public class DrawableTransitionOptions {

    public static DrawableTransitionOptions withCrossFade() {
        return new DrawableTransitionOptions();
    }
}
