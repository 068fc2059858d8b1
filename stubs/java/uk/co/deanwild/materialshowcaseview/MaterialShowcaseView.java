// Stand-in for MaterialShowcaseView: an overlay on the activity that masks all but a circle round the target and shows a text and a dismiss word.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, the overlay appears and goes without a fade animation, the highlight is
 * always a circle, and only the content text and the dismiss word are shown.
 */
public class MaterialShowcaseView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mask = new Path();
    private final Activity activity;
    private final View target;
    private final LinearLayout box;
    private Runnable onDismiss;

    MaterialShowcaseView(Activity activity, View target, CharSequence content, CharSequence dismissText, int maskColor, boolean dismissOnTouch) {
        super(activity);
        this.activity = activity;
        this.target = target;
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(maskColor);
        mask.setFillType(Path.FillType.EVEN_ODD);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(activity);
        text.setText(content);
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        TextView dismiss = new TextView(activity);
        dismiss.setText(dismissText);
        dismiss.setTextColor(Color.WHITE);
        dismiss.setTypeface(Typeface.DEFAULT_BOLD);
        dismiss.setPadding(0, pad / 2, 0, 0);
        dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        box.addView(text);
        box.addView(dismiss);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (dismissOnTouch) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("material_showcaseview", Context.MODE_PRIVATE);
    }

    // Adds the overlay to the activity's window after the delay; the text goes to the half away from the target.
    void show(long delay, Runnable onDismiss) {
        this.onDismiss = onDismiss;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean targetLow = centre(target)[1] > decor.getHeight() / 2;
                ((LayoutParams) box.getLayoutParams()).gravity = targetLow ? Gravity.TOP : Gravity.BOTTOM;
                decor.addView(MaterialShowcaseView.this);
            }
        }, delay);
    }

    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        onDismiss.run();
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        at[0] += view.getWidth() / 2;
        at[1] += view.getHeight() / 2;
        return at;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mask.reset();
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        int[] spot = centre(target);
        int[] self = new int[2];
        getLocationInWindow(self);
        float r = Math.max(target.getWidth(), target.getHeight()) / 2f + box.getPaddingTop() / 2f;
        mask.addCircle(spot[0] - self[0], spot[1] - self[1], r, Path.Direction.CW);
        canvas.drawPath(mask, paint);
    }

    public static class Builder {
        private final Activity activity;
        private View target;
        private CharSequence content;
        private CharSequence dismissText;
        private int delay;
        private String id;
        private boolean dismissOnTouch;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setDismissText(CharSequence dismissText) {
            this.dismissText = dismissText;
            return this;
        }

        public Builder setContentText(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        // Shown once under this id
        public Builder singleUse(String id) {
            this.id = id;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            this.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public void show() {
            if (prefs(activity).getInt(id, 0) > 0) {
                return;
            }
            new MaterialShowcaseView(activity, target, content, dismissText, new ShowcaseConfig().maskColor, dismissOnTouch).show(delay, new Runnable() {
                @Override
                public void run() {
                    prefs(activity).edit().putInt(id, 1).apply();
                }
            });
        }
    }
}
