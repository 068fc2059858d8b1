// Stand-in for PlaceHolderView's SwipeViewBinder: a ViewBinder told of swipe events; P and Q are the option and decor types.
package com.mindorks.placeholderview;

import android.view.View;

public abstract class SwipeViewBinder<T, V extends View, P, Q> extends ViewBinder<T, V> {

    protected SwipeViewBinder(T resolver, int layoutId, boolean nullable) {
        super(resolver, layoutId, nullable);
    }

    @Override
    void bindView(V view) {
        bindSwipeView(view);
        super.bindView(view);
    }

    protected abstract void bindSwipeView(V view);

    protected abstract void bindSwipeIn(T resolver);

    protected abstract void bindSwipeOut(T resolver);

    protected abstract void bindSwipeInState();

    protected abstract void bindSwipeOutState();

    protected abstract void bindSwipeCancelState();

    protected abstract void bindSwipeHead(T resolver);
}
