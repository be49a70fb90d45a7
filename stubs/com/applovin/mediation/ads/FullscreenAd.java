// Stand-in for the AppLovin MAX SDK (an ad service not served here).
// What the interstitial and the rewarded ad share: an ad unit that loads once per show.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {
    private final String mAdUnitId;
    private MaxAdListener mListener;
    private MaxAd mAd;

    FullscreenAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    void listen(MaxAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        AdUnitLoader.load(mAdUnitId, mListener, new AdUnitLoader.Loaded() {
            @Override
            public void onLoaded(MaxAd ad) {
                mAd = ad;
            }
        });
    }

    public boolean isReady() {
        return mAd != null;
    }

    /** The loaded ad, used up by this show; null, with the display failure told, when none is loaded. */
    MaxAd takeAd() {
        MaxAd ad = mAd;
        mAd = null;
        if (ad == null) {
            mListener.onAdDisplayFailed(null, new MaxError(-2, "Ad not ready for ad unit " + mAdUnitId));
        }
        return ad;
    }
}
