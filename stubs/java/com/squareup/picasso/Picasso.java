// Stand-in for Picasso: the app takes the shared instance and loads its images through the Glide stand-in.
package com.squareup.picasso;

import android.content.Context;

public class Picasso {
    private static Picasso instance;

    public static Picasso with(Context context) {
        if (instance == null) {
            instance = new Picasso();
        }
        return instance;
    }
}
