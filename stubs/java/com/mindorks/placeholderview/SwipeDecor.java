// Stand-in for PlaceHolderView's SwipeDecor: how the cards of a swipe deck are placed and decorated.
package com.mindorks.placeholderview;

import android.view.Gravity;

public class SwipeDecor {
    int gravity = Gravity.CENTER;
    int paddingTop;
    int animTime = 200;
    float relativeScale;
    boolean animateScale;
    int swipeInMsgLayout;
    int swipeOutMsgLayout;

    // Card frames wrap their layout, so a height alone changes nothing.
    public SwipeDecor setViewHeight(int viewHeight) {
        return this;
    }

    public SwipeDecor setViewGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public SwipeDecor setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public SwipeDecor setSwipeAnimTime(int animTime) {
        this.animTime = animTime;
        return this;
    }

    public SwipeDecor setRelativeScale(float relativeScale) {
        this.relativeScale = relativeScale;
        return this;
    }

    public SwipeDecor setIsAnimateScale(boolean animateScale) {
        this.animateScale = animateScale;
        return this;
    }

    public SwipeDecor setSwipeInMsgLayoutId(int layoutId) {
        swipeInMsgLayout = layoutId;
        return this;
    }

    public SwipeDecor setSwipeOutMsgLayoutId(int layoutId) {
        swipeOutMsgLayout = layoutId;
        return this;
    }
}
