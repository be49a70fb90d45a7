/*
 * Wraps the Play Billing client to sell one-time in-app products: init connects once,
 * pullProductInfoList fetches and caches product details, and pay launches the purchase flow for a
 * cached product. Purchase results arrive in the PurchasesUpdatedListener and pass through
 * handlePurchase, which consumes the purchase and reports to the stored purchase callback through
 * purchaseSuccess, purchaseFail or purchaseCancel. The connection flag, the product cache and the
 * pending callbacks are instance state of a lazily created singleton. Calls depend on order:
 * pullProductInfoList does nothing until setup has finished with OK, and pay finds no product
 * until a pull has succeeded.
 */
package com.vellalia.sdk.gp;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.vellalia.sdk.ta.ThinkingAnalyticsSDKUtil;

import java.util.ArrayList;
import java.util.List;

public class LeyoGooglePay {
    /**
     * Created by getInstance on its first call and returned unchanged afterwards.
     */
    private static LeyoGooglePay m_Inst ;
    private BillingClient m_BillingClient;
    private BillingClientStateListener m_BillingClientStateListener;
    private Activity m_BindActivity;
    private String TAG = "system.out";
    /**
     * Only gates the log of the raw product-details response.
     */
    private boolean m_IsDebug = true;
    private boolean m_IsInited = false;
    /**
     * Set true only when setup finishes with OK and set false on disconnect; it gates
     * pullProductInfoList and the reconnect in the purchase listener.
     */
    private boolean m_IsClientConnected = false;
    /**
     * Stays null until a details query succeeds; once set, pullProductInfoList refuses to query
     * again, so products are fetched at most once per instance.
     */
    private List<ProductDetails> m_ProductList = null;
    /**
     * Last id list given to pullProductInfoList, kept even when that call returns early, so
     * getProductInfo can retry the pull later.
     */
    private List<String> m_CacheNeedPullProductList = null;
    private LeyoGooglePayProductListCallback m_PullProductCallback = null;
    /**
     * Set by pay only when the product is found; each reporting helper checks it for null, so
     * results with no pending pay are dropped.
     */
    private LeyoGooglePayPurchaseCallback m_PurchaseCallback = null;

    public LeyoGooglePay() {

    }

    public static LeyoGooglePay getInstance(){
        if(m_Inst == null){
            m_Inst = new LeyoGooglePay();
        }
        return m_Inst;
    }

    /**
     * The flag is set before connecting, so a second call only logs, even if the first connection
     * never became ready.
     */
    public void init(Activity activity){
        if (m_IsInited){
            Log.e(TAG,"------->>>>>>>>init...........重复初始化 ");
            return;
        }else{
            m_IsInited = true;
        }
        m_BindActivity = activity;
        connectGooglePay();
    }

