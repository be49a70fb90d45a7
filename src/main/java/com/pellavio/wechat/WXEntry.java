/*
 * WeChat (through the WeChat OpenSDK) and Facebook login for the Unity bridge. Init registers the
 * app with WeChat under the app id of the wechat_app_id resource; every request is logged with
 * whether WeChat took it.
 */
package com.pellavio.wechat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.facebook.login.LoginManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrabex.leyogamehy.resources.R;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Static bridge over one IWXAPI; Init must run before any other method, because each one reads the
 * stored activity or API.
 */
public class WXEntry {
    private static final String TAG = "WXEntry";
    private static Activity m_activity;
    private static IWXAPI m_wxApi;

    /**
     * Stores the activity for the later Share and Facebook calls, then builds the API and
     * registers it with the app id from resources; registerApp's boolean result is only logged,
     * never returned.
     */
    public static void Init(Activity activity) {
        m_activity = activity;
        String appId = activity.getString(R.string.wechat_app_id);
        // No signature check: it needs WeChat's signing certificate on the device.
        m_wxApi = WXAPIFactory.createWXAPI(activity, appId, false);
        Log.i(TAG, "registerApp " + appId + ": " + m_wxApi.registerApp(appId));
    }

    public static IWXAPI GetWxAPI() {
        return m_wxApi;
    }

    /**
     * Asks for authorization with the snsapi_userinfo scope, and state carries the fixed
     * "wechat_login" tag; this method only logs whether the request was handed over.
     */
    public static void WechatLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        send("WechatLogin", req);
    }

    /**
     * Copies the order fields one to one into a PayReq, with gameID going to partnerId and the
     * package value fixed to "Sign=WXPay"; no field is checked here.
     */
    public static void WechatPay(String gameID, String prepayID, String sign, String nonceStr, String timestamp, String appID) {
        PayReq req = new PayReq();
        req.appId = appID;
        req.partnerId = gameID;
        req.prepayId = prepayID;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timestamp;
        req.sign = sign;
        send("WechatPay", req);
    }

    /**
     * type "1" shares to the timeline, anything else to a chat.
     */
    public static void Share(String type, String title, String describe, String tagId) {
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(describe));
        message.title = title;
        message.description = describe;
        message.mediaTagName = tagId;
        // The thumbnail is the app's icon drawable, compressed as PNG; PNG is lossless, so the
        // quality value of 100 has no effect.
        Bitmap icon = BitmapFactory.decodeResource(m_activity.getResources(), R.drawable.icon);
        ByteArrayOutputStream thumb = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, thumb);
        message.thumbData = thumb.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "share" plus the current time in milliseconds, so two shares made
        // in the same millisecond get the same tag.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = "1".equals(type) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        send("Share", req);
    }

    /**
     * Requests only the public_profile read permission; the login outcome is not handled here.
     */
    public static void FaceBookLogin() {
        LoginManager.getInstance().logInWithReadPermissions(m_activity, Arrays.asList("public_profile"));
    }

    /**
     * Logs the label with the sendReq result, which is true when the request was accepted; the
     * caller gets nothing back.
     */
    private static void send(String what, BaseReq req) {
        Log.i(TAG, what + " sendReq: " + m_wxApi.sendReq(req));
    }
}
