// Stand-in for the AppLovin MAX SDK (an ad service not served here).
// A loaded ad: its ad unit and the revenue one showing pays, from applovin-ad-units.properties.
package com.applovin.mediation;

public class MaxAd {

    private final String mAdUnitId;
    private final double mRevenue;

    public MaxAd(String adUnitId, double revenue) {
        mAdUnitId = adUnitId;
        mRevenue = revenue;
    }

    /** Revenue in USD paid by one showing of this ad. */
    public double getRevenue() {
        return mRevenue;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    /** No custom placement is ever set here. */
    public String getPlacement() {
        return "";
    }

    /** The ad unit id stands in for the network's placement id. */
    public String getNetworkPlacement() {
        return mAdUnitId;
    }
}
