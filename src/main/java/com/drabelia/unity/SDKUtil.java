/*
 * Bridges a Unity game to the native QdSdk on Android. Static methods called from Unity forward
 * analytics events, ad playback, login, product-price queries and purchases to the SDK. SDK
 * callbacks are turned into messages sent back through UnitySendMessage to the UGlobalGameObject
 * object, mostly to its OnAndroidMessage method. Each message is either a JSON object whose key
 * names the event or a bare string constant. Prices fetched by pullProductInfoList set the shared
 * currency code in Contants, which purchase reads when a payment succeeds. The UnityCallback
 * through which the SDK pushes its own messages is registered only inside LeyoHKApiLogin.
 */
package com.drabelia.unity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.vellalia.sdk.Contants;
import com.vellalia.sdk.QdSdk;
import com.vellalia.sdk.af.AFUtil;
import com.vellalia.sdk.callback.LeyoLoginCallback;
import com.vellalia.sdk.callback.LeyoPayCallback;
import com.vellalia.sdk.callback.LeyoPullProductInfoCallback;
import com.vellalia.sdk.callback.RewardVideoCallback;
import com.vellalia.sdk.callback.UnityCallback;
import com.vellalia.sdk.ta.ThinkingAnalyticsSDKUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the public constructor sets up no state, so instances carry nothing.
 */
public class SDKUtil {

    /**
     * Log tag used by every log call in this class.
     */
    private static String TAG = "system.out";

    /**
     * Reward-ad event names: START_SUCCESSFUL and FINISHED serve as JSON keys, START_SUCCESSFUL is
     * also sent bare by one overload, and START_FAILED, FAILED and SUCCESS are sent only as bare
     * strings.
     */
    private static final String MSG_REWARD_START_SUCCESSFUL = "ad_reward_start_success";
    private static final String MSG_REWARD_START_FAILED = "ad_reward_start_fail";
    private static final String MSG_REWARD_FINISHED = "ad_reward_finished";
    private static final String MSG_REWARD_FAILED = "ad_reward_failed";
    private static final String MSG_REWARD_SUCCESS = "ad_reward_success";

    /**
     * Interstitial and banner outcomes, always sent as bare strings rather than JSON.
     */
    private static final String MSG_INTER_FINISHED = "ad_inter_finished";
    private static final String MSG_INTER_FAILED = "ad_inter_failed";
    private static final String MSG_BANNER_FINISHED = "ad_banner_finished";
    private static final String MSG_BANNER_FAILED = "ad_banner_failed";

    private static Activity m_unityActivity;

    /**
     * SetPrice sets this to the details of the last product its loop visited; a local of the same
     * name shadows it there, so it is assigned through the class name.
     */
    private static ProductDetails skuDetails;

    public SDKUtil() {

    }

    /**
     * Looks up UnityPlayer by reflection on every call. Returns true only when the invoke
     * completes, and false when the class or method is absent or the call throws. Nothing is
     * logged on failure, so callers that ignore the result lose the message without trace.
     */
    public static boolean UnitySendMessage(String gameObject, String method, String message) {
        try {
            Class<?> mClass = Class.forName("com.unity3d.player.UnityPlayer");

            // 取得 UnitySendMessage 函式
            Method unitySendMsg = mClass.getMethod("UnitySendMessage", String.class, String.class, String.class);

            // Passing the class as receiver works because UnityPlayer.UnitySendMessage is static,
            // and invoke ignores the receiver for static methods.
            unitySendMsg.invoke(mClass, gameObject, method, message);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            return false;
        }
    }

    /**
     * Forwards the event name and its JSON properties unchanged to the SDK.
     */
    public static void Track(String event, JSONObject properties) {
        QdSdk.getInstance().Track(event, properties);
    }


    public static void AfLogEvent(String event, JSONObject properties) {
        Log.i(TAG, "------->>>>>>>>AfLogEvent...........event: "+event+" ,properties: "+properties);
        QdSdk.getInstance().afLogEvent(event, properties);
    }

    public static void WarriorEvent(String event, JSONObject properties){
        QdSdk.getInstance().warriorEvent(event, properties);
    }

    public static void UMEvent(String event, JSONObject properties){
        QdSdk.getInstance().umEvent(event, properties);
    }

    /**
     * Both values are passed on as the strings given; nothing is parsed or checked here.
     */
    public static void LTVEvent(String lifeTime, String value){
        Log.i(TAG, "------->>>>>>>>LTVEvent...........lifeTime: "+lifeTime+" ,value: "+value);
        QdSdk.getInstance().ltvEvent(lifeTime, value);
    }

    public static void ReyunTracking(String event, JSONObject properties) {
    }

    /**
     * Makes the same QdSdk Track call as Track, so events sent either way are recorded alike.
     */
    public static void AdjustTrack(String event, JSONObject properties) {
        QdSdk.getInstance().Track(event, properties);
    }

