// Stand-in for PlaceHolderView's ItemRemovedListener (shrunk a.a_2): told how many cards are left.
package com.mindorks.placeholderview.a;

public interface a_2 {
    void a(int count);
}
