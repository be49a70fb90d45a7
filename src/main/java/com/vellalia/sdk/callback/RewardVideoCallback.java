/*
 * Callback for reward-video events: load, start, complete, click and error.
 */
package com.vellalia.sdk.callback;

public interface RewardVideoCallback {
    void videoLoad();
    void videoStart(String placeid,String extra,String revenue);
    void videoComplete(String revenue);
    void videoClick(String placeid,String extra);
    void videoError(String error);
}
