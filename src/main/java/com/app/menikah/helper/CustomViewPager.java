/*
 * ViewPager whose page swiping stays off until setSwipeable(true) is called, since both
 * constructors start it locked. While locked, the pager never intercepts touches, so child views
 * keep receiving them.
 */
package com.app.menikah.helper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    private boolean swipeable;

    public CustomViewPager(Context context) {
        super(context);
        this.swipeable = false;
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.swipeable = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.swipeable) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    // A drag that no child takes comes to onTouchEvent, which would turn the page as well.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.swipeable && super.onTouchEvent(event);
    }

    /**
     * The flag is read on each touch event, so a change applies from the next gesture without
     * re-creating the view.
     */
    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }
}
