// Stand-in for the AppLovin MAX SDK (an ad service not served here).
// Loads an ad of any kind on the main looper: it loads when the SDK is initialised and
// applovin-ad-units.properties lists the ad unit, else the listener hears why it failed.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

final class AdUnitLoader {
    interface Loaded {
        void onLoaded(MaxAd ad);
    }

    static void load(final String adUnitId, final MaxAdListener listener, final Loaded loaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Double revenue = AppLovinSdk.getAdUnitRevenue(adUnitId);
                if (!AppLovinSdk.isInitialized()) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(-1, "SDK not initialized"));
                } else if (revenue == null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill for ad unit " + adUnitId));
                } else {
                    MaxAd ad = new MaxAd(adUnitId, revenue);
                    loaded.onLoaded(ad);
                    listener.onAdLoaded(ad);
                }
            }
        });
    }
}
