// Stand-in for Fresco's SimpleDraweeView (shrunk g.h.e), an ImageView for layouts.
package com.facebook.g.h;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class e extends ImageView {

    public e(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
