// Stand-in for the AppLovin MAX SDK (an ad service not served here).
// A banner view: an empty FrameLayout whose loadAd answers on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {

    private final String mAdUnitId;
    private MaxAdViewAdListener mListener;
    private boolean mAutoRefresh = true;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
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
                if (mListener == null) {
                    return;
                }
                if (error != null) {
                    mListener.onAdLoadFailed(mAdUnitId, error);
                } else {
                    mListener.onAdLoaded(new MaxAd(mAdUnitId, revenue));
                }
            }
        });
    }

    /** There is no refresh here; the flag only records that it was stopped. */
    public void stopAutoRefresh() {
        mAutoRefresh = false;
    }
}
