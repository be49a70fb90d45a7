/*
 * Robolectric tests of app start through UnityHost.start. They check that the activity becomes
 * both the app's and Unity's current activity, that the player and SDK are wired, and that the
 * permission request asks for the manifest's list once.
 */
package com.pellavio.leyo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.pellavio.unity.UnityActivityDelegate;
import com.pellavio.unity.UnityHost;
import com.unity3d.player.UnityPlayer;
import com.vellalia.sdk.Contants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startCreatesThePlayerAndInitialisesTheSdk() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        MainActivity activity = UnityHost.start();
        assertSame(activity, MainActivity.getActivity());
        assertSame(activity, UnityPlayer.currentActivity);
        // Reads UnityPlayerActivity's mUnityPlayer by reflection and the delegate's static
        // m_unityPlayer through a null target; both must hold the same player object.
        Object player = UnityHost.getField(com.unity3d.player.UnityPlayerActivity.class, activity, "mUnityPlayer");
        assertSame(player, UnityHost.getField(UnityActivityDelegate.class, null, "m_unityPlayer"));
        // QdSdk.init(Application): the analytics clients; QdSdk.init(Activity): ad preloaded, billing connected
        assertTrue(UnityHost.logs("ThinkingAnalytics").get(0).startsWith("sharedInstance"));
        assertTrue(MaxRewardedAd.getInstance(Contants.APPLOVIN_REWARD_ID, activity).isReady());
        // Response code 0 is BillingResponseCode.OK, so billing setup succeeded during start.
        assertTrue(UnityHost.logs("system.out").contains("------->>>>>>>>onBillingSetupFinished...........responseCode: 0"));
    }

    @Test
    public void asksForTheManifestPermissionsUntilGranted() throws Exception {
        MainActivity activity = UnityHost.start();
        String[] manifest = activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        activity.GetAllPermission();
        // The first request carries every permission the manifest lists, under request code 1000.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(manifest, request.requestedPermissions);
        assertEquals(1000, request.requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(manifest);
        // A new int array is all zeros and 0 is PERMISSION_GRANTED, so this reports every
        // permission granted. The next GetAllPermission must then make no new request, which
        // leaves the last request unchanged.
        int[] granted = new int[manifest.length];
        activity.onRequestPermissionsResult(1000, manifest, granted);
        activity.GetAllPermission();
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }
}
