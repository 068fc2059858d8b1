// Stand-in for the support library's ViewPager, built on FrameLayout: shows the current page, keeps its neighbours laid out.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final SparseArray<Object> items = new SparseArray<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Every page is destroyed and made again, whereas the library asks getItemPosition and
            // keeps the pages it reports unchanged.
            destroyAll();
            setCurrentItem(current, false);
            populate();
        }
    };
    private PagerAdapter adapter;
    private int current;
    private int offscreenLimit = 1;
    private float downX;
    private float downY;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Only onPageSelected is told: the app's other two do nothing.
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        // 0 idle, 1 dragging.
        void onPageScrollStateChanged(int state);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            destroyAll();
        }
        adapter = newAdapter;
        current = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        populate();
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    // No slide animation here, so both forms switch at once.
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = adapter == null ? 0 : adapter.getCount();
        item = Math.max(0, Math.min(item, count - 1));
        if (item == current) {
            return;
        }
        current = item;
        populate();
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void destroyAll() {
        for (int i = 0; i < items.size(); i++) {
            adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
        }
        items.clear();
    }

    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int first = Math.max(0, current - offscreenLimit);
        int last = Math.min(count - 1, current + offscreenLimit);
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (position < first || position > last) {
                adapter.destroyItem(this, position, items.valueAt(i));
                items.removeAt(i);
            }
        }
        for (int position = first; position <= last; position++) {
            if (items.get(position) == null) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        if (count > 0) {
            adapter.setPrimaryItem(this, current, items.get(current));
        }
        for (int i = 0; i < getChildCount(); i++) {
            showIfCurrent(getChildAt(i));
        }
    }

    private void showIfCurrent(View child) {
        Object page = items.get(current);
        child.setVisibility(page != null && adapter.isViewFromObject(child, page) ? VISIBLE : INVISIBLE);
    }

    // Fragment pages get their views added later, by the fragment manager.
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (adapter != null) {
            showIfCurrent(child);
        }
    }

    // A sideways drag past the touch slop is taken from the children.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX);
            // The library also leaves the drag to a child that can still scroll sideways, but here
            // such a child loses it.
            return dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(event.getY() - downY);
        }
        return false;
    }

    // Releasing a drag over a third of the width turns to the next or previous page.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // Only distance counts here, while the library also turns the page on a fast fling.
            if (Math.abs(dx) > getWidth() / 3f) {
                setCurrentItem(current + (dx < 0 ? 1 : -1));
            }
        }
        // The library returns false when there is no adapter or it has no pages, but this always
        // takes the gesture.
        return true;
    }
}
