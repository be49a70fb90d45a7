/*
 * Keeps one ThinkingAnalytics instance, made by init with the project id and server URL from
 * Contants. track passes events straight to that instance, so init must run before any event.
 * purchaseEvent adds the current product id and price from Contants to each funnel step.
 */
package com.vellalia.sdk.ta;

import android.content.Context;
import android.util.Log;

import com.vellalia.sdk.Contants;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDKUtil {
    private static final String TAG = "system.out";
    private static ThinkingAnalyticsSDK mInstance;

    public static void init(Context context) {
        mInstance = ThinkingAnalyticsSDK.sharedInstance(context, Contants.TA_APP_ID, Contants.TA_SERVER_URL);
    }

    public static void track(String event, JSONObject properties) {
        mInstance.track(event, properties);
    }

    /**
     * One step of the purchase funnel (e.g. "5" purchase asked, "6" store window shown), or a
     * store error code, with the product and price being bought.
     */
    public static void purchaseEvent(String step, String errorCode) {
        // JSONObject.put with a double throws only for NaN or infinite values, so this catch is
        // reached only when PRICE is not finite; the event is then dropped and only logged.
        try {
            JSONObject properties = new JSONObject();
            properties.put("step", step);
            properties.put("error_code", errorCode);
            properties.put("product_id", Contants.PRODUCT_ID);
            properties.put("price", Contants.PRICE);
            track("purchase", properties);
        } catch (JSONException e) {
            Log.e(TAG, "------->>>>>>>>purchaseEvent........... " + e);
        }
    }
}
