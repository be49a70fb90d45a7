/*
 * Stand-in for the ThinkingAnalytics SDK (not served here): logs each event it is given, with its
 * properties, under the tag "ThinkingAnalytics".
 */
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalytics";
    private final String mAppId;

    private ThinkingAnalyticsSDK(String appId) {
        mAppId = appId;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        Log.i(TAG, "sharedInstance appId: " + appId + " ,serverUrl: " + serverUrl);
        return new ThinkingAnalyticsSDK(appId);
    }

    public void track(String eventName, JSONObject properties) {
        Log.i(TAG, "track " + eventName + " " + properties);
    }
}
