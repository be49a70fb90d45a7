/*
 * Sends a message string to Unity, optionally naming the target method.
 */
package com.vellalia.sdk.callback;

public interface UnityCallback {
    void SendMessage(String msg);
    void SendMessage(String method, String msg);
}
