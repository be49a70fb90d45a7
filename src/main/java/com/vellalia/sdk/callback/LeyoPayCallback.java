/*
 * Purchase result per product: signature and data, failure message, or cancel.
 */
package com.vellalia.sdk.callback;

public interface LeyoPayCallback {
    void onSuccess(String productId, String signture, String signtureData);
    void onFailed(String productId, String failMsg);
    void onCancel(String productId);
}
