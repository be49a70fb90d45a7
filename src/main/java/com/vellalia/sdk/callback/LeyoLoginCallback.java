/*
 * Delivers a login's token and the account user id on success.
 */
package com.vellalia.sdk.callback;

public interface LeyoLoginCallback {
    void onLoginResult(String loginInfo, String loginUserId);
}
