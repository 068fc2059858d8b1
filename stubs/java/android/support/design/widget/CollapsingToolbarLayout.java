// Stand-in for the support library's CollapsingToolbarLayout, a FrameLayout that draws its title at its bottom edge, in the collapsed colour once its AppBarLayout is fully collapsed.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollapsingToolbarLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence title = "";
    private int expandedColor = 0xFFFFFFFF;
    private int collapsedColor = 0xFFFFFFFF;

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        invalidate();
    }

    public void setExpandedTitleColor(int color) {
        expandedColor = color;
        invalidate();
    }

    public void setCollapsedTitleTextColor(int color) {
        collapsedColor = color;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        AppBarLayout bar = getParent() instanceof AppBarLayout ? (AppBarLayout) getParent() : null;
        // Only two colours, switched at full collapse; the library's CollapsingToolbarLayout
        // blends the title colour and size as the bar collapses.
        boolean collapsed = bar != null && bar.getTotalScrollRange() > 0 && -bar.getTranslationY() >= bar.getTotalScrollRange();
        paint.setColor(collapsed ? collapsedColor : expandedColor);
        float margin = 16 * getResources().getDisplayMetrics().density;
        canvas.drawText(title, 0, title.length(), margin, getHeight() - margin, paint);
    }
}
