/*
 * Tests LeyoHKApiLogin through the delegate, once with a local AccountServer on the port of the
 * leyo_login_url resource and once with nothing listening.
 */
package com.pellavio.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.leyo.MainActivity;
import com.sun.net.httpserver.HttpServer;
import com.vellalia.tt.R;

import java.net.URL;
import java.util.List;

import accountserver.AccountServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void loginAnswersATokenAndTheSameUserIdEachTime() throws Exception {
        MainActivity activity = UnityHost.start();
        HttpServer server = AccountServer.start(new URL(activity.getString(R.string.leyo_login_url)).getPort());
        try {
            UnityActivityDelegate.LeyoHKApiLogin("key");
            // The answer is posted from a worker thread, so the test waits for each Unity message
            // before starting the next login.
            UnityHost.awaitUnityMessages(1);
            UnityActivityDelegate.LeyoHKApiLogin("key");
            List<String> messages = UnityHost.awaitUnityMessages(2);
            JSONObject first = new JSONObject(messages.get(0)).getJSONObject("LeyoHK_LoginInfo");
            JSONObject second = new JSONObject(messages.get(1)).getJSONObject("LeyoHK_LoginInfo");
            // Repeated logins from one device must give a new token each time and the same user
            // id.
            assertNotEquals(first.getString("login_token"), second.getString("login_token"));
            assertEquals(first.getString("login_user_id"), second.getString("login_user_id"));

            // A later Reyun login call passes the user id stored by the last successful login.
            UnityActivityDelegate.Track("reyun,login", "{}");
            assertEquals("setLoginSuccessBusiness " + first.getString("login_user_id"), UnityHost.logs("Reyun").get(0));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withoutTheServerUnityIsToldTheLoginFailed() throws Exception {
        UnityHost.start();
        UnityActivityDelegate.LeyoHKApiLogin("key");
        JSONObject failed = new JSONObject(UnityHost.awaitUnityMessages(1).get(0));
        // With no server on the port the connection fails, and the exception text reaches Unity
        // under LeyoHK_LoginFailed.
        assertTrue(failed.getString("LeyoHK_LoginFailed").contains("ConnectException"));
    }
}
