// Stand-in for PlaceHolderView's @Keep marker on binder classes found by name.
package com.mindorks.placeholderview.annotations;

public @interface Keep {
}
