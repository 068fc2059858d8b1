// Stand-in for PlaceHolderView's SwipeDecor (shrunk e): how the cards of a swipe deck are placed and decorated.
package com.mindorks.placeholderview;

import android.view.Gravity;

public class e {
    int gravity = Gravity.CENTER;
    int paddingTop;
    int animTime = 200;
    float relativeScale;
    boolean animateScale;
    int swipeInMsgLayout;
    int swipeOutMsgLayout;

    // Card frames wrap their layout, so a height alone changes nothing.
    public e e(int viewHeight) {
        return this;
    }

    public e f(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public e a(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public e d(int animTime) {
        this.animTime = animTime;
        return this;
    }

    public e a(float relativeScale) {
        this.relativeScale = relativeScale;
        return this;
    }

    public e a(boolean animateScale) {
        this.animateScale = animateScale;
        return this;
    }

    public e b(int layoutId) {
        swipeInMsgLayout = layoutId;
        return this;
    }

    public e c(int layoutId) {
        swipeOutMsgLayout = layoutId;
        return this;
    }
}
