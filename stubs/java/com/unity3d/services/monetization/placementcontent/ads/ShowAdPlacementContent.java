// Stand-in for Unity's ShowAdPlacementContent: a shown video finishes completed.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

/**
 * Unlike Unity Ads, show plays nothing and never calls onAdStarted.
 */
public class ShowAdPlacementContent extends PlacementContent {
    public ShowAdPlacementContent(String placementId) {
        super(placementId, "SHOW_AD");
    }

    public void show(Activity activity, final IShowAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFinished(placementId, UnityAds.FinishState.COMPLETED);
            }
        });
    }
}
