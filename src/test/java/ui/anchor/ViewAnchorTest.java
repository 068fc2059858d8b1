/*
 * One Robolectric test checks that ViewAnchor reports a view's centre and bounds in window
 * coordinates. It places a 41 by 20 view at margins 10 and 30 in a FrameLayout inside a visible
 * activity, then compares against the root's own window position plus those margins.
 */
package ui.anchor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewAnchorTest {

    @Test
    public void centreAndBoundsAreInWindowCoordinates() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        View view = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(41, 20);
        params.leftMargin = 10;
        params.topMargin = 30;
        root.addView(view, params);
        activity.setContentView(root);
        controller.start().resume().visible();
        // Idling the main looper runs layout, so the view has a position and size to read.
        shadowOf(Looper.getMainLooper()).idle();

        int[] origin = new int[2];
        // The content root may sit below decor such as a title bar, so its window offset is added
        // to the margins.
        root.getLocationInWindow(origin);
        int left = origin[0] + 10;
        int top = origin[1] + 30;
        ViewAnchor anchor = new ViewAnchor(view);
        // The centre uses integer halves: 41 / 2 gives 20 and 20 / 2 gives 10.
        assertEquals(new Point(left + 20, top + 10), anchor.getCenter());
        assertEquals(new Rect(left, top, left + 41, top + 20), anchor.getBounds());
    }
}
