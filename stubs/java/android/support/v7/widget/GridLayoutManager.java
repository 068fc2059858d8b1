// Stand-in for the support library's GridLayoutManager: with the app's one span, a vertical LinearLayoutManager.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
    }
}
