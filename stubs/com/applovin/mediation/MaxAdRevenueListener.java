// Stand-in for the AppLovin MAX SDK (an ad service not served here).
// Told the revenue of each ad shown.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
