package com.vellalia.sdk;

/**
 * Settings and the state of the current purchase, shared by the SDK's clients. The ids and keys
 * are the publisher's settings; the values here are placeholders.
 */
public class Contants {
    public static boolean isDebug = false;

    // Set by SDKUtil: the currency of the pulled prices and the product being bought.
    public static String CURRENCY_CODE = "";
    public static String PRODUCT_ID = "";
    public static double PRICE = 0;
    public static double PAY_MONEY = 0;

    // AppLovin MAX ad unit ids
    public static String APPLOVIN_REWARD_ID = "1a2b3c4d5e6f7a8b";
    public static String APPLOVIN_INTER_ID = "2b3c4d5e6f7a8b9c";
    public static String APPLOVIN_BANNER_ID = "3c4d5e6f7a8b9c0d";

    // AppsFlyer dev key
    public static String AF_DEV_KEY = "leyogamehyAfDevKey";

    // ThinkingAnalytics project
    public static String TA_APP_ID = "leyogamehy";
    public static String TA_SERVER_URL = "http://localhost/";
}
