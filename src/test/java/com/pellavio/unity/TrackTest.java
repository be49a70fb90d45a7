package com.pellavio.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drabelia.unity.SDKUtil;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {
    @Test
    public void eachProviderReachesItsClient() throws Exception {
        UnityHost.start();
        UnityActivityDelegate.Track("reyun,register", "{}");
        UnityActivityDelegate.Track("reyun,login", "{}");
        assertEquals(Arrays.asList("setRegisterWithAccountID ", "setLoginSuccessBusiness "), UnityHost.logs("Reyun"));

        UnityActivityDelegate.Track("adjust,tutorial", "{\"step\":1}");
        UnityActivityDelegate.Track("wa,stage_clear", "{\"stage\":2}");
        UnityActivityDelegate.Track("ltv,day1", "{\"day\":1}");
        // Only the "adjust" and "wa" prefixes are dropped: "adjust,tutorial" is tracked as event
        // tutorial, while "ltv,day1" reaches ThinkingAnalytics whole. subList(1, 4) skips the
        // entry logged before these three calls.
        assertEquals(Arrays.asList("track tutorial {\"step\":1}", "track stage_clear {\"stage\":2}",
                "track ltv,day1 {\"day\":1}"), UnityHost.logs("ThinkingAnalytics").subList(1, 4));

        UnityActivityDelegate.Track("af,af_level_up", "{\"level\":\"3\"}");
        // Worked example: lifetime "day7" and value "0.05" become the AFUtil event ltv_day7 with
        // af_currency USD and af_revenue 0.05.
        UnityActivityDelegate.Track("ltv,ecpm", "{\"lifetime\":\"day7\",\"value\":\"0.05\"}");
        assertTrue(UnityHost.logs("AFUtil").containsAll(Arrays.asList("logEvent af_level_up {level=3}",
                "logEvent ltv_day7 {af_currency=USD, af_revenue=0.05}")));

        SDKUtil.UMEvent("open_shop", new JSONObject("{\"from\":\"menu\"}"));
        assertEquals(Collections.singletonList("onEventObject open_shop {from=menu}"), UnityHost.logs("UMeng"));
    }

    @Test
    public void badJsonSendsNothingExceptAdjustWithNullProperties() throws Exception {
        UnityHost.start();
        // The count is taken before the calls, so the checks below see only entries added by them.
        int sent = UnityHost.logs("ThinkingAnalytics").size();
        UnityActivityDelegate.Track("af,af_level_up", "not json");
        UnityActivityDelegate.Track("wa,stage_clear", "not json");
        UnityActivityDelegate.Track("custom,open_shop", "not json");
        assertEquals(sent, UnityHost.logs("ThinkingAnalytics").size());
        assertTrue(UnityHost.logs("AFUtil").stream().noneMatch(log -> log.contains("af_level_up")));

        UnityActivityDelegate.Track("adjust,tutorial", "not json");
        // Index sent is the first entry after that count, so the adjust event is the only one the
        // bad JSON let through, and its properties print as null.
        assertEquals("track tutorial null", UnityHost.logs("ThinkingAnalytics").get(sent));
    }

    @Test
    public void ltvWithoutValueSendsLifetimeAndEmptyValue() throws Exception {
        UnityHost.start();
        UnityActivityDelegate.Track("ltv,ecpm", "{\"lifetime\":\"day3\"}");
        // With no "value" key, af_revenue is still sent, as an empty string.
        assertTrue(UnityHost.logs("AFUtil").contains("logEvent ltv_day3 {af_currency=USD, af_revenue=}"));
    }
}
