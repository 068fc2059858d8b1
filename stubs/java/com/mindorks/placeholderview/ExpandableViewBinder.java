// Stand-in for PlaceHolderView's ExpandableViewBinder: a ViewBinder with an expanded state.
package com.mindorks.placeholderview;

import android.view.View;

public abstract class ExpandableViewBinder<T, V extends View> extends ViewBinder<T, V> {
    private boolean expanded;

    /**
     * The parent and singleTop flags are dropped, and expand and collapse below show or hide no
     * child views, unlike the library.
     */
    protected ExpandableViewBinder(T resolver, int layoutId, boolean nullable, boolean parent, boolean singleTop) {
        super(resolver, layoutId, nullable);
    }

    protected boolean isExpanded() {
        return expanded;
    }

    // The app's bindExpand and bindCollapse do nothing.
    protected void expand() {
        expanded = true;
    }

    protected void collapse() {
        expanded = false;
    }

    protected abstract void bindAnimation(int type, int duration, V view);

    protected abstract void bindParentPosition(int position);

    protected abstract void bindChildPosition(int position);

    protected abstract void bindToggle(T resolver, V view);

    protected abstract void bindExpand(T resolver);

    protected abstract void bindCollapse(T resolver);
}
