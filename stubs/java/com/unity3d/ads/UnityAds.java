// Stand-in for Unity Ads' UnityAds: only its finish state is used.
package com.unity3d.ads;

public class UnityAds {
    public enum FinishState {
        COMPLETED
    }
}
