// Stand-in for the AppLovin MAX SDK (an ad service not served here).
// An interstitial ad. loadAd answers on the main looper; showAd shows and hides it at once.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {

    private final String mAdUnitId;
    private MaxAdListener mListener;
    private MaxAd mAd;
    private boolean mReady;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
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
        if (mListener != null) {
            mListener.onAdDisplayed(mAd);
            mListener.onAdHidden(mAd);
        }
    }
}
