// Stand-in for the support library's AppBarLayout, a vertical LinearLayout that a CoordinatorLayout slides up as its content scrolls.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends android.widget.LinearLayout {
    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    private int offset;

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    // The offset runs from 0 (expanded) to -getTotalScrollRange() (collapsed).
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    // Keeps a view (app:layout_behavior="android.support.design.widget.AppBarLayout$ScrollingViewBehavior")
    // just below the visible part of the app bar, and no taller than the room left.
    public static class ScrollingViewBehavior extends CoordinatorLayout.Behavior<View> {
        public ScrollingViewBehavior(Context context, AttributeSet attrs) {
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            return dependency instanceof AppBarLayout;
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
            int top = Math.round(dependency.getBottom() + dependency.getTranslationY());
            child.setTranslationY(top - child.getTop());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            if (params.bottomMargin != top) {
                params.bottomMargin = top;
                child.setLayoutParams(params);
            }
            return true;
        }
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listeners.add(listener);
    }

    // Each child collapses down to its minimum height.
    public int getTotalScrollRange() {
        int range = 0;
        for (int i = 0; i < getChildCount(); i++) {
            range += Math.max(0, getChildAt(i).getHeight() - getChildAt(i).getMinimumHeight());
        }
        return range;
    }

    // Moves the bar up by dy (down when negative) within its range; returns the part used.
    int scroll(int dy) {
        int next = Math.max(-getTotalScrollRange(), Math.min(0, offset - dy));
        int used = offset - next;
        if (used != 0) {
            offset = next;
            setTranslationY(next);
            for (OnOffsetChangedListener listener : new ArrayList<>(listeners)) {
                listener.onOffsetChanged(this, next);
            }
        }
        return used;
    }
}
