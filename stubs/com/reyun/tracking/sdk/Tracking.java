/*
 * Stand-in for Reyun TrackingIO (not served here): logs each registration and login it is given,
 * under the tag "Reyun".
 */
package com.reyun.tracking.sdk;

import android.util.Log;

public class Tracking {
    public static void setRegisterWithAccountID(String accountId) {
        Log.i("Reyun", "setRegisterWithAccountID " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i("Reyun", "setLoginSuccessBusiness " + accountId);
    }
}
