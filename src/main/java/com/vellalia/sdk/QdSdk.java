/*
 * Gathers the game's SDK calls behind one lazily built singleton. init(Application) starts the
 * AppLovin MAX, AppsFlyer and ThinkingAnalytics clients, and init(Activity) starts the ad SDK and
 * billing; the other methods hand events, ads and store requests on to those wrappers. The account
 * login runs on a worker thread and posts its answer to the main thread. There it stores the user
 * id that the Reyun calls and purchase later pass on. The UnityCallback set from Unity is used
 * only to report a failed login.
 */
package com.vellalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;
import com.vellalia.sdk.af.AFUtil;
import com.vellalia.sdk.applovin.ApplovinMaxAd;
import com.vellalia.sdk.callback.LeyoLoginCallback;
import com.vellalia.sdk.callback.LeyoPayCallback;
import com.vellalia.sdk.callback.LeyoPullProductInfoCallback;
import com.vellalia.sdk.callback.RewardVideoCallback;
import com.vellalia.sdk.callback.UnityCallback;
import com.vellalia.sdk.gp.LeyoGooglePay;
import com.vellalia.sdk.gp.LeyoGooglePayProductListCallback;
import com.vellalia.sdk.gp.LeyoGooglePayPurchaseCallback;
import com.vellalia.sdk.ta.ThinkingAnalyticsSDKUtil;
import com.vellalia.tt.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK facade: ads (AppLovin MAX), Play billing, the analytics clients and the account login.
 */
public class QdSdk {
    private static final String TAG = "system.out";
    private static QdSdk instance;
    private Application mApplication;
    private UnityCallback mUnityCallback;
    // The account id of the logged-in user; "" until LeyoHKApiLogin answers.
    private String mLoginUserId = "";

