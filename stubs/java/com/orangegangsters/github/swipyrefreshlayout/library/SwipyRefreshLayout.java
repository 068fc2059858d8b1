// Stand-in for SwipyRefreshLayout: a FrameLayout around one scrolling child that asks for a refresh when pulled past the child's top or bottom end.
package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Unlike the library, which shows a circular indicator that follows the finger during the pull,
 * this stub shows nothing while dragging and only makes a plain ProgressBar visible at the pulled
 * end once the finger is lifted 64dp or more from where it went down.
 */
public class SwipyRefreshLayout extends FrameLayout {
    private final ProgressBar spinner;
    private final int touchSlop;
    private final int pullDistance;
    private OnRefreshListener listener;
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
    private float downY;

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public void setRefreshing(boolean refreshing) {
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pulledEnd(event.getY() - downY) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        SwipyRefreshLayoutDirection end = pulledEnd(dy);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && end != null && Math.abs(dy) >= pullDistance && listener != null) {
            spinner.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL | (end == SwipyRefreshLayoutDirection.TOP ? Gravity.TOP : Gravity.BOTTOM)));
            setRefreshing(true);
            listener.onRefresh(end);
        }
        return true;
    }

    // The end being pulled: allowed by the direction, and the content already scrolled to it.
    private SwipyRefreshLayoutDirection pulledEnd(float dy) {
        View content = getChildAt(0);
        if (dy > touchSlop && direction != SwipyRefreshLayoutDirection.BOTTOM && !content.canScrollVertically(-1)) {
            return SwipyRefreshLayoutDirection.TOP;
        }
        if (dy < -touchSlop && direction != SwipyRefreshLayoutDirection.TOP && !content.canScrollVertically(1)) {
            return SwipyRefreshLayoutDirection.BOTTOM;
        }
        return null;
    }
}
