/*
 * Checks the WeChat and Facebook paths of the bridge: registration is seen as a broadcast, and
 * each WeChat request appears as an activity started toward com.tencent.mm, whose extras are read
 * back into SDK request objects and compared field by field. WechatExist is false until the test
 * installs a WeChat package in the shadow package manager. After that, login, pay and share each
 * start exactly one activity, and nextRequest consumes them one by one in that order.
 */
package com.pellavio.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.pellavio.leyo.MainActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.valrabex.leyogamehy.resources.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WechatTest {
    @Test
    public void bridgeRegistersWechatWithTheResourceAppId() throws Exception {
        MainActivity activity = UnityHost.start();
        // Registration is found as a broadcast whose _mmessage_content extra is this URL, with the
        // app id taken from the app's resources.
        String registration = "weixin://registerapp?appid=" + activity.getString(R.string.wechat_app_id);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> registration.equals(intent.getStringExtra("_mmessage_content"))));
    }

    @Test
    public void requestsReachAnInstalledWechat() throws Exception {
        MainActivity activity = UnityHost.start();
        assertFalse(UnityActivityDelegate.WechatExist());
        // The host's part: WeChat is installed, with the pay entry that it declares.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        // After installation the shadow package manager reports the package, so WechatExist turns
        // true.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        assertTrue(UnityActivityDelegate.WechatExist());

        UnityActivityDelegate.WechatLogin();
        // SendAuth.Req rebuilds the request from the extras; the bridge asks for the
        // snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", new SendAuth.Req(nextRequest(activity)).scope);

        UnityActivityDelegate.WechatPay("1900000109", "wx2014prepay", "C380BEC2", "5K8264IL", "1412000000", "wx00appid");
        PayReq pay = new PayReq();
        pay.fromBundle(nextRequest(activity));
        // The joined order shows how the arguments map: the third ("C380BEC2") lands in sign and
        // the fourth ("5K8264IL") in nonceStr.
        assertEquals("1900000109|wx2014prepay|C380BEC2|5K8264IL|1412000000|wx00appid", String.join("|",
                pay.partnerId, pay.prepayId, pay.sign, pay.nonceStr, pay.timeStamp, pay.appId));

        UnityActivityDelegate.WechatShare("1", "Leyo", "Come and play", "game");
        SendMessageToWX.Req share = new SendMessageToWX.Req(nextRequest(activity));
        // A first argument of "1" selects the timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, share.scene);
        assertEquals("Leyo|Come and play|game", String.join("|",
                share.message.title, share.message.description, share.message.mediaTagName));
        // A non-empty thumbnail shows the bridge attached image data to the share.
        assertTrue(share.message.thumbData.length > 0);

        UnityActivityDelegate.FaceBookLogin();
        assertEquals(Collections.singletonList("logInWithReadPermissions com.pellavio.leyo.MainActivity [public_profile]"),
                UnityHost.logs("FacebookLogin"));
    }

    private static Bundle nextRequest(MainActivity activity) {
        // Takes the oldest activity not yet read, so each request is checked once and in order. If
        // none was started, the intent is null and getComponent throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return intent.getExtras();
    }
}
