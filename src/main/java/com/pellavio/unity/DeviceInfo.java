/*
 * Gathers device details for the Unity side: an identifier built from the Android ID plus the
 * serial, emulator and multi-instance flags from EasyProtector checks, and a clipboard handle.
 * Everything is static and filled by init, which reads UnityPlayer.currentActivity, so init must
 * run before getSysUdid or the clipboard methods are used. The constructor computes the per-device
 * strings from that same activity.
 */
package com.pellavio.unity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.lahm.library.EasyProtectorLib;
import com.lahm.library.VirtualApkCheckUtil;
import com.unity3d.player.UnityPlayer;

public class DeviceInfo {
    private static final boolean DEBUG_PHONE_INFO = true;
    private static final String TAG = "DeviceInfo";
    private static String m_IMEI = "";
    private static String m_deviceID ="";
    private static Activity m_unityActivity;
    public static boolean  m_isEmulator;
    public static boolean  m_isMulInstance;
    private String m_osVersion = "";
    private String m_deviceVersion = "";
    private String m_macAddress = "";
    private String m_androidID = "";
    private String m_udid = "";
    private static ClipboardManager clipboard;
    private static DeviceInfo mDeviceInfo;

    public DeviceInfo() {
        this.initSelf();
    }

    public static void init() {
        m_unityActivity = UnityPlayer.currentActivity;
        mDeviceInfo = new DeviceInfo();
        // Local server socket check keyed on the package name; the result is stored for later
        // reads, with no callback passed.
        m_isMulInstance = VirtualApkCheckUtil.getSingleInstance().checkByCreateLocalServerSocket(m_unityActivity.getPackageName(), null);

        // Any exception from the emulator check is swallowed, leaving m_isEmulator at its default
        // false.
        try {
            m_isEmulator = EasyProtectorLib.checkIsRunningInEmulator(m_unityActivity.getApplicationContext(), null);
        } catch (Exception e) {
            ;
        }
        clipboard = (ClipboardManager)m_unityActivity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private void initSelf() {
        this.initPhoneInfo();
    }

    private void initPhoneInfo() {
        // Example: release "13" with SDK 33 gives "13_SDK_33".
        this.m_osVersion = String.format("%s_SDK_%d", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);

        this.m_deviceVersion = String.format("%s_%s_%s", Build.BRAND, Build.MODEL, Build.PRODUCT);

        this.m_androidID = Settings.Secure.getString(m_unityActivity.getContentResolver(), "android_id");

        // Plain concatenation with no separator, e.g. Android ID "abc" and serial "XYZ" give
        // "abcXYZ".
        this.m_udid = this.m_androidID + Build.SERIAL;
    }

    public static String getSysUdid() {
        // Reads the instance created by init; before init mDeviceInfo is null.
        return mDeviceInfo.m_udid;
    }

    public static int getSoftKeyboardHeight() {
        // Always 0; no measurement is made.
        return 0;
    }

    public static void copyTextToClipboard(String value)
    {
        ClipData textCd = ClipData.newPlainText("data",value);

        clipboard.setPrimaryClip(textCd);
    }

    public static String pasteTextFromClipboard()
    {
        // Returns the four-letter text "null", not a Java null, when there is no plain-text clip,
        // so callers must compare against that string.
        String returnString = "null";
        if (clipboard != null && clipboard.hasPrimaryClip() &&
                clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
        {
            // Only the first item of the clip is read.
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            returnString = item.getText().toString();
        }
        return returnString;
    }
}
