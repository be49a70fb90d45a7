// Stand-in for the AppLovin MAX SDK (an ad service not served here).
// An interstitial ad: showAd shows and hides it at once.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd {
    private MaxAdListener mListener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
        listen(listener);
    }

    public void showAd() {
        MaxAd ad = takeAd();
        if (ad != null) {
            mListener.onAdDisplayed(ad);
            mListener.onAdHidden(ad);
        }
    }
}
