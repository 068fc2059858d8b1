// Stand-in for ShapeOfView's ArcView: a FrameLayout whose bottom edge is cut to an outward arc.
package com.github.florent37.shapeofview.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ArcView extends FrameLayout {
    private final Path shape = new Path();
    private final float arcHeight;

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Arc height is fixed at 24dp and attrs are not read; the library's ArcView takes height,
        // position and direction from XML attributes.
        arcHeight = 24 * getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shape.reset();
        shape.moveTo(0, 0);
        shape.lineTo(w, 0);
        shape.lineTo(w, h - arcHeight);
        shape.quadTo(w / 2f, h + arcHeight, 0, h - arcHeight);
        shape.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(shape);
        super.draw(canvas);
        canvas.restore();
    }
}
