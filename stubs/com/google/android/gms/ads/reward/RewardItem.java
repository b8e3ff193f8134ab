// Stand-in for the AdMob SDK (an ad service, not served here): a rewarded video's reward.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
