/*
 * Play Billing purchase outcome: the purchase, an error text, or cancel.
 */
package com.vellalia.sdk.gp;

import com.android.billingclient.api.Purchase;

/**
 * 支付结果回调
 */
public interface LeyoGooglePayPurchaseCallback {
    void onSuccess(Purchase purchase);
    void onFailed(String error);
    void onCancel();
}