    /**
     * The state listener is kept in a field because the purchase listener reuses it to reconnect.
     */
    private void connectGooglePay(){
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                int code = result.getResponseCode();
                String msg = result.getDebugMessage();
                Log.i(TAG,"------->>>>>>>>onPurchasesUpdated...........code: "+code+" ,msg: "+msg);
                // Both conditions are needed; an OK code with a null list falls to the failure
                // branch.
                if (code == BillingClient.BillingResponseCode.OK
                        && purchases != null) {
                    //订单成功购买回调结果处理
                    for (Purchase purchase : purchases) {
                        // The callback is cleared after the first reported purchase, so if the
                        // list holds two purchases, the second is still consumed but its result
                        // reaches no one.
                        handlePurchase(purchase);
                    }
                } else {
                    //购买有异常
                    //采集购买异常事件
                    ThinkingAnalyticsSDKUtil.purchaseEvent("",""+(code));
                    // Already owned means an earlier paid purchase was not consumed; querying
                    // owned purchases lets handlePurchase consume it and report success.
                    if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                        //订单已处理成功，且未消费的回调处理
                        //订单失败，再次查询该订单是否已经支付成功，但未消费的订单
                        queryPurchases();
                    } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                        //用户取消
                        purchaseCancel();
                    } else {
                        //用户支付失败
                        purchaseFail(msg);
                        // Reconnects only for generic failures and only when the flag shows the
                        // client is disconnected.
                        if (!m_IsClientConnected){
                            //如果 客户端与google商店未处于连接状态，重连
                            m_BillingClient.startConnection(m_BillingClientStateListener);
                        }
                    }
                }
            }
        };

        // The listener is attached at build time, so every result of launchBillingFlow reaches
        // purchasesUpdatedListener.
        m_BillingClient = BillingClient.newBuilder(m_BindActivity)
                .setListener(purchasesUpdatedListener).enablePendingPurchases().build();

        m_BillingClientStateListener = new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                m_IsClientConnected = false;
                Log.e(TAG,"------->>>>>>>>onBillingServiceDisconnected........... ");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                Log.i(TAG,"------->>>>>>>>onBillingSetupFinished...........responseCode: "+responseCode);
                // Any other setup code leaves the flag false, and nothing here starts a new
                // connection.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    //表明billingClient已准备就绪
                    m_IsClientConnected = true;
                }
            }
        };

        // Connecting is asynchronous: this returns before onBillingSetupFinished runs, so the flag
        // is still false right after init.
        m_BillingClient.startConnection(m_BillingClientStateListener);
    }

    /**
     * Each owned in-app purchase goes through handlePurchase; an empty result counts as a failure.
     */
    private void queryPurchases(){
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        m_BillingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                    }
                }else{
                    Log.e(TAG,"------->>>>>>>>onQueryPurchasesResponse...........code: "+result.getResponseCode()+" ,msg: "+result.getDebugMessage());
                    purchaseFail("queryPurchases is error");
                }
            }
        });
    }

    /**
     * Example: state 1 and not acknowledged leads to consume plus success; state 1 already
     * acknowledged leads to a failure; state 2 is reported as pending; any other state is reported
     * as unspecified.
     */
    private void handlePurchase(Purchase purchase) {
        int purchaseState = purchase.getPurchaseState();
        if(purchaseState == 1){
            // consumeOrder is asynchronous, so success is reported without waiting for the consume
            // result, and a failed consume is only logged.
            if (!purchase.isAcknowledged()) {
                //消耗商品
                consumeOrder(purchase);
                //支付成功
                purchaseSuccess(purchase);
            }else{
                //已经消费过此订单了
                purchaseFail("已经消耗过此订单");
            }
        }else if(purchaseState == 2){
            purchaseFail("purchaseState is PENDING");
        }else{
            purchaseFail("purchaseState is UNSPECIFIED_STATE");
        }
    }

    /**
     * The callback is cleared only after onSuccess returns; if onSuccess throws, onCancel is
     * called on the same callback, which then stays set.
     */
    private void purchaseSuccess(Purchase purchase){
        try {
            if (m_PurchaseCallback!=null){
                m_PurchaseCallback.onSuccess(purchase);
                m_PurchaseCallback = null;
            }
        }catch (Exception e){
            Log.e(TAG,"------->>>>>>>>purchaseSuccess...........Exception: "+e.getMessage());
            if (m_PurchaseCallback!=null){
                m_PurchaseCallback.onCancel();
            }
        }
    }

    private void purchaseFail(String err){
        //支付失败结果回调
        if (m_PurchaseCallback!=null){
            m_PurchaseCallback.onFailed(err);
            m_PurchaseCallback = null;
        }
    }

    private void purchaseCancel(){
        if (m_PurchaseCallback!=null){
            m_PurchaseCallback.onCancel();
            m_PurchaseCallback = null;
        }
    }

    /**
     * 消耗产品
     * @param purchase
     */
    private void consumeOrder(Purchase purchase){
        // The purchase token identifies which purchase the store should consume.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        m_BillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //消耗成功
                    Log.i(TAG, "------->>>>>>>>onConsumeResponse...........consume order is success ");
                } else {
                    Log.e(TAG, "------->>>>>>>>onConsumeResponse...........consume order is failed, detail -> code:"
                            +billingResult.getResponseCode() + ", msg:" + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Linear search by id; with no cached products it starts a pull with the cached ids and no
     * callback, yet still returns null, so this pay fails and a later pay can succeed once the
     * query completes.
     */
    private ProductDetails getProductInfo(String productId){
        if (m_ProductList!=null && m_ProductList.size()>0){
            for (int i = 0; i < m_ProductList.size(); i++) {
                ProductDetails productDetails = m_ProductList.get(i);
                if (productId.equals(productDetails.getProductId())){
                    return  productDetails;
                }
            }
        }else{
            if (m_CacheNeedPullProductList != null){
                pullProductInfoList(m_CacheNeedPullProductList,null);
            }
        }
        return  null;
    }

    /**
     * Ids and callback are stored before the checks, so an early return keeps the ids for a retry,
     * but the callback given here is never called on that path.
     */
    public void pullProductInfoList(List<String> productList,LeyoGooglePayProductListCallback callback){
        m_CacheNeedPullProductList = productList;
        m_PullProductCallback = callback;
        if (!m_IsClientConnected){
            Log.e(TAG,"------->>>>>>>>pullProductInfoList...........客户端还未与google商店建立好连接 ");
            return;
        }
        if (m_ProductList!=null){
            Log.e(TAG,"------->>>>>>>>pullProductInfoList...........商品已经拉取过了，无需重复拉取 ");
            return;
        }
        List<QueryProductDetailsParams.Product> queryProducts = new ArrayList<>();
        // Every id becomes a separate in-app product entry in one batched query.
        for (int i = 0; i <m_CacheNeedPullProductList.size() ; i++) {
            QueryProductDetailsParams.Product queryProduct = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(m_CacheNeedPullProductList.get(i))
                    .setProductType(BillingClient.ProductType.INAPP).build();
            queryProducts.add(queryProduct);
        }
        QueryProductDetailsParams queryDetail = QueryProductDetailsParams.newBuilder().setProductList(queryProducts).build();
        m_BillingClient.queryProductDetailsAsync(queryDetail, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails) {
                if(m_IsDebug)
                    Log.i(TAG,"------->>>>>>>>pullProductInfoList........... "+productDetails);
                // An empty but non-null result is cached too; m_ProductList is then non-null, so
                // later pulls return early and getProductInfo never finds a product.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetails!=null) {
                    m_ProductList = productDetails;
                    if (m_PullProductCallback!=null){
                        m_PullProductCallback.onSuccess(m_ProductList);
                    }
                } else {
                    if (m_PullProductCallback!=null){
                        m_PullProductCallback.onFailed(billingResult.getDebugMessage());
                    }
                    Log.e(TAG,"------->>>>>>>>onSkuDetailsResponse...........未拉取到任何商品,code: "+billingResult.getResponseCode()+" ,msg: "+billingResult.getDebugMessage());
                }
                // Cleared in both branches, so a callback fires at most once per query.
                m_PullProductCallback = null;
            }
        });

    }

    /**
     * The two ids are attached to the billing flow; on a miss the passed callback gets onFailed
     * right away and nothing is stored.
     */
    public void pay(String productId,String obfuscatedProfileId,String obfuscatedAccountId,LeyoGooglePayPurchaseCallback purchaseCallback){
        ProductDetails productInfo = getProductInfo(productId);

        if (productInfo != null ){
            m_PurchaseCallback = purchaseCallback;

            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productInfo).build());

            BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                    .setObfuscatedAccountId(obfuscatedAccountId)
                    .setObfuscatedProfileId(obfuscatedProfileId)
                    .setProductDetailsParamsList(productDetailsParamsList).build();

            // The flow opens asynchronously; only an OK launch sends the analytics event, and the
            // outcome still arrives through purchasesUpdatedListener.
            BillingResult billingResult = m_BillingClient.launchBillingFlow(m_BindActivity, purchaseParams);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                //弹出购买窗口成功
                ThinkingAnalyticsSDKUtil.purchaseEvent("6","");
            }
        }else{
            //不存在的商品
            Log.e(TAG,"------->>>>>>>>pay...........不存在的商品 ");
            purchaseCallback.onFailed("不存在的商品");
        }
    }
}
