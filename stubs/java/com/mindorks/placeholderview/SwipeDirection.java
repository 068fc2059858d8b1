// Stand-in for PlaceHolderView's SwipeDirection: the directions a card can be swiped in.
package com.mindorks.placeholderview;

public enum SwipeDirection {
    TOP, LEFT, RIGHT, RIGHT_TOP, RIGHT_BOTTOM, LEFT_TOP, LEFT_BOTTOM;

    public int getDirection() {
        return ordinal();
    }
}
