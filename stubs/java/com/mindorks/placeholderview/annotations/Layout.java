// Stand-in for PlaceHolderView's @Layout annotation naming a card's layout.
package com.mindorks.placeholderview.annotations;

public @interface Layout {
    int value();
}
