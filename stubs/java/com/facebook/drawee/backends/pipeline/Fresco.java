// Stand-in for Fresco's entry point: its views are plain ImageViews here, so there is no image pipeline to set up.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }
}
