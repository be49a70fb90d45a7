// Stand-in for Google Play Billing (a billing service not served here).
// Told the result of consumeAsync, with the consumed purchase token.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
