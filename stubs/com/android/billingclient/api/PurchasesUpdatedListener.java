// Stand-in for Google Play Billing (a billing service not served here).
// Told how a billing flow ended: paid purchases, or a failure code.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
