// Stand-in for apptik's MultiSlider: a bar from min to max with one or more draggable thumbs, drawn on a plain View.
package io.apptik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike apptik's widget, which draws themeable track, range and thumb drawables, this stub paints
 * every part in one fixed colour and reads only the scale bounds and the thumb count from XML.
 */
public class MultiSlider extends View {
    private static final String NS = "http://schemas.android.com/apk/res-auto";
    private final List<Thumb> thumbs = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int min;
    private int max;
    private OnThumbValueChangeListener listener;
    private Thumb dragged;

    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    public MultiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFF6A6A);
        paint.setStrokeWidth(radius / 3);
        min = attrs.getAttributeIntValue(NS, "scaleMin", 0);
        max = attrs.getAttributeIntValue(NS, "scaleMax", 100);
        int count = attrs.getAttributeIntValue(NS, "thumbNumber", 2);
        for (int k = 0; k < count; k++) {
            thumbs.add(new Thumb(k == 0 ? min : max));
        }
    }

    public void setMax(int max) {
        this.max = max;
        for (Thumb thumb : thumbs) {
            thumb.value = Math.min(thumb.value, max);
        }
        invalidate();
    }

    public Thumb getThumb(int index) {
        return thumbs.get(index);
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        this.listener = listener;
    }

    public class Thumb {
        int value;

        Thumb(int value) {
            this.value = value;
        }

        // Kept between the neighbouring thumbs; the listener hears each change.
        public void setValue(int newValue) {
            int k = thumbs.indexOf(this);
            int low = k > 0 ? thumbs.get(k - 1).value : min;
            int high = k < thumbs.size() - 1 ? thumbs.get(k + 1).value : max;
            newValue = Math.max(low, Math.min(high, newValue));
            if (newValue != value) {
                value = newValue;
                invalidate();
                if (listener != null) {
                    listener.onValueChanged(MultiSlider.this, this, k, newValue);
                }
            }
        }
    }

    private float xOf(int value) {
        return radius + (getWidth() - 2 * radius) * (value - min) / Math.max(1, max - min);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize((int) (3 * radius) + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setAlpha(80);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setAlpha(255);
        float start = thumbs.size() > 1 ? xOf(thumbs.get(0).value) : radius;
        canvas.drawLine(start, y, xOf(thumbs.get(thumbs.size() - 1).value), y, paint);
        for (Thumb thumb : thumbs) {
            canvas.drawCircle(xOf(thumb.value), y, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            dragged = thumbs.get(0);
            for (Thumb thumb : thumbs) {
                if (Math.abs(xOf(thumb.value) - x) < Math.abs(xOf(dragged.value) - x)) {
                    dragged = thumb;
                }
            }
        }
        if (dragged != null) {
            dragged.setValue(min + Math.round((x - radius) * (max - min) / Math.max(1, getWidth() - 2 * radius)));
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragged = null;
        }
        return true;
    }
}
