// Stand-in for Google Play Billing (a billing service not served here).
// A small local billing client: it answers every call on the main looper, reads products
// from billing-catalogue.properties and keeps the purchases made through it until consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

public class BillingClient {

    /** When true, launchBillingFlow ends in a paid purchase; otherwise the user cancels. */
    static boolean userPays;

    private static final String CATALOGUE = "/billing-catalogue.properties";

    private final PurchasesUpdatedListener listener;
    private final List<Purchase> heldPurchases = new ArrayList<>();

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; Play Billing uses it to reach the store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always reports OK, and onBillingServiceDisconnected is never called, unlike Play Billing,
     * whose connection can fail or drop.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    /**
     * The params are ignored: every held purchase comes back, whatever product type is asked for.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params,
            final PurchasesResponseListener responseListener) {
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK),
                        new ArrayList<>(heldPurchases));
            }
        });
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.purchaseToken;
        post(new Runnable() {
            @Override
            public void run() {
                int code = BillingResponseCode.ITEM_NOT_OWNED;
                Iterator<Purchase> it = heldPurchases.iterator();
                while (it.hasNext()) {
                    if (it.next().getPurchaseToken().equals(token)) {
                        it.remove();
                        code = BillingResponseCode.OK;
                        break;
                    }
                }
                responseListener.onConsumeResponse(result(code), token);
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
            final ProductDetailsResponseListener responseListener) {
        Properties catalogue = loadCatalogue();
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            String entry = catalogue.getProperty(product.productId);
            if (entry == null) {
                continue;
            }
            String[] parts = entry.split(",");
            String price = parts[0].trim();
            String currencyCode = parts[1].trim();
            String symbol = Currency.getInstance(currencyCode).getSymbol(Locale.US);
            details.add(new ProductDetails(product.productId, symbol + price, currencyCode));
        }
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), details);
            }
        });
    }

    /**
     * No purchase screen is shown. The outcome is fixed by the static userPays at call time, and
     * the call itself always returns OK.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final boolean paid = userPays;
        final String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        final String accountId = params.obfuscatedAccountId;
        final String profileId = params.obfuscatedProfileId;
        post(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                    return;
                }
                String token = UUID.randomUUID().toString();
                String json = originalJson(productId, token, accountId, profileId);
                Purchase purchase = new Purchase(Purchase.PURCHASED, false, token, json, sign(json));
                heldPurchases.add(purchase);
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases);
            }
        });
        return result(BillingResponseCode.OK);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static BillingResult result(int code) {
        String message;
        switch (code) {
            case BillingResponseCode.OK:
                message = "";
                break;
            case BillingResponseCode.USER_CANCELED:
                message = "User canceled";
                break;
            case BillingResponseCode.ITEM_NOT_OWNED:
                message = "Item not owned";
                break;
            default:
                message = "Response code " + code;
                break;
        }
        return new BillingResult(code, message);
    }

    private static Properties loadCatalogue() {
        Properties catalogue = new Properties();
        InputStream in = BillingClient.class.getResourceAsStream(CATALOGUE);
        if (in == null) {
            throw new IllegalStateException(CATALOGUE + " is not on the class path");
        }
        try {
            catalogue.load(in);
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + CATALOGUE, e);
        }
        return catalogue;
    }

    private static String originalJson(String productId, String token, String accountId,
            String profileId) {
        try {
            return new JSONObject()
                    .put("productId", productId)
                    .put("purchaseToken", token)
                    .put("obfuscatedAccountId", accountId == null ? JSONObject.NULL : accountId)
                    .put("obfuscatedProfileId", profileId == null ? JSONObject.NULL : profileId)
                    .put("purchaseState", Purchase.PURCHASED)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only a Base64 SHA-256 hash of the JSON. Google Play instead gives an RSA signature made with
     * the app's key, so checking this value against a real public key fails.
     */
    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }
}
