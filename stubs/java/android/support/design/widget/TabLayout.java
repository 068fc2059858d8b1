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
    private final List<b_2> listeners = new ArrayList<>();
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
            view.setOnClickListener(v -> e());
        }

        // setCustomView
        public Tab a(View customView) {
            view.removeAllViews();
            view.addView(customView);
            return this;
        }

        // setText
        public Tab a(CharSequence text) {
            TextView label = new TextView(view.getContext());
            label.setText(text);
            label.setGravity(Gravity.CENTER);
            return a(label);
        }

        public int getPosition() {
            return parent.tabs.indexOf(this);
        }

        public int c() {
            return getPosition();
        }

        // select
        public void e() {
            parent.select(this);
        }
    }

    // The tab under its shrunk name; every tab is one, so listeners of either kind can be told.
    public static class e extends Tab {
        e(TabLayout parent) {
            super(parent);
        }
    }

    // OnTabSelectedListener: selected, unselected, reselected, for either tab type; only selection is told
    // (the app's other two do nothing).
    public interface b_2 {
        default void a(Tab tab) {
        }

        default void b(Tab tab) {
        }

        default void c(Tab tab) {
        }

        default void a(e tab) {
        }

        default void b(e tab) {
        }

        default void c(e tab) {
        }
    }

    // Selects the tab of the page the pager turned to.
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                tab.e();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public static class f extends TabLayoutOnPageChangeListener {
        public f(TabLayout tabLayout) {
            super(tabLayout);
        }
    }

    public Tab newTab() {
        return new e(this);
    }

    public Tab a() {
        return newTab();
    }

    // addTab: the first tab added is selected.
    public void a(Tab tab) {
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (selected == null) {
            select(tab);
        }
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public Tab a(int index) {
        return getTabAt(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    // addOnTabSelectedListener
    public void a(b_2 listener) {
        listeners.add(listener);
    }

    public void setOnTabSelectedListener(b_2 listener) {
        a(listener);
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
        for (b_2 listener : new ArrayList<>(listeners)) {
            if (old != tab) {
                listener.a(tab);
                listener.a((e) tab);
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
