// Stand-in for Unity's IUnityMonetizationListener.
package com.unity3d.services.monetization;

import com.unity3d.services.IUnityServicesListener;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public interface IUnityMonetizationListener extends IUnityServicesListener {
    void onPlacementContentReady(String placementId, PlacementContent placementContent);

    void onPlacementContentStateChange(String placementId, PlacementContent placementContent,
            UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState);
}
