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
    private int orientation;
    private final Rect visible = new Rect();

    // The app lays out no list in reverse.
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    // From app:layoutManager in XML.
    public LinearLayoutManager(Context context, AttributeSet attrs) {
        // The XML orientation and reverseLayout attributes are ignored here, giving a vertical
        // list, whereas the library reads them.
        this(context, VERTICAL, false);
    }

    // The app sets it before the manager is attached.
    public void setOrientation(int orientation) {
        // The library lays out again at once, but here the change shows only at the RecyclerView's
        // next rebuild.
        this.orientation = orientation;
    }

    // The item views now on screen.
    public int getChildCount() {
        int count = 0;
        for (View row : recyclerView.rows) {
            if (row.getLocalVisibleRect(visible)) {
                count++;
            }
        }
        return count;
    }

    public int getItemCount() {
        return recyclerView == null || recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
    }

    public int findFirstVisibleItemPosition() {
        for (int i = 0; i < recyclerView.rows.size(); i++) {
            if (recyclerView.rows.get(i).getLocalVisibleRect(visible)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    View arrange(Context context, List<View> rows) {
        boolean vertical = orientation == VERTICAL;
        FrameLayout scroller = vertical ? new ScrollView(context) : new HorizontalScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(orientation);
        for (View row : rows) {
            list.addView(row);
        }
        scroller.addView(list, vertical ? new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return scroller;
    }
}
