// Stand-in for the AppLovin MAX SDK (an ad service not served here).
// A rewarded ad, one per ad unit id. showAd plays the whole ad at once, calling the listeners in
// the order a watched video would.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAd {
    private static final Map<String, MaxRewardedAd> sInstances = new HashMap<>();

    private MaxRewardedAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        if (!sInstances.containsKey(adUnitId)) {
            sInstances.put(adUnitId, new MaxRewardedAd(adUnitId));
        }
        return sInstances.get(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        mListener = listener;
        listen(listener);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void showAd() {
        MaxAd ad = takeAd();
        if (ad != null) {
            mListener.onAdDisplayed(ad);
            mRevenueListener.onAdRevenuePaid(ad);
            mListener.onRewardedVideoStarted(ad);
            mListener.onRewardedVideoCompleted(ad);
            mListener.onUserRewarded(ad, new MaxReward());
            mListener.onAdHidden(ad);
        }
    }
}
