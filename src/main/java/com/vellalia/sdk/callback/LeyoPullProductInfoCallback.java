/*
 * Callback that receives fetched product details in a map.
 */
package com.vellalia.sdk.callback;

import com.android.billingclient.api.ProductDetails;

import java.util.Map;

public interface LeyoPullProductInfoCallback {

    void onPullProductInfoResult(Map<String, ProductDetails> productMap);

}
