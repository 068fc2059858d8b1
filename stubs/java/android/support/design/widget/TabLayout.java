// Stand-in for the support library's TabLayout, built on LinearLayout: equal-width tabs, a line under the selected one.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {
    public static final int GRAVITY_FILL = 0;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicator = new Paint();
    private Tab selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray theme = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        indicator.setColor(theme.getColor(0, 0xFFFFFFFF));
        theme.recycle();
    }

    public static class Tab {
        private final TabLayout parent;
        private final FrameLayout view;

        Tab(TabLayout parent) {
            this.parent = parent;
            view = new FrameLayout(parent.getContext());
            view.setOnClickListener(v -> select());
        }

        public Tab setCustomView(View customView) {
            view.removeAllViews();
            view.addView(customView);
            return this;
        }

        public Tab setText(CharSequence text) {
            TextView label = new TextView(view.getContext());
            label.setText(text);
            label.setGravity(Gravity.CENTER);
            return setCustomView(label);
        }

        public int getPosition() {
            return parent.tabs.indexOf(this);
        }

        public void select() {
            parent.select(this);
        }
    }

    // Only selection is told (the app's other two do nothing).
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    // Selects the tab of the page the pager turned to.
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        /**
         * Empty here, so the tab indicator jumps when the page is selected, whereas the library's
         * listener moves it along with the drag.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public Tab newTab() {
        return new Tab(this);
    }

    // The first tab added is selected.
    public void addTab(Tab tab) {
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (selected == null) {
            select(tab);
        }
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /**
     * The library replaces the listener that an earlier call to this method set, but here each
     * call adds another, so all of them are told.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        addOnTabSelectedListener(listener);
    }

    // Tabs always share the width equally, as GRAVITY_FILL asks.
    public void setTabGravity(int gravity) {
    }

    private void select(Tab tab) {
        Tab old = selected;
        selected = tab;
        for (Tab each : tabs) {
            each.view.setSelected(each == tab);
        }
        invalidate();
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (old != tab) {
                listener.onTabSelected(tab);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected != null) {
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(selected.view.getLeft(), getHeight() - height, selected.view.getRight(), getHeight(), indicator);
        }
    }
}
