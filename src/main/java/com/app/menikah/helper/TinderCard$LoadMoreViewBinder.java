/*
 * Adds a bindLoadMore hook to the plain binder; the Object overload casts to TinderCard and
 * delegates to the typed one, which does nothing.
 */
package com.app.menikah.helper;

import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class TinderCard$LoadMoreViewBinder extends TinderCard$ViewBinder {

    public TinderCard$LoadMoreViewBinder(TinderCard resolver) {
        super(resolver);
    }

    public void bindLoadMore(final TinderCard resolver) {
    }

    public void bindLoadMore(Object resolver) {
        bindLoadMore((TinderCard) resolver);
    }
}
