/*
 * Static display helpers: one reads the default display's pixel size, the other converts
 * density-independent units to pixels using the system density.
 */
package com.app.menikah.helper;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
            public static Point getScreenSize(WindowManager windowManager){
        Point size = new Point(0, 0);
        try {
            // Only API levels above Jelly Bean read the metrics; older devices and any exception
            // yield (0, 0), which callers must treat as an unknown size.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {

                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                size.set(outMetrics.widthPixels, outMetrics.heightPixels);
            } else {
                size.set(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            size.set(0, 0);
        }
        return size;
    }
    public static int dpToPx(int dp) {
        // The cast truncates: 3 dp at density 1.5 gives 4.5, returned as 4.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

}
