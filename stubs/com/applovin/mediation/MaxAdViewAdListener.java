// Stand-in for the AppLovin MAX SDK (an ad service not served here).
// Events of a banner view: those of every ad plus expanding and collapsing.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
