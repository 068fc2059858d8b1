// Stand-in for the support library's LinearLayoutManager: rows in a LinearLayout inside a ScrollView or HorizontalScrollView.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;
    int spanCount = 1;
    private int orientation;
    private final boolean reverse;
    private final Rect visible = new Rect();

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        reverse = reverseLayout;
    }

    // From app:layoutManager in XML, with android:orientation.
    public LinearLayoutManager(Context context, AttributeSet attrs) {
        this(context, attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", VERTICAL), false);
    }

    // setOrientation
    public void b(int orientation) {
        this.orientation = orientation;
        if (recyclerView != null) {
            recyclerView.rebuild();
        }
    }

    // getChildCount: the item views now on screen.
    public int w() {
        int count = 0;
        for (View row : recyclerView.rows) {
            if (row.getLocalVisibleRect(visible)) {
                count++;
            }
        }
        return count;
    }

    // getItemCount
    public int G() {
        return recyclerView == null || recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
    }

    // findFirstVisibleItemPosition
    public int n() {
        for (int i = 0; i < recyclerView.rows.size(); i++) {
            if (recyclerView.rows.get(i).getLocalVisibleRect(visible)) {
                return i;
            }
        }
        return -1;
    }

    // With more than one span, each line of spanCount items is a LinearLayout across the scrolling direction.
    @Override
    View arrange(Context context, List<View> rows) {
        boolean vertical = orientation == VERTICAL;
        FrameLayout scroller = vertical ? new ScrollView(context) : new HorizontalScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(orientation);
        LinearLayout line = null;
        for (int i = 0; i < rows.size(); i++) {
            if (spanCount == 1) {
                list.addView(rows.get(i), reverse ? 0 : -1);
                continue;
            }
            if (i % spanCount == 0) {
                line = new LinearLayout(context);
                line.setOrientation(1 - orientation);
                list.addView(line, reverse ? 0 : -1);
            }
            line.addView(rows.get(i), vertical ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        }
        scroller.addView(list, vertical ? new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return scroller;
    }
}
