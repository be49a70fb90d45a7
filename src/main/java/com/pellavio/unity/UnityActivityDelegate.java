/*
 * Static bridge that the Unity game calls by name: device queries go to DeviceInfo, tracking, ads,
 * purchases, reviews and account logins go to SDKUtil, and WeChat and Facebook actions go to
 * WXEntry, while results flow back to Unity through UnitySendMessage. Creating an instance stores
 * UnityPlayer.currentActivity and initializes WeChat; init then fills DeviceInfo. Both must come
 * before the clipboard, identifier, QQ, settings and notification methods, which read that stored
 * activity or DeviceInfo's state. Several entry points have empty bodies and do nothing.
 */
package com.pellavio.unity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.safedk.android.utils.Logger;
import com.drabelia.unity.SDKUtil;
import com.unity3d.player.UnityPlayer;
import com.pellavio.wechat.WXEntry;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityActivityDelegate {
    /**
     * Captured by the constructor; null until an instance has been created.
     */
    private static Activity m_unityActivity;
    /**
     * Set from MainActivity.onCreate; stored but not read by any method of this class.
     */
    private static UnityPlayer m_unityPlayer;

    public UnityActivityDelegate() {
        m_unityActivity = UnityPlayer.currentActivity;
        InitWechat();
    }

    void init() {
        // DeviceInfo.init reads UnityPlayer.currentActivity itself rather than the field stored
        // here.
        DeviceInfo.init();
    }

    public static void setUnityPlayer(UnityPlayer unityPlayer) {
        m_unityPlayer = unityPlayer;
    }

    /**
     * Calls UnityPlayer.UnitySendMessage by reflection and returns true only when the call
     * completes; lookup or invocation failures return false instead of throwing. The receiver
     * passed to invoke is ignored because the target is static.
     */
    public static boolean UnitySendMessage(String obj, String method, String msg) {
        boolean result = false;

        try {
            Class classtype = Class.forName("com.unity3d.player.UnityPlayer");
            Method m = classtype.getMethod("UnitySendMessage", String.class, String.class, String.class);
            m.invoke(classtype, obj, method, msg);
            result = true;
        } catch (ClassNotFoundException e) {
            ;
        } catch (NoSuchMethodException e) {
            ;
        } catch (IllegalAccessException e) {
            ;
        } catch (InvocationTargetException e) {
            ;
        }

        return result;
    }

    public static String getSysUdid() {
        return DeviceInfo.getSysUdid();
    }

    public static int getSoftKeyboardHeight() {
        return DeviceInfo.getSoftKeyboardHeight();
    }

    public static void copyTextToClipboard(String text)
    {
        DeviceInfo.copyTextToClipboard(text);
    }

    public static String pasteTextFromClipboard()
    {
        return DeviceInfo.pasteTextFromClipboard();
    }

    public static boolean IsEmulator()
    {
        return DeviceInfo.m_isEmulator;
    }

    public static void Track(String args,String jsonParams){
        JSONObject jsonObject = null;
        // args has the form "provider,event"; the first token picks the SDK and the second names
        // the event, so every named provider needs that second token. Example: "reyun,login" calls
        // ReyunTrackingioLogin.
        String[] arrayStr = args.split(",");
        if(arrayStr[0].equals("reyun")){
            if(arrayStr[1].equals("register"))
                SDKUtil.ReyunTrackingioRegister();
            else if (arrayStr[1].equals("login"))
                SDKUtil.ReyunTrackingioLogin();
            else
                SDKUtil.ReyunTracking(arrayStr[1],null);
        }else if(arrayStr[0].equals("adjust")){
            try {
                jsonObject = new JSONObject(jsonParams);
            } catch ( JSONException e) {
                e.printStackTrace();
            }   
            // If jsonParams fails to parse, jsonObject is still null here and is passed on as
            // null.
            SDKUtil.AdjustTrack(arrayStr[1], jsonObject);
        }else if(arrayStr[0].equals("ltv") && arrayStr[1].equals("ecpm")){
            // other "ltv" events fall through to the generic tracking below
            String lifetime = "";
            String value = "";
            // Each key is read in turn, so with {"lifetime":"7"} lifetime becomes "7" and value
            // stays "" because the second getString throws.
            try {
                jsonObject = new JSONObject(jsonParams);
                lifetime = jsonObject.getString("lifetime");
                value = jsonObject.getString("value");
            } catch ( JSONException e) {
                e.printStackTrace();
            }   
            SDKUtil.LTVEvent(lifetime,value);
        }else if(arrayStr[0].equals("af")){
            try {
                // For "af" and "wa" the event is sent only when the JSON parses; a parse failure
                // sends nothing.
                jsonObject = new JSONObject(jsonParams);
                SDKUtil.AfLogEvent(arrayStr[1],jsonObject);
            } catch ( JSONException e) {
                e.printStackTrace();
            }   
        }else if(arrayStr[0].equals("wa")){
            try {
                jsonObject = new JSONObject(jsonParams);
                SDKUtil.WarriorEvent(arrayStr[1],jsonObject);
            } catch ( JSONException e) {
                e.printStackTrace();
            }   
        }
        else{
            // Unmatched providers pass the whole unsplit args string, e.g. "ltv,day1", and are
            // skipped entirely when the JSON does not parse.
            try {
                jsonObject = new JSONObject(jsonParams);
            } catch ( JSONException e) {
                e.printStackTrace();
            }   
            if(jsonObject == null){
                return;
            }
            SDKUtil.Track(args,jsonObject);
        }
    }

    public static void PlayRewardAd()
    {
        SDKUtil.PlayRewardAd();
    }

    public static void PlayInterAd()
    {
        SDKUtil.PlayInterAd();
    }
    /**
     * Empty body; nothing is played.
     */
    public static void PlayVideo(String args, String jsonParams)
    {
    }
    
    public static void PlayBannerAd()
    {
        SDKUtil.PlayBannerAd();
    }

    public static void JumpQQGroup(String q)
    {
        Intent intent = new Intent();
        // q is appended as the final query value with no encoding applied here.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"+q));
        try
        {
            // When no installed app handles this scheme, startActivity throws and the game is told
            // "no_install_qq" through UGlobalGameObject.OnAndroidMessage.
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(m_unityActivity, intent);
        }
        catch(Exception e)
        {
            UnitySendMessage("UGlobalGameObject","OnAndroidMessage","no_install_qq");
        }
    }

    /**
     * This and the next three methods have empty bodies and do nothing.
     */
    public static void userEnterGame()
    {

    }

    public static void add()
    {

    }

    public static void deliveredSuccess(String orderID)
    {

    }
  
    public static void VideoLists(){

    }

    public static void InitWechat() {
        // Called from the constructor after m_unityActivity is set, so WXEntry receives the
        // current activity.
        WXEntry.Init(m_unityActivity);
    }

    public static void WechatLogin() {
        WXEntry.WechatLogin();
    }

    public static void WechatPay(String gameID,String prepayID,String sign,String nonceStr,String timestamp,String appID)
    {
        WXEntry.WechatPay(gameID,prepayID, sign,nonceStr,timestamp,appID);
    }

    public static void WechatShare(String type,String title,String describe,String tagId) {
        WXEntry.Share(type,title,describe,tagId);
    }

    public static void AntiAddiction(String status,String remainTime) {
        SDKUtil.AntiAddiction(status,remainTime);
    }

    public static boolean WechatExist() {
        return WXEntry.GetWxAPI().isWXAppInstalled();
    }

    public static void FaceBookLogin()
    {
        WXEntry.FaceBookLogin();
    }

    public static void pullProductInfoList(String productList){
        SDKUtil.pullProductInfoList(productList);
    }

    public static void purchase(String orderID,String price,String skuDetail)
    {
        // Only prices passing isNum reach SDKUtil.purchase as a Double, e.g. "6.5" becomes 6.5;
        // "abc" instead reports purchaseFail with an empty reason.
        if(isNum(price))
        {
            Double dPrice = Double.valueOf(price);
            SDKUtil.purchase(orderID,dPrice,skuDetail);
        }else {
            SDKUtil.purchaseFail(orderID,"");
        }
    }

    public static boolean isNum(String str) {
        if (str == null || "".equals(str)) {
            return false;
        }
        // Optional leading sign followed by any mix of digits and dots; "-12.5" matches, while
        // "1e3" and "12 " do not.
        return Pattern.compile("^[-\\+]?[.\\d]*$").matcher(str).matches();
    }

    public static void SendFeedbackMail(String content) {
        SDKUtil.SendFeedbackMail(content);
    }

    public static void WarriorApiLogin() {
        SDKUtil.WarriorApiLogin();
    }

    public static void StoreReview() {
        SDKUtil.StoreReview();
    }

    public static void ResetShowRewardAd() {
        SDKUtil.ResetShowRewardAd();
    }

    public static boolean CheckNotifyEnabled()
    {
        // API 26 and up use the reflective NotificationManager query; lower levels use the AppOps
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return isEnableV26(m_unityActivity.getApplicationContext());
        else
            return isEnabledV19(m_unityActivity.getApplicationContext());

    }

    public static void LeyoHKApiLogin(String key) {
        SDKUtil.LeyoHKApiLogin();
    }

    public static void ShowApplicationSetting()
    {
        // The action is chosen by API level: 26+ opens the app details page with NEW_TASK, 21 to
        // 25 open the notification settings with package and uid extras, and 19 opens app details.
        // Any other level, including 20, falls to the last branch; there, 20 takes the
        // details-settings action with a package URI.
        Intent intent = new Intent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 8.0及以上
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", m_unityActivity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0及以上
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", m_unityActivity.getPackageName());
            intent.putExtra("app_uid", m_unityActivity.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // 4.4
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + m_unityActivity.getPackageName()));
        } else {
            //4.4以下没有从app跳转到应用通知设置页面的Action，可考虑跳转到应用详情页面,
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", m_unityActivity.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", m_unityActivity.getPackageName());
            }
        }
        // No exception is caught here, so an intent that no activity handles throws to the caller.
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(m_unityActivity, intent);
    }

    private static boolean isEnabledV19(Context context)
    {
        // Queries the app-op for posting notifications by reflection: the OP_POST_NOTIFICATION
        // constant is read and checkOpNoThrow is called with the app's uid and package.
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class<?> appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The argument to Field.get is ignored because the field is static.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // True only for MODE_ALLOWED; any reflection or invocation failure falls through to
            // false.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reaches the notification service behind NotificationManager through its getService method
     * and asks areNotificationsEnabledForPackage for this package and uid.
     */
    private static boolean isEnableV26(Context context) {

        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        try {
            NotificationManager notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

            if (notificationManager != null) {
                Method getService = notificationManager.getClass().getDeclaredMethod("getService");
                getService.setAccessible(true);

                Object iNotificationManager = getService.invoke(notificationManager);

                if (iNotificationManager != null) {
                    Method areNotificationsEnabledForPackage = iNotificationManager
                            .getClass()
                            .getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
                    areNotificationsEnabledForPackage.setAccessible(true);
                    return (boolean) areNotificationsEnabledForPackage.invoke(iNotificationManager, pkg, uid);
                }
            }

        } catch (Exception e) {
            // Unlike isEnabledV19, every failure path here reports notifications as enabled: an
            // exception, a null manager or a null service all return true.
            return true;
        }

        return true;
    }

    /**
     * Logs the call, ignores a null intent, and otherwise starts the activity from the given
     * Activity.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
