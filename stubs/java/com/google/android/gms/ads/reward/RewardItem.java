// Stand-in for AdMob's RewardItem: the app credits its own reward amount, so the item carries nothing.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
