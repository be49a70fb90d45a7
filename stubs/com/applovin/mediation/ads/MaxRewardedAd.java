// Stand-in for the AppLovin MAX SDK (an ad service not served here).
// A rewarded ad, one per ad unit id. loadAd answers on the main looper; showAd plays the whole
// ad at once, calling the listeners in the order a watched video would.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {

    private static final Map<String, MaxRewardedAd> sInstances = new HashMap<>();

    private final String mAdUnitId;
    private MaxRewardedAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private MaxAd mAd;
    private boolean mReady;

    private MaxRewardedAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = sInstances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            sInstances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxError error = null;
                Double revenue = null;
                if (!AppLovinSdk.isInitialized()) {
                    error = new MaxError(-1, "SDK not initialized");
                } else {
                    revenue = AppLovinSdk.getAdUnitRevenue(mAdUnitId);
                    if (revenue == null) {
                        error = new MaxError(204, "No fill for ad unit " + mAdUnitId);
                    }
                }
                if (error != null) {
                    if (mListener != null) {
                        mListener.onAdLoadFailed(mAdUnitId, error);
                    }
                    return;
                }
                mAd = new MaxAd(mAdUnitId, revenue);
                mReady = true;
                if (mListener != null) {
                    mListener.onAdLoaded(mAd);
                }
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd() {
        if (!mReady) {
            if (mListener != null) {
                mListener.onAdDisplayFailed(new MaxAd(mAdUnitId, 0),
                        new MaxError(-2, "Ad not ready for ad unit " + mAdUnitId));
            }
            return;
        }
        mReady = false;
        MaxAd ad = mAd;
        if (mListener != null) {
            mListener.onAdDisplayed(ad);
        }
        if (mRevenueListener != null) {
            mRevenueListener.onAdRevenuePaid(ad);
        }
        if (mListener != null) {
            mListener.onRewardedVideoStarted(ad);
            mListener.onRewardedVideoCompleted(ad);
            mListener.onUserRewarded(ad, new MaxReward());
            mListener.onAdHidden(ad);
        }
    }
}
