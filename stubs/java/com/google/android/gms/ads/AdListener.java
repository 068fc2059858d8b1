// Stand-in for AdMob's AdListener: told when a banner has loaded and when it is clicked.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
