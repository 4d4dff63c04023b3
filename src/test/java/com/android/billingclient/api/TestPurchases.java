package com.android.billingclient.api;

/** Tests only: marks products of the billing stand-in as bought (BillingClient.PAID_FOR_TESTS). */
public final class TestPurchases {
    public static void markPaid(String productId) {
        BillingClient.PAID_FOR_TESTS.add(productId);
    }

    public static void clear() {
        BillingClient.PAID_FOR_TESTS.clear();
    }
}
