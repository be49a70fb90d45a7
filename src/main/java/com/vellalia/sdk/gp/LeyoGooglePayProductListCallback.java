/*
 * Gives the result of a product pull: the details list or an error message.
 */
package com.vellalia.sdk.gp;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * 商品列表拉取结果回调
 */
public interface LeyoGooglePayProductListCallback {
    void onSuccess(List<ProductDetails> productDetails);
    void onFailed(String error);
}
