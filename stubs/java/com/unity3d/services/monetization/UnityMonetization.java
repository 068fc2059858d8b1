// Stand-in for Unity's UnityMonetization: no ad network; once initialised every placement is a ready rewarded video.
package com.unity3d.services.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class UnityMonetization {
    // The placement reported ready at start; any other placement id is ready too.
    static final String DEFAULT_PLACEMENT = "rewardedVideo";
    private static boolean initialized;

    public enum PlacementContentState {
    }

    public static void initialize(Activity activity, String gameId, final IUnityMonetizationListener listener,
            boolean testMode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                listener.onPlacementContentReady(DEFAULT_PLACEMENT, getPlacementContent(DEFAULT_PLACEMENT));
            }
        });
    }

    public static boolean isReady(String placementId) {
        return initialized;
    }

    public static PlacementContent getPlacementContent(String placementId) {
        return initialized ? new ShowAdPlacementContent(placementId) : null;
    }
}
