// Stand-in for PlaceHolderView's ItemRemovedListener: told how many cards are left.
package com.mindorks.placeholderview.listeners;

public interface ItemRemovedListener {
    void onItemRemoved(int count);
}