    /**
     * Built lazily once; the second null check under the class lock keeps two concurrent first
     * callers from each making an instance.
     */
    public static QdSdk getInstance() {
        if (instance == null) {
            synchronized (QdSdk.class) {
                if (instance == null) {
                    instance = new QdSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before umEvent and LeyoHKApiLogin, which both read mApplication.
     */
    public void init(Application application) {
        mApplication = application;
        ApplovinMaxAd.getInstance().init(application);
        AFUtil.init(application);
        ThinkingAnalyticsSDKUtil.init(application);
    }

    public void init(Activity activity) {
        ApplovinMaxAd.getInstance().initSDK(activity);
        LeyoGooglePay.getInstance().init(activity);
    }

    /**
     * If no callback is set, a failed login is only logged.
     */
    public void SetUnitySendMessage(UnityCallback callback) {
        mUnityCallback = callback;
    }

    public void Track(String event, JSONObject properties) {
        ThinkingAnalyticsSDKUtil.track(event, properties);
    }

    public void warriorEvent(String event, JSONObject properties) {
        ThinkingAnalyticsSDKUtil.track(event, properties);
    }

    public void afLogEvent(String event, JSONObject properties) {
        AFUtil.logEvent(event, toMap(properties));
    }

    /**
     * The value earned over the given lifetime, as the revenue of an AppsFlyer event named after it.
     */
    public void ltvEvent(String lifeTime, String value) {
        // af_revenue keeps the caller's string and the currency is always USD; for example,
        // ltvEvent("7", "1.5") logs "ltv_7" with af_revenue "1.5".
        Map<String, Object> values = new HashMap<>();
        values.put("af_revenue", value);
        values.put("af_currency", "USD");
        AFUtil.logEvent("ltv_" + lifeTime, values);
    }

    public void umEvent(String event, JSONObject properties) {
        MobclickAgent.onEventObject(mApplication, event, toMap(properties));
    }

    /**
     * Both Reyun calls pass the stored user id, which is "" until a login has answered, so they
     * belong after LeyoHKApiLogin succeeds.
     */
    public void ReyunTrackingioRegister() {
        Tracking.setRegisterWithAccountID(mLoginUserId);
    }

    public void ReyunTrackingioLogin() {
        Tracking.setLoginSuccessBusiness(mLoginUserId);
    }

    public void showRewardVideo(RewardVideoCallback callback) {
        ApplovinMaxAd.getInstance().showReward(callback);
    }

    public void ResetShowRewardAd() {
        ApplovinMaxAd.getInstance().ResetShowRewardAd();
    }

    /**
     * The object's keys are the product ids; the details found are handed on by product id.
     */
    public void pullProductInfoList(JSONObject productIDs, final LeyoPullProductInfoCallback callback) {
        // Only the keys are used: {"gems_60":"","gems_330":""} asks for gems_60 and gems_330, and
        // the values are ignored.
        List<String> productList = new ArrayList<>();
        Iterator<String> keys = productIDs.keys();
        while (keys.hasNext()) {
            productList.add(keys.next());
        }
        LeyoGooglePay.getInstance().pullProductInfoList(productList, new LeyoGooglePayProductListCallback() {
            @Override
            public void onSuccess(List<ProductDetails> productDetails) {
                // The LinkedHashMap keeps the order the store returned; a repeated product id
                // keeps its last details.
                Map<String, ProductDetails> productMap = new LinkedHashMap<>();
                for (ProductDetails details : productDetails) {
                    productMap.put(details.getProductId(), details);
                }
                // If no details are found, or the lookup fails and is only logged below, the
                // callback is never called.
                if (!productMap.isEmpty()) {
                    callback.onPullProductInfoResult(productMap);
                }
            }

            @Override
            public void onFailed(String error) {
                Log.e(TAG, "------->>>>>>>>pullProductInfoList...........onFailed: " + error);
            }
        });
    }

    public void purchase(final String productId, Double price, String extra, final LeyoPayCallback callback) {
        // The extra and the current user id go to the store call. Each outcome reaches the
        // callback tagged with productId, and a success carries the purchase signature and its
        // original JSON.
        LeyoGooglePay.getInstance().pay(productId, extra, mLoginUserId, new LeyoGooglePayPurchaseCallback() {
            @Override
            public void onSuccess(Purchase purchase) {
                callback.onSuccess(productId, purchase.getSignature(), purchase.getOriginalJson());
            }

            @Override
            public void onFailed(String error) {
                callback.onFailed(productId, error);
            }

            @Override
            public void onCancel() {
                callback.onCancel(productId);
            }
        });
    }

    /**
     * Asks the account server, off the main thread, for a token and the user id of this device;
     * the answer comes back on the main thread. A failure is told to Unity through the
     * UnityCallback.
     */
    public void LeyoHKApiLogin(final LeyoLoginCallback callback) {
        // The handler is on the main looper, so both the result and the failure run on the main
        // thread, the only place mLoginUserId is assigned.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // A null ANDROID_ID becomes "", so the URL is still built; URLEncoder applies form
        // encoding and turns an id "a b" into "a+b".
        String androidId = Settings.Secure.getString(mApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The resource must end with a path separator, because "login" is appended directly.
        final String url = mApplication.getString(R.string.leyo_login_url) + "login?device_id="
                + URLEncoder.encode(androidId == null ? "" : androidId)
                + "&package=" + URLEncoder.encode(mApplication.getPackageName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // A connect or read that takes more than 10 seconds throws
                    // SocketTimeoutException, an IOException, and takes the failure path.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    int code = connection.getResponseCode();
                    // A status below 400 reads the body, and any other status reads the error
                    // stream. The body is parsed before the status check, so a non-JSON error page
                    // fails as a JSONException.
                    JSONObject answer = new JSONObject(read(code < 400 ? connection.getInputStream() : connection.getErrorStream()));
                    // Any status other than 200 fails, other 2xx codes included; a 403 answer with
                    // {"msg":"denied"} becomes "HTTP 403: denied".
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + code + ": " + answer.optString("msg"));
                    }
                    // A missing token or user_id throws JSONException, so nothing is stored and
                    // the failure path runs.
                    final String token = answer.getString("token");
                    final String userId = answer.getString("user_id");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The id is stored before the callback runs, so the callback can
                            // already make the Reyun calls with the new id.
                            mLoginUserId = userId;
                            callback.onLoginResult(token, userId);
                        }
                    });
                } catch (IOException | JSONException e) {
                    // The reason is the exception's toString, which starts with the class name,
                    // e.g. "java.net.ConnectException: ...".
                    final String reason = e.toString();
                    Log.e(TAG, "------->>>>>>>>LeyoHKApiLogin...........failed: " + reason);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loginFailed(reason);
                        }
                    });
                }
            }
        }).start();
    }

    private void loginFailed(String reason) {
        if (mUnityCallback == null) {
            return;
        }
        try {
            JSONObject msg = new JSONObject();
            // Unity receives {"LeyoHK_LoginFailed": reason} as one JSON string.
            msg.put("LeyoHK_LoginFailed", reason);
            mUnityCallback.SendMessage(msg.toString());
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Copies in 4096-byte chunks and decodes once at the end, so a UTF-8 character split across
     * two chunks stays intact. A 10000-byte body reads as 4096, 4096 and 1808 bytes, and the
     * stream is closed here.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * Values keep their JSON types through opt, so {"level":3} maps level to the number 3 and a
     * nested object stays a JSONObject.
     */
    private static Map<String, Object> toMap(JSONObject properties) {
        Map<String, Object> values = new HashMap<>();
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, properties.opt(key));
        }
        return values;
    }
}
