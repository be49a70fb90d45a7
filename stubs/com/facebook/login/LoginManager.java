/*
 * Stand-in for the Facebook login SDK (a sign-in service; its dependency tree does not resolve
 * here): logs each login request it is given, under the tag "FacebookLogin".
 */
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i("FacebookLogin", "logInWithReadPermissions " + activity.getClass().getName() + " " + permissions);
    }
}
