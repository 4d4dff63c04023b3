// Stand-in for Play Billing (not served here): connects at once and lists the app's products with prices, but nothing can be bought: purchase queries answer none owned and every purchase flow ends as cancelled by the user. Only tests can mark a product paid (PAID_FOR_TESTS).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /**
     * TEST ONLY: ids of products answered as bought. Package-private so that only a test class in this
     * package (under src/test) can fill it; no app code, setting, system property or file reaches it.
     */
    static final Set<String> PAID_FOR_TESTS = new HashSet<>();

    /** The app's products: id, type, price in micros, price as shown. */
    private static final Object[][] PRODUCTS = {
            {"luna_subscription_monthly", ProductType.SUBS, 1_990_000L, "$1.99"},
            {"luna_subscription_year", ProductType.SUBS, 14_990_000L, "$14.99"},
            {"level_max", ProductType.INAPP, 2_990_000L, "$2.99"},
            {"upgrade", ProductType.INAPP, 3_990_000L, "$3.99"},
            {"theme_package", ProductType.INAPP, 4_990_000L, "$4.99"},
            {"full_package", ProductType.INAPP, 9_990_000L, "$9.99"},
    };
    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK, "");
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(OK));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            for (Object[] row : PRODUCTS) {
                if (row[0].equals(product.id) && row[1].equals(product.type)) {
                    found.add(new ProductDetails((String) row[0], (String) row[1], (Long) row[2], (String) row[3]));
                }
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(OK, found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>();
        for (Object[] row : PRODUCTS) {
            if (row[1].equals(params.productType) && PAID_FOR_TESTS.contains(row[0])) owned.add(new Purchase((String) row[0]));
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(OK, owned));
    }

    /** Answers USER_CANCELED, here and to the PurchasesUpdatedListener (OK with the purchase only for a product paid in a test). */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.products.get(0).details.getProductId();
        boolean paid = PAID_FOR_TESTS.contains(productId);
        BillingResult result = paid ? OK : new BillingResult(BillingResponseCode.USER_CANCELED, "Nothing can be bought here");
        main.post(() -> listener.onPurchasesUpdated(result, paid ? Collections.singletonList(new Purchase(productId)) : null));
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(OK));
    }
}
