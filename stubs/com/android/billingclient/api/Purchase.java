// Stand-in for Google Play Billing (a billing service not served here).
// One purchase made through the stand-in BillingClient.
package com.android.billingclient.api;

public final class Purchase {
    static final int PURCHASED = 1;

    private final int purchaseState;
    private final boolean acknowledged;
    private final String purchaseToken;
    private final String originalJson;
    private final String signature;

    /**
     * Here state, token and acknowledgement come as arguments, not parsed from originalJson as in
     * the real Purchase.
     */
    Purchase(int purchaseState, boolean acknowledged, String purchaseToken, String originalJson,
            String signature) {
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.purchaseToken = purchaseToken;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
