// Stands in for the EasyProtector library (not served here): checks from android.os.Build
// properties whether the app runs in a common emulator.
package com.lahm.library;

import android.content.Context;
import android.os.Build;

public class EasyProtectorLib {

    private EasyProtectorLib() {
    }

    /** True when the Build properties match a common emulator; context and callback are unused. */
    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        String product = String.valueOf(Build.PRODUCT);
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator") || fingerprint.contains("vbox")
                || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for x86")
                || hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.equals("vbox86")
                || product.equals("sdk") || product.equals("google_sdk") || product.startsWith("sdk_gphone")
                || product.contains("sdk_x86") || product.contains("vbox86p")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic")
                        && String.valueOf(Build.DEVICE).startsWith("generic"));
    }
}
