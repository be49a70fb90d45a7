// Stand-in for the AppLovin MAX SDK (an ad service not served here).
// Events of a rewarded ad: those of every ad plus the video and the reward.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
