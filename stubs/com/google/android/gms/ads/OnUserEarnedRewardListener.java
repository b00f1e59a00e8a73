// Stand-in for Google Play services (ads), not the real SDK: no network, told when a rewarded ad gives its reward.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
