/*
 * Stand-in for UMeng analytics (not served here): logs each event it is given, with its values,
 * under the tag "UMeng".
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        Log.i("UMeng", "onEventObject " + eventId + " " + values);
    }
}
