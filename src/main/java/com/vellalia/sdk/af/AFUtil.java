/*
 * Wraps the AppsFlyer SDK. init starts it with the dev key from Contants and keeps the application
 * as the context that every later logEvent passes, so init must come first. purchaseEvent and
 * rewardEvent build the revenue maps and go through logEvent, which writes each event and its
 * values to the log before sending.
 */
package com.vellalia.sdk.af;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.vellalia.sdk.Contants;

import java.util.HashMap;
import java.util.Map;

/**
 * AppsFlyer: started with the application; every event is logged under "AFUtil" before it is
 * handed to the SDK.
 */
public class AFUtil {
    private static final String TAG = "AFUtil";
    private static Context mContext;

    public static void init(Application application) {
        mContext = application;
        AppsFlyerLib.getInstance().setDebugLog(Contants.isDebug);
        AppsFlyerLib.getInstance().init(Contants.AF_DEV_KEY, null, application);
        AppsFlyerLib.getInstance().start(application);
    }

    public static void logEvent(String event, Map<String, Object> values) {
        Log.i(TAG, "logEvent " + event + " " + values);
        AppsFlyerLib.getInstance().logEvent(mContext, event, values);
    }

    /**
     * Revenue stays the caller's string, and the content id is read from Contants.PRODUCT_ID at
     * call time, so it names the product that was set last; the purchase test expects
     * af_currency=USD, af_revenue=0.99, af_content_id=gems_60.
     */
    public static void purchaseEvent(String revenue, String currency) {
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.REVENUE, revenue);
        values.put(AFInAppEventParameterName.CURRENCY, currency);
        values.put(AFInAppEventParameterName.CONTENT_ID, Contants.PRODUCT_ID);
        logEvent(AFInAppEventType.PURCHASE, values);
    }

    /**
     * The revenue that a shown rewarded ad paid, in USD.
     */
    public static void rewardEvent(String revenue, String networkName, String placement, String countryCode) {
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.REVENUE, revenue);
        values.put(AFInAppEventParameterName.CURRENCY, "USD");
        values.put(AFInAppEventParameterName.AD_REVENUE_AD_TYPE, "rewarded");
        values.put(AFInAppEventParameterName.AD_REVENUE_NETWORK_NAME, networkName);
        values.put(AFInAppEventParameterName.AD_REVENUE_PLACEMENT_ID, placement);
        values.put(AFInAppEventParameterName.COUNTRY, countryCode);
        logEvent("af_ad_revenue", values);
    }
}
