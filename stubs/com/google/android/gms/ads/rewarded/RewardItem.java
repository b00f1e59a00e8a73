// Stand-in for Google Play services (ads), not the real SDK: no network, the reward of a rewarded ad.
package com.google.android.gms.ads.rewarded;

public class RewardItem {}
