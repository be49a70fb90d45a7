// Stand-in for the AppLovin MAX SDK (an ad service not served here).
// The reward handed to onUserRewarded; it carries nothing, since its caller reads nothing.
package com.applovin.mediation;

public class MaxReward {
}
