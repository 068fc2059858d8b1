// Stand-in for PlaceHolderView's SwipeDirection; a() is the direction's code.
package com.mindorks.placeholderview;

public enum SwipeDirection {
    TOP, LEFT, RIGHT, RIGHT_TOP, RIGHT_BOTTOM, LEFT_TOP, LEFT_BOTTOM;

    public int a() {
        return ordinal();
    }
}
