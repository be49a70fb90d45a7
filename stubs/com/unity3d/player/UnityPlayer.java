/*
 * Stand-in for the Unity engine's player view (the engine is not rebuilt here). It records the
 * activity that hosts it as currentActivity, and UnitySendMessage prints each message that the
 * game's C# side would receive, as "UnitySendMessage <object>.<method>: <message>".
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
    }

    public void quit() {
        Log.i("UnityPlayer", "quit");
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
