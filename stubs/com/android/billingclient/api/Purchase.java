// Stand-in for Play Billing (not served here): an owned product (only tests make any, see BillingClient).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    private final String productId;

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    Purchase(String productId) {
        this.productId = productId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return "token-" + productId;
    }

    public boolean isAcknowledged() {
        return true;
    }
}
