/*
 * Listens to both the pager and its adapter: a page selection or a change in the adapter's data
 * calls invalidate. onDraw reads the page count and current item from the pager on each draw, so
 * the view keeps no copy of either.
 */
package com.app.menikah.helper.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dot for each page of a ViewPager, the current one filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pager's adapter must already be set, because its data observer is registered here.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager == null ? 0 : viewPager.getAdapter().getCount();
        float radius = getHeight() / 4f;
        // Dots have a radius of a quarter of the height and centres four radii apart, and the row
        // is centred. With height 40, width 200 and 3 pages: radius 10, row width (3*2-1)*20 =
        // 100, centres at 60, 100 and 140.
        float left = (getWidth() - (count * 2 - 1) * radius * 2) / 2 + radius;
        for (int i = 0; i < count; i++) {
            boolean current = i == viewPager.getCurrentItem();
            paint.setStyle(current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(current ? Color.WHITE : Color.LTGRAY);
            canvas.drawCircle(left + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
