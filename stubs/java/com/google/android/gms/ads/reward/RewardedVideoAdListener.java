// Stand-in for AdMob's RewardedVideoAdListener, with the shrunk names the app implements.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewarded(RewardItem item);

    void onRewardedVideoAdFailedToLoad(int errorCode);

    // b, e, f: opened, video started, left application (in an unknown order; the stand-in reports none of them)
    void b();

    // closed
    void c();

    // loaded
    void d();

    void e();

    void f();
}
