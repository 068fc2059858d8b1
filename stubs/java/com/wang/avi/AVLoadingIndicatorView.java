// Stand-in for AVLoadingIndicatorView: the framework's indeterminate spinner.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // There is one spinner style only, so a name (the app passes null) picks nothing.
    public void setIndicator(String indicatorName) {
    }
}