    public static void ReyunTrackingioRegister() {
        Log.i(TAG, "------->>>>>>>>ReyunTrackingioRegister........... ");
        QdSdk.getInstance().ReyunTrackingioRegister();
    }

    public static void ReyunTrackingioLogin() {
        Log.i(TAG, "------->>>>>>>>ReyunTrackingioLogin........... ");
        QdSdk.getInstance().ReyunTrackingioLogin();
    }

    public static void SendFeedbackMail(String uid) {

    }

    public static void AntiAddiction(String uid, String type) {
    }

    public static void ResetShowRewardAd(){
        QdSdk.getInstance().ResetShowRewardAd();
    }

    public static void WarriorApiLogin() {
    }

    /**
     * Each call hands showRewardVideo a new callback. videoStart sends the start message and logs
     * a revenue event, videoComplete sends the finished message, and videoError sends the failed
     * string. Load and click send nothing.
     */
    public static void PlayRewardAd() {
        Log.i(TAG, "------->>>>>>>>PlayRewardAd........... ");
        QdSdk.getInstance().showRewardVideo(new RewardVideoCallback() {
            @Override
            public void videoLoad() {
            }
            @Override
            public void videoStart(String placeid, String extra, String revenue) {
                // Calls the overload taking revenue, which wraps it in JSON, e.g. revenue "0.02"
                // gives {"ad_reward_start_success":"0.02"}.
                RewardAdStartPlaySuccessful(revenue);
                try {
                    JSONObject properties = new JSONObject();
                    //The currency of the revenue. ( USD, EUR, etc)
                    properties.put("af_currency", "USD");
                    //ad revenue
                    properties.put("af_revenue", revenue);
                    // A JSONException while building properties skips only this event; the start
                    // message above has already gone to Unity.
                    AfLogEvent("af_rv_ad_view", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void videoClick(String placeid, String extra) {

            }

            @Override
            public void videoComplete(String revenue) {
                // The revenue of the rewarded ad becomes the value of the finished key, e.g.
                // {"ad_reward_finished":"<revenue>"}.
                RewardAdFinished(revenue);
            }

            @Override
            public void videoError(String error) {
                // The error text is dropped; Unity receives only the bare string ad_reward_failed.
                RewardAdFailed();
            }
        });
    }

    public static void RewardAdStartPlaySuccessful(String revenue) {
        try {
            JSONObject msg = new JSONObject();
            msg.put(MSG_REWARD_START_SUCCESSFUL, revenue);
            Log.i(TAG, "------->>>>>>>>RewardAdStartPlaySuccessful........... "+ msg.toString());
            UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", msg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * No interstitial is shown; Unity receives ad_inter_finished at once, as if an ad had
     * completed.
     */
    public static void PlayInterAd() {
        InterAdFinished();
    }

    // Banner ads are not shown; success is reported straight away
    public static void PlayBannerAd() {
        BannerAdFinished();
    }

    public static void LeyoHKApiLogin() {
        Log.i(TAG, "------->>>>>>>>LeyoHKApiLogin........... ");
        // The token arrives as loginInfo and is sent under login_token, e.g.
        // {"LeyoHK_LoginInfo":{"login_token":"t","login_user_id":"42"}}.
        QdSdk.getInstance().LeyoHKApiLogin(new LeyoLoginCallback() {
            @Override
            public void onLoginResult(String loginInfo, String loginUserId) {
                //login_user_id和login_token透传给Unity
                try {
                    JSONObject loginInfos = new JSONObject();
                    loginInfos.put("login_token", loginInfo);
                    loginInfos.put("login_user_id", loginUserId);

                    JSONObject loginInfobject = new JSONObject();
                    loginInfobject.put("LeyoHK_LoginInfo", loginInfos);
                    Log.v(TAG, "------->>>>>>>>unity loginCallback........... " + loginInfobject.toString());
                    UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", loginInfobject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Registered after the login request starts, so SDK-initiated messages reach Unity only
        // once this method has run. The one-argument form targets OnAndroidMessage, and the
        // two-argument form lets the SDK pick the Unity method.
        QdSdk.getInstance().SetUnitySendMessage(new UnityCallback() {
            @Override
            public void SendMessage(String msg) {
                UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", msg);
            }

            @Override
            public void SendMessage(String method, String msg) {
                UnitySendMessage("UGlobalGameObject", method, msg);
            }

        });
    }

    public static void pullProductInfoList(String productlist) {
        Log.i(TAG, "------->>>>>>>>pullProductInfoList ........... ");
        // Null or empty input returns with no SDK call and no message to Unity.
        if(TextUtils.isEmpty(productlist))
            return;

        try {
            // The input must be JSON object text; a parse failure is printed and Unity hears
            // nothing.
            JSONObject productIDs = new JSONObject(productlist);
            QdSdk.getInstance().pullProductInfoList(productIDs, new LeyoPullProductInfoCallback() {
                @Override
                public void onPullProductInfoResult(Map<String, ProductDetails> productInfoMap) {
                    SetPrice(productInfoMap);
                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a map from product id to formatted one-time price plus a price_currency_code entry,
     * e.g. {"iap_price":{"gold_1":"$0.99","price_currency_code":"USD"}}, and sends it to
     * OnAndroidMessage.
     */
    private static void SetPrice(Map<String, ProductDetails> productInfoMap) {

        try {
            JSONObject productInfos = new JSONObject();
            ProductDetails skuDetails = null;

            for (String productID: productInfoMap.keySet()){
                skuDetails = productInfoMap.get(productID);
                productInfos.put(productID, skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }
            SDKUtil.skuDetails = skuDetails;

            // The currency code comes from whichever product the loop visited last. It is stored
            // in Contants, where the purchase success handler reads it.
            Contants.CURRENCY_CODE = skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            productInfos.put("price_currency_code", Contants.CURRENCY_CODE);

            JSONObject msg = new JSONObject();
            msg.put("iap_price", productInfos);
            Log.i(TAG, "------->>>>>>>>SetPrice........... "+ msg);
            UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", msg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Parses the text after the last dollar sign, e.g. "US$4.99" gives index 2, substring "4.99"
     * and 4.99. With no dollar sign the index is -1, so the whole string is parsed. Non-numeric
     * text throws NumberFormatException.
     */
    private static double getPayMoney(String price){
        return Double.parseDouble(price.substring(price.lastIndexOf("$")+1));
    }

    /**
     * Stores the product id and price in the shared Contants fields before the SDK call, with
     * PRICE and PAY_MONEY getting the same value. The extra string is passed through unchanged and
     * logged as orderId.
     */
    public static void purchase(String productId, Double productPrice, String extra) {
        Log.i(TAG, "------->>>>>>>>purchase...........productId: "+productId+" ,productPrice: "+productPrice+" ,orderId: "+extra);
        Contants.PRODUCT_ID = productId;
        Contants.PRICE = productPrice;
        Contants.PAY_MONEY = productPrice;

        ThinkingAnalyticsSDKUtil.purchaseEvent("5","");
        QdSdk.getInstance().purchase(productId, productPrice, extra, new LeyoPayCallback() {
            @Override
            public void onSuccess(String productId, String signture, String signtureData) {
                // productPrice is captured from the outer call, so 4.99 becomes "4.99". It is
                // paired with the currency code last set by SetPrice.
                AFUtil.purchaseEvent(""+String.valueOf(productPrice), Contants.CURRENCY_CODE);
                purchaseSucc(productId, signture, signtureData);
            }

            @Override
            public void onFailed(String productId, String failMsg) {
                purchaseFail(productId, failMsg);
            }

            @Override
            public void onCancel(String productId) {
                purchaseCancel(productId);
            }
        });
    }

    /**
     * Signature values go to Unity under the keys signture and signtureData, spelled exactly so,
     * and the Unity side must use the same spelling.
     */
    public static void purchaseSucc(String productId, String signture, String signtureData) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("fs_iap_buy_product_successful", true);
            msg.put("productId", productId);
            msg.put("signture", signture);
            msg.put("signtureData", signtureData);
            UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", msg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void purchaseFail(String productId, String failMsg) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("fs_iap_buy_product_successful", false);
            msg.put("productId", productId);
            msg.put("failMsg", failMsg);
            UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", msg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A cancel carries the same false flag as a failure but no failMsg, so Unity can tell the two
     * apart only by that missing key.
     */
    public static void purchaseCancel(String productId) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("fs_iap_buy_product_successful", false);
            msg.put("productId", productId);
            UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", msg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload sends the key name as a bare string, while the one taking revenue sends a JSON
     * object under the same key.
     */
    public static void RewardAdStartPlaySuccessful() {
        UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", MSG_REWARD_START_SUCCESSFUL);
    }

    public static void RewardAdStartPlayFailed() {
        UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", MSG_REWARD_START_FAILED);
    }

    /**
     * amount is stored as given without parsing. A null amount makes put remove the key, so Unity
     * receives {}.
     */
    public static void RewardAdFinished(String amount) {
        JSONObject msg = new JSONObject();

        try {
            msg.put(MSG_REWARD_FINISHED, amount);
            UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", msg.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void RewardAdFailed() {
        UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", MSG_REWARD_FAILED);
    }

    /**
     * Sends the bare string ad_reward_success, which differs from the finished and start messages
     * sent by the reward-ad callback.
     */
    public static void RePlayAd() {
        UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", MSG_REWARD_SUCCESS);
    }

    public static void StoreReview() {

    }

    public static void InterAdFinished() {
        UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", MSG_INTER_FINISHED);
    }

    public static void InterAdFailed() {
        UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", MSG_INTER_FAILED);
    }

    public static void BannerAdFinished() {
        UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", MSG_BANNER_FINISHED);
    }

    public static void BannerAdFailed() {
        UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", MSG_BANNER_FAILED);
    }

}
