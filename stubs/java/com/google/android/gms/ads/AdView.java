// Stand-in for AdMob's banner AdView: a plain labelled strip, filled when loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest request) {
        setText("Iklan");
    }
}
