// Stand-in for PlaceHolderView's SwipeDirectionalViewBinder: a SwipeViewBinder also told swipe directions.
package com.mindorks.placeholderview;

import android.view.View;

public abstract class SwipeDirectionalViewBinder<T, V extends View, P, Q> extends SwipeViewBinder<T, V, P, Q> {

    protected SwipeDirectionalViewBinder(T resolver, int layoutId, boolean nullable) {
        super(resolver, layoutId, nullable);
    }

    /**
     * SwipeDirectionalView never calls this, so binders hear no direction while a card is dragged.
     */
    protected abstract void bindSwipingDirection(SwipeDirection direction);

    protected abstract void bindSwipeInDirectional(SwipeDirection direction);

    protected abstract void bindSwipeOutDirectional(SwipeDirection direction);

    protected abstract void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent);
}
