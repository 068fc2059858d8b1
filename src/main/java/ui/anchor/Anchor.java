/*
 * Contract for objects that report a center point and a bounding rectangle.
 */
package ui.anchor;

import android.graphics.Point;
import android.graphics.Rect;

public interface Anchor {

    Point getCenter();

    Rect getBounds();
}
