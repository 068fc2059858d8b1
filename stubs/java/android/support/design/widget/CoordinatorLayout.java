// Stand-in for the support library's CoordinatorLayout, built on FrameLayout: XML-named behaviors follow the children they depend on, and nested scrolls collapse the AppBarLayout.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class CoordinatorLayout extends FrameLayout {
    private final Map<View, Rect> lastBounds = new HashMap<>();
    private final ViewTreeObserver.OnPreDrawListener preDraw = () -> {
        dispatchDependentViewsChanged();
        return true;
    };

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        Behavior behavior;

        // app:layout_behavior names a Behavior class with a (Context, AttributeSet) constructor.
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Only a full class name is loaded here; the library also takes a name starting with
            // "." and resolves it against the app package.
            String name = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "layout_behavior");
            if (name != null) {
                try {
                    behavior = (Behavior) Class.forName(name).getConstructor(Context.class, AttributeSet.class)
                            .newInstance(context, attrs);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create behavior " + name, e);
                }
            }
        }
    }

    public static class Behavior<V extends View> {
        public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
            return false;
        }

        public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
            return false;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDraw);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDraw);
        super.onDetachedFromWindow();
    }

    // Each child whose place or size changed since the last pass is shown to the behaviors of the
    // children that depend on it, in child order.
    @SuppressWarnings("unchecked")
    void dispatchDependentViewsChanged() {
        for (int i = 0; i < getChildCount(); i++) {
            View dependency = getChildAt(i);
            int x = Math.round(dependency.getX());
            int y = Math.round(dependency.getY());
            Rect bounds = new Rect(x, y, x + dependency.getWidth(), y + dependency.getHeight());
            if (bounds.equals(lastBounds.put(dependency, bounds))) {
                continue;
            }
            for (int j = 0; j < getChildCount(); j++) {
                View child = getChildAt(j);
                Behavior behavior = child.getLayoutParams() instanceof LayoutParams
                        ? ((LayoutParams) child.getLayoutParams()).behavior : null;
                if (child != dependency && behavior != null && behavior.layoutDependsOn(this, child, dependency)) {
                    behavior.onDependentViewChanged(this, child, dependency);
                }
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Any vertical nested scroll is accepted here; the library's CoordinatorLayout accepts one
        // only when some child's Behavior agrees in onStartNestedScroll.
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    // Scrolling the content up first collapses the app bar.
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Here the AppBarLayout is scrolled directly; the library passes nested scrolls to the
        // children's behaviors instead.
        if (dy > 0) {
            consumed[1] = scrollAppBar(dy);
        }
    }

    // What the content could not scroll down any more expands the app bar.
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0) {
            scrollAppBar(dyUnconsumed);
        }
    }

    private int scrollAppBar(int dy) {
        int used = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AppBarLayout) {
                used = ((AppBarLayout) getChildAt(i)).scroll(dy);
            }
        }
        if (used != 0) {
            dispatchDependentViewsChanged();
        }
        return used;
    }
}
