// Stand-in for PlaceHolderView's SwipePlaceHolderView, with its card frame (FrameView) and swipe option (SwipeOption) types.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipePlaceHolderView extends FrameLayout {

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class FrameView extends FrameLayout {
        public FrameView(Context context) {
            super(context);
        }
    }

    public static class SwipeOption {
    }
}
