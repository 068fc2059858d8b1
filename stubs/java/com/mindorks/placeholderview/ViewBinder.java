// Stand-in for PlaceHolderView's ViewBinder: holds a resolver and its layout, and binds it to an inflated view.
package com.mindorks.placeholderview;

import android.view.View;

public abstract class ViewBinder<T, V extends View> {
    private T resolver;
    private final int layoutId;
    private final boolean nullable;
    V view;

    protected ViewBinder(T resolver, int layoutId, boolean nullable) {
        this.resolver = resolver;
        this.layoutId = layoutId;
        this.nullable = nullable;
    }

    int getLayoutId() {
        return layoutId;
    }

    protected T getResolver() {
        return resolver;
    }

    protected void setResolver(T resolver) {
        this.resolver = resolver;
    }

    protected boolean isNullable() {
        return nullable;
    }

    // No animation resolver is kept: cards are not animated when bound.
    protected void setAnimationResolver(Object animationResolver) {
    }

    // The app's bindViewPosition, bindLongClick and swipe in/out hooks do nothing, so the deck calls none of them.
    void bindView(V view) {
        this.view = view;
        bindViews(resolver, view);
        resolveView(resolver);
    }

    protected abstract void bindViews(T resolver, V view);

    protected abstract void bindViewPosition(T resolver, int position);

    protected abstract void resolveView(T resolver);

    protected abstract void bindClick(T resolver, V view);

    protected abstract void bindLongClick(T resolver, V view);

    protected abstract void recycleView();

    protected abstract void unbind();
}
