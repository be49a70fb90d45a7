/*
 * Stand-in for the one type of Xiaomi's install-referrer library (not served here) that the
 * AppsFlyer SDK loads on start; AppsFlyer only needs the interface to exist.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
}
