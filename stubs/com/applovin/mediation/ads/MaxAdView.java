// Stand-in for the AppLovin MAX SDK (an ad service not served here).
// A banner view: an empty FrameLayout that loads like the other ads and never refreshes.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String mAdUnitId;
    private MaxAdViewAdListener mListener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        AdUnitLoader.load(mAdUnitId, mListener, new AdUnitLoader.Loaded() {
            @Override
            public void onLoaded(MaxAd ad) {
            }
        });
    }

    public void stopAutoRefresh() {
    }
}
