// Stand-in for Google Play Billing (a billing service not served here).
// Told the result of queryPurchasesAsync: the purchases the client still holds.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
