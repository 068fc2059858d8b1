// Stand-in for the overscroll library's RecyclerViewBouncy: a RecyclerView (the bounce past its ends is left out).
package com.chauthai.overscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerViewBouncy extends RecyclerView {

    public RecyclerViewBouncy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
