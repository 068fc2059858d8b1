/*
 * Reports a wrapped view's center and bounding rectangle in window coordinates, reading its
 * position fresh on each call.
 */
package ui.anchor;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewAnchor implements Anchor {
    private final View view;

    public ViewAnchor(View view) {
        this.view = view;
    }

    @Override
    public Point getCenter() {
        final int[] xy = new int[2];
        view.getLocationInWindow(xy);

        // Integer division truncates, so a 101-pixel-wide view at x 10 gives centerX 60.
        final int centerX = xy[0] + view.getWidth() / 2;
        final int centerY = xy[1] + view.getHeight() / 2;

        return new Point(centerX, centerY);
    }

    @Override
    public Rect getBounds() {
        final int[] xy = new int[2];
        view.getLocationInWindow(xy);

        // Uses measured size, unlike getCenter, which uses laid-out width and height.
        return new Rect(
                xy[0],
                xy[1],
                xy[0] + view.getMeasuredWidth(),
                xy[1] + view.getMeasuredHeight()
        );
    }

    public View getView() {
        return view;
    }
}
