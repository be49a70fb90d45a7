/*
 * Tests rewarded and interstitial ads through the AppLovin MAX wrapper after UnityHost.start,
 * checking the Unity messages and the AppsFlyer and system.out logs.
 */
package com.pellavio.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vellalia.sdk.Contants;
import com.vellalia.sdk.applovin.ApplovinMaxAd;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {
    @Test
    public void playRewardAdShowsThePreloadedAd() throws Exception {
        UnityHost.start();
        UnityActivityDelegate.PlayRewardAd();
        UnityHost.idle();
        // The preloaded ad's revenue of 0.0125 appears in both the start message and the finished
        // message, and in both AppsFlyer events.
        assertEquals(Arrays.asList("{\"ad_reward_start_success\":\"0.0125\"}", "{\"ad_reward_finished\":\"0.0125\"}"),
                UnityHost.unityMessages());
        assertTrue(UnityHost.logs("AFUtil").containsAll(Arrays.asList(
                "logEvent af_rv_ad_view {af_currency=USD, af_revenue=0.0125}",
                "logEvent af_ad_revenue {af_currency=USD, af_country=US, af_revenue=0.0125, af_adrev_network_name=, "
                        + "af_adrev_placement_id=, af_adrev_ad_type=rewarded}")));
    }

    @Test
    public void aUnitThatFailsToLoadReportsFailed() throws Exception {
        String unit = Contants.APPLOVIN_REWARD_ID;
        // The unit id is swapped before start so that this unit is the one loaded, and it is
        // restored in finally for later tests.
        Contants.APPLOVIN_REWARD_ID = "ffffffffffffffff";
        try {
            UnityHost.start();
            UnityActivityDelegate.PlayRewardAd();
            UnityHost.idle();
            assertEquals(Collections.singletonList("ad_reward_failed"), UnityHost.unityMessages());
        } finally {
            Contants.APPLOVIN_REWARD_ID = unit;
        }
    }

    @Test
    public void resetBeforeTheLoadCompletesDropsThePendingShow() throws Exception {
        UnityHost.start();
        UnityActivityDelegate.PlayRewardAd();
        // Only the show runs; the reload that its close asks for is still queued.
        shadowOf(Looper.getMainLooper()).runOneTask();
        UnityActivityDelegate.PlayRewardAd();
        // Resetting before the reload completes drops the second show, so only the first show's
        // two messages arrive.
        UnityActivityDelegate.ResetShowRewardAd();
        UnityHost.idle();
        assertEquals(2, UnityHost.unityMessages().size());
    }

    @Test
    public void showInterLoadsAndShowsAnInterstitial() throws Exception {
        UnityHost.start();
        ApplovinMaxAd.getInstance().showInter();
        UnityHost.idle();
        // showInter loads and then displays the ad; the display shows up in the wrapper's log line
        // once the looper idles.
        assertTrue(UnityHost.logs("system.out").contains("------->>>>>>>>applovin inter onAdDisplayed........... "));
    }
}
