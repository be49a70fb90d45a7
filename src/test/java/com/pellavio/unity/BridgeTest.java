/*
 * Robolectric tests of the static bridge calls Unity makes on UnityActivityDelegate after
 * UnityHost.start. Results are checked through the messages sent to Unity, the activities started
 * and the device flags.
 */
package com.pellavio.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.LocalServerSocket;
import android.os.Build;
import android.provider.Settings;

import com.pellavio.leyo.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    @Test
    public void interAndBannerAdsReportFinishedAtOnce() throws Exception {
        UnityHost.start();
        // The interstitial and banner calls send their finished messages straight away, in call
        // order, without waiting for any ad event.
        UnityActivityDelegate.PlayInterAd();
        UnityActivityDelegate.PlayBannerAd();
        assertEquals(Arrays.asList("ad_inter_finished", "ad_banner_finished"), UnityHost.unityMessages());
    }

    @Test
    public void jumpQQGroupStartsQQOrTellsUnityItIsMissing() throws Exception {
        MainActivity activity = UnityHost.start();
        UnityActivityDelegate.JumpQQGroup("8848");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        // "%26k%3D8848" is "&k=8848" percent-encoded, so the group key travels inside the encoded
        // url parameter.
        assertTrue(intent.getDataString().endsWith("%26k%3D8848"));
        assertTrue(UnityHost.unityMessages().isEmpty());

        // With activity checking on, an intent that no installed activity handles fails to start,
        // and Unity is then told "no_install_qq".
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        UnityActivityDelegate.JumpQQGroup("8848");
        assertEquals(Arrays.asList("no_install_qq"), UnityHost.unityMessages());
    }

    @Test
    public void notificationsAndSettingsPage() throws Exception {
        MainActivity activity = UnityHost.start();
        // The host's notification service answers areNotificationsEnabledForPackage with false.
        assertFalse(UnityActivityDelegate.CheckNotifyEnabled());
        UnityActivityDelegate.ShowApplicationSetting();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The details page opens for this app's own package, with NEW_TASK set.
        assertEquals("package:com.valrabex.leyogamehy", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void deviceIdentityAndEmulatorFlag() throws Exception {
        UnityHost.start();
        // The device id is ANDROID_ID followed directly by Build.SERIAL. On the default test
        // device there is no emulator, no second instance and no soft keyboard.
        assertEquals(UnityHost.ANDROID_ID + Build.SERIAL, UnityActivityDelegate.getSysUdid());
        assertFalse(UnityActivityDelegate.IsEmulator());
        assertFalse(DeviceInfo.m_isMulInstance);
        assertEquals(0, UnityActivityDelegate.getSoftKeyboardHeight());

        // After an emulator-style fingerprint is set, a new init() runs the detection again, and
        // IsEmulator then reports true.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/6780044:userdebug/dev-keys");
        new UnityActivityDelegate().init();
        assertTrue(UnityActivityDelegate.IsEmulator());
    }

    @Test
    public void anotherInstanceHoldingThePackageSocketIsSeen() throws Exception {
        // Another socket already holds the package name before start, so start finds the name
        // taken and sets m_isMulInstance.
        UnityHost.endPreviousApp();
        LocalServerSocket other = new LocalServerSocket("com.valrabex.leyogamehy");
        UnityHost.start();
        assertTrue(DeviceInfo.m_isMulInstance);
        other.close();
    }

    @Test
    public void clipboardCopyAndPaste() throws Exception {
        UnityHost.start();
        // An empty clipboard pastes as the four-letter string "null", not as a Java null.
        assertEquals("null", UnityActivityDelegate.pasteTextFromClipboard());
        UnityActivityDelegate.copyTextToClipboard("gift code 42");
        assertEquals("gift code 42", UnityActivityDelegate.pasteTextFromClipboard());
    }
}
