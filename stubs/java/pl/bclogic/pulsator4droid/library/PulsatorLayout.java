// Stand-in for pulsator4droid's PulsatorLayout: a RelativeLayout that draws expanding, fading circles behind its children while started.
package pl.bclogic.pulsator4droid.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * Unlike pulsator4droid, which reads pulse count, duration and colour from XML, this stub ignores
 * those attributes and always uses three pulses every three seconds in one fixed colour.
 */
public class PulsatorLayout extends RelativeLayout {
    private static final int PULSES = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public PulsatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF6A6A);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
    }

    public void start() {
        animator.start();
    }

    public void stop() {
        animator.cancel();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (animator.isRunning()) {
            float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
            for (int k = 0; k < PULSES; k++) {
                float phase = ((Float) animator.getAnimatedValue() + (float) k / PULSES) % 1f;
                paint.setAlpha((int) (255 * (1 - phase)));
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * phase, paint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
