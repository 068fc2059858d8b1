// Stand-in for the support library's RecyclerView, built on FrameLayout: one holder per item, laid out by its LayoutManager in a scroll view.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {
    public static final int VERTICAL = 1;
    /**
     * There is one view per item, kept for as long as the rows last, so nothing is recycled,
     * unlike the library.
     */
    final List<View> rows = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    Adapter adapter;
    private LayoutManager layout;
    private int pendingScroll = -1;
    private int[] keptScroll;
    private int scrollState;

    // app:layoutManager names a LayoutManager class with a (Context, AttributeSet) constructor.
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, a name starting with a dot or without a package is not completed
        // with the app's package or this one.
        String manager = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "layoutManager");
        if (manager != null) {
            try {
                setLayoutManager((LayoutManager) Class.forName(manager)
                        .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create layout manager " + manager, e);
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        // The rows are rebuilt where the list was scrolled to; a new adapter starts at the top.
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                View scroller = recyclerView.getChildCount() > 0 ? recyclerView.getChildAt(0) : null;
                recyclerView.rebuild();
                if (scroller != null) {
                    recyclerView.keptScroll = new int[] {scroller.getScrollX(), scroller.getScrollY()};
                }
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return viewType;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        // Puts the item views, in adapter order, into a scrolling view.
        abstract View arrange(Context context, List<View> rows);
    }

    public abstract static class ItemAnimator {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.recyclerView = null;
        }
        adapter = newAdapter;
        keptScroll = null;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        rebuild();
    }

    public void setLayoutManager(LayoutManager manager) {
        layout = manager;
        manager.recyclerView = this;
        rebuild();
    }

    // Rows are rebuilt without animation.
    public void setItemAnimator(ItemAnimator animator) {
    }

    // Applied at the next layout, when the rows have their places.
    public void scrollToPosition(int position) {
        pendingScroll = position;
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        removeAllViews();
        rows.clear();
        if (adapter == null || layout == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = adapter.onCreateViewHolder(this, type);
            holder.viewType = type;
            adapter.onBindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        addView(layout.arrange(getContext(), rows));
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return getChildCount() > 0 && getChildAt(0).canScrollVertically(direction);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (keptScroll != null && getChildCount() > 0) {
            getChildAt(0).scrollTo(keptScroll[0], keptScroll[1]);
        }
        keptScroll = null;
        if (pendingScroll >= 0 && pendingScroll < rows.size() && getChildCount() > 0) {
            View cell = rows.get(pendingScroll);
            getChildAt(0).scrollTo(cell.getLeft(), cell.getTop());
        }
        pendingScroll = -1;
    }

    // A moving finger drags the list (state 1); lifting it leaves the list idle (state 0).
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any move counts as dragging, with no touch slop, and state 2, settling after a fling, is
        // never reported, unlike the library.
        boolean handled = super.dispatchTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            setScrollState(1);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setScrollState(0);
        }
        return handled;
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrollStateChanged(this, state);
            }
        }
    }
}
