// Stand-in for PlaceHolderView's SwipePlaceHolderView (shrunk i), with its card frame (a_2) and swipe option (b_2) types.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class i extends FrameLayout {

    public i(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class a_2 extends FrameLayout {
        public a_2(Context context) {
            super(context);
        }
    }

    public static class b_2 {
    }
}
