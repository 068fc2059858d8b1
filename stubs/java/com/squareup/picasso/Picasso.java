// Stand-in for Picasso: the app only takes an instance; its images load through the Glide stand-in.
package com.squareup.picasso;

import android.content.Context;

public class Picasso {
    public static Picasso with(Context context) {
        return new Picasso();
    }
}
