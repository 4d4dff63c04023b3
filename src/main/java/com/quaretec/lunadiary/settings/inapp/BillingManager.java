/*
 * Wraps a Play Billing client for one activity: a connection is opened with connectAndQuery or
 * connectAndRestore, and the state listener passed in then either loads the two subscription
 * products or restores owned purchases. Product details, purchase updates and restore outcomes all
 * go to the single BillingListener. Along the way, handlePurchase copies each purchase's state
 * into boolean preferences and acknowledges new purchases. The activity is held weakly, and
 * callbacks that need it fetch it through getActivity and stop when it is gone. startConnection
 * must run first, because the query and launch methods use the billingClient field it creates;
 * disconnect tears all of this down.
 */
package com.quaretec.lunadiary.settings.inapp;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.prefs.PrefHelper;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    /**
     * Callbacks may arrive on the billing library's thread; onPurchaseResult gets the raw response
     * code plus a product id, or the literal "error" when nothing usable was processed.
     */
    public interface BillingListener {
        void onPurchaseResult(final int responseCode, final String sku);
        void onProductsLoaded(List<ProductDetails> products);

        void onError2(String message);
    }

    private BillingListener listener;
    private BillingClient billingClient;
    /**
     * Continuation for connectAndQuery: after a successful setup it loads subscription details. A
     * disconnect is ignored and no reconnect is attempted.
     */
    private final BillingClientStateListener connectionListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                querySubscriptions();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
        }
    };
    /**
     * Continuation for connectAndRestore: same as connectionListener, but a successful setup runs
     * restorePurchases instead of loading products.
     */
    private final BillingClientStateListener reviewConnectionListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                restorePurchases();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
        }
    };
    /**
     * Held weakly so the manager does not keep a finished activity alive; disconnect clears it,
     * after which getActivity returns null.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * True from the start of restorePurchases until its last callback finishes, on both success
     * and failure paths; read through isRestoring.
     */
    private boolean restoring = false;

    public BillingManager(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    private void querySubscriptions() {
        // Both subscription ids go in one request, so their details arrive together in a single
        // onProductsLoaded call.
        this.queryProductDetails(Arrays.asList(this.buildSubsProduct("luna_subscription_monthly"), buildSubsProduct("luna_subscription_year")));
    }

    private void queryPurchases(String type, PurchasesResponseListener l) {
        this.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(), l);
    }

    /**
     * Returns quietly when there is no client. Only OK responses reach the listener; failed
     * queries are dropped without any notice.
     */
    private void queryProductDetails(List list) {
        if (null == this.billingClient) {
            return;
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(list).build();
        this.billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> products) {
                        if (null != result && BillingClient.BillingResponseCode.OK == result.getResponseCode()) {
                            if (null != BillingManager.this.listener) {
                                BillingManager.this.listener.onProductsLoaded(products);
                            }
                        }
                    }
                });
    }
    /**
     * Returns the purchase's first product id, or "error" for a null purchase or an empty key.
     * Each time it runs, it overwrites that product's preference flag.
     */
    private String handlePurchase(Context context, Purchase purchase) {
        if (null == purchase) {
            return "error";
        }

        List<String> skus = purchase.getProducts();
        // Only the first product id of a purchase is looked at.
        String sku = skus.get(0);
        String key = mapSkuToPref(sku);
        // mapSkuToPref returns unknown ids unchanged, so the key is empty only when the product id
        // itself is empty.
        if (key.isEmpty()) {
            return "error";
        }
        // Any state other than PURCHASED, such as pending, writes false, so the flag stays off
        // until the purchase completes.
        boolean purchased = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
        PrefHelper.setBooleanPref(context, key, purchased);

        // Only completed, unacknowledged purchases are acknowledged; the outcome goes to
        // onAcknowledgePurchaseResponse, which ignores it.
        if (purchased && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams ack = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            this.billingClient.acknowledgePurchase(ack, this);
        }
        return sku;
    }
    private QueryProductDetailsParams.Product buildInAppProduct(String sku) {
        return QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(BillingClient.ProductType.INAPP).build();
    }
    private QueryProductDetailsParams.Product buildSubsProduct(String sku) {
        return QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(BillingClient.ProductType.SUBS).build();
    }
    /**
     * Clears every in-app flag before restore re-applies the owned ones, so an item the query no
     * longer returns ends up false.
     */
    private void resetPremiumFlags(final Activity activity) {
        PrefHelper.setBooleanPref(activity, "premium", false);
        PrefHelper.setBooleanPref(activity, "level_max", false);
        PrefHelper.setBooleanPref(activity, "premium_theme", false);
        PrefHelper.setBooleanPref(activity, "premium_full", false);
    }
    /**
     * Same reset for the two subscription keys that handlePurchase writes for subscription
     * purchases.
     */
    private void resetSubscriptionFlags(final Activity activity) {
        PrefHelper.setBooleanPref(activity, "luna_subscription_monthly", false);
        PrefHelper.setBooleanPref(activity, "luna_subscription_year", false);
    }
    /**
     * Besides returning null, a lost activity is reported once through onError2 to the current
     * listener.
     */
    private Activity getActivity() {
        if (null == this.activityRef) {
            return null;
        }
        Activity activity = this.activityRef.get();
        if (null == activity) {
            if (null != this.listener) {
                this.listener.onError2("Activity is null");
            }
            return null;
        }
        return activity;
    }

    /**
     * Example: "upgrade" maps to "premium". Ids like "level_max" or "luna_subscription_year" fall
     * to default and are used as their own key, matching the keys the reset methods clear.
     */
    private String mapSkuToPref(final String sku) {
        switch (sku) {
            case "upgrade":
                return "premium";
            case "full_package":
                return "premium_full";
            case "theme_package":
                return "premium_theme";
            default:
                return sku;
        }
    }
    /**
     * Only an ERROR code from the launch itself is recorded. The user's outcome arrives later
     * through onPurchasesUpdated.
     */
    private void launchPurchaseFlow(final ProductDetails detail) {
        final Activity activity = this.getActivity();
        if (null == activity) {
            return;
        }
        List parameters = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(detail).build());
        BillingFlowParams flow = BillingFlowParams.newBuilder().setProductDetailsParamsList(parameters).build();
        BillingResult result = this.billingClient.launchBillingFlow(activity, flow);
        if (BillingClient.BillingResponseCode.ERROR == result.getResponseCode()) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("BillingClient.BillingResponseCode.ERROR : " + result.getDebugMessage()));
        }
    }
    private void launchSubscriptionFlow(ProductDetails details) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // May be empty when the product has no subscription offers.
        String offerToken = pickOfferToken(details);

        // Any exception from building the parameters or launching the flow is recorded to
        // Crashlytics instead of reaching the caller.
        try {
            List params = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).setOfferToken(offerToken).build());
            BillingFlowParams flow = BillingFlowParams.newBuilder().setProductDetailsParamsList(params).build();

            BillingResult result = billingClient.launchBillingFlow(activity, flow);
            if (BillingClient.BillingResponseCode.ERROR == result.getResponseCode()) {
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("BillingClient.BillingResponseCode.ERROR : " + result.getDebugMessage()));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Chooses the offer holding the cheapest pricing phase, falling back to the first offer.
    private String pickOfferToken(ProductDetails product) {
        String offerToken = "";
        List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
        if (null == offers) {
            return "";
        }

        // Example: offer A has phases 0 and 4990000 micros, offer B has 2990000. A's free phase
        // sets the lowest to 0, B never beats it, and A's token is returned.
        long lowestPrice = Long.MAX_VALUE;
        for (ProductDetails.SubscriptionOfferDetails offer : offers) {
            List<ProductDetails.PricingPhase> pricingPhases = offer.getPricingPhases().getPricingPhaseList();
            for (ProductDetails.PricingPhase pricingPhase : pricingPhases) {
                if (lowestPrice > pricingPhase.getPriceAmountMicros()) {
                    lowestPrice = pricingPhase.getPriceAmountMicros();
                    offerToken = offer.getOfferToken();
                }
            }
            // Reached only while no phase has set a token yet, which means every offer so far had
            // no pricing phases; that offer's token is then kept as the fallback.
            if (offerToken.isEmpty()) {
                offerToken = offer.getOfferToken();
            }
        }

        return offerToken;
    }
    /**
     * Result comes back through onProductsLoaded like the subscription query, so the listener
     * tells them apart by product type.
     */
    public void queryMaxLevel() {
        this.queryProductDetails(Collections.singletonList(this.buildInAppProduct("level_max")));
    }
    /**
     * Needs a client from startConnection. Subscriptions are queried first and in-app purchases
     * second, and the listener is notified once at the end.
     */
    public void restorePurchases() {
        this.restoring = true;
        this.queryPurchases(BillingClient.ProductType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(final BillingResult result, final List<Purchase> purchaseHistory) {
                final Activity activity = BillingManager.this.getActivity();
                if (BillingClient.BillingResponseCode.OK == result.getResponseCode() && null != activity) {
                    // Subscription flags are reset only after an OK response, so a failed query
                    // leaves stored flags as they were.
                    BillingManager.this.resetSubscriptionFlags(activity);
                    for (Purchase purchase : purchaseHistory) {
                        BillingManager.this.handlePurchase(activity, purchase);
                    }
                    // Nested so the in-app query starts only after subscriptions are processed;
                    // restoring stays true across both queries.
                    queryPurchases(BillingClient.ProductType.INAPP, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(final BillingResult result, final List<Purchase> purchaseHistory) {
                            final Activity activity = BillingManager.this.getActivity();
                            if (BillingClient.BillingResponseCode.OK == result.getResponseCode() && null != activity) {
                                BillingManager.this.resetPremiumFlags(activity);
                                // The listener receives the return value of the last in-app
                                // purchase handled, or "error" if there were none; subscription
                                // results are not reported.
                                String updatedProduct = "error";
                                for (Purchase purchase : purchaseHistory) {
                                    updatedProduct = BillingManager.this.handlePurchase(activity, purchase);
                                }
                                BillingManager.this.restoring = false;
                                if (null != BillingManager.this.listener) {
                                    BillingManager.this.listener.onPurchaseResult(result.getResponseCode(), updatedProduct);
                                }
                                return;
                            }
                            // On failure the response code is passed on with "error" and no flags
                            // are reset.
                            if (null != BillingManager.this.listener) {
                                BillingManager.this.listener.onPurchaseResult(result.getResponseCode(), "error");
                            }
                            BillingManager.this.restoring = false;
                        }
                    });
                    return;
                }
                if (null != BillingManager.this.listener) {
                    BillingManager.this.listener.onPurchaseResult(result.getResponseCode(), "error");
                }
                BillingManager.this.restoring = false;
            }
        });
    }
    public void setListener(BillingListener listener) {
        this.listener = listener;
    }
    /**
     * Returns false when the activity is gone; true only means the connection attempt started.
     */
    public boolean connectAndQuery() {
        return this.startConnection(this.connectionListener);
    }

    /**
     * Same as connectAndQuery, but a successful connection leads to a full restore.
     */
    public boolean connectAndRestore() {
        return this.startConnection(this.reviewConnectionListener);
    }

    /**
     * Builds a fresh client on each call and stores it in the field. The listener passed in
     * decides what runs once setup succeeds.
     */
    private boolean startConnection(BillingClientStateListener listener) {
        Activity activity = this.getActivity();
        if (activity == null) {
            return false;
        }

        this.billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        this.billingClient.startConnection(listener);
        return true;
    }
    /**
     * Fetches one subscription's details and launches its flow. Query failures are recorded to
     * Crashlytics, and an empty result does nothing.
     */
    public void loadSubscription(String sku) {
        List list = Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku)
                .setProductType(BillingClient.ProductType.SUBS)
                .build());
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(list).build();
        this.billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult code, List<ProductDetails> details) {
                        if (BillingClient.BillingResponseCode.OK != code.getResponseCode()) {
                            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(code.getDebugMessage()));
                            return;
                        }
                        if (details.isEmpty()) {
                            return;
                        }
                        ProductDetails skuDetails = details.get(0);
                        launchSubscriptionFlow(skuDetails);
                    }
                });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        final Activity activity = this.getActivity();
        if (null == activity) {
            if (null != this.listener) {
                this.listener.onError2("Activity is null");
            }
            return;
        }
        int resultCode = billingResult.getResponseCode();
        String updatedProduct = "error";
        if (BillingClient.BillingResponseCode.OK == resultCode && null != purchases) {
            for (Purchase purchase : purchases) {
                String sku = handlePurchase(activity, purchase);
                // Example: purchases whose results are "error" and then "upgrade" leave
                // updatedProduct as "upgrade"; with no valid one it stays "error".
                if (!"error".equals(sku) && !sku.isEmpty()) {
                    updatedProduct = sku;
                }
            }
        } else if (BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED == resultCode) {
            String key = mapSkuToPref("error");
            PrefHelper.setBooleanPref(activity, key, true);
        }
        if (null != this.listener) {
            this.listener.onPurchaseResult(resultCode, updatedProduct);
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

    }

    /**
     * Like loadSubscription but for one-time products. Failed queries and empty results return
     * silently without being recorded.
     */
    public void loadInAppProduct(final String sku) {
        List detail = Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku)
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        QueryProductDetailsParams param = QueryProductDetailsParams.newBuilder().setProductList(detail).build();
        this.billingClient.queryProductDetailsAsync(param, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult code, List<ProductDetails> details) {
                        if (BillingClient.BillingResponseCode.OK != code.getResponseCode()) {
                            return;
                        }

                        if (details.isEmpty()) {
                            return;
                        }
                        ProductDetails skuDetails = details.get(0);
                        launchPurchaseFlow(skuDetails);
                    }
                });
    }
    public void noOp() {
        return;
    }
    /**
     * Clears the client, listener and activity reference. Callbacks still in flight then find no
     * activity or listener and do nothing visible.
     */
    public void disconnect() {
        if (null != this.billingClient) {
            this.billingClient.endConnection();
            this.billingClient = null;
        }
        this.listener = null;
        if (activityRef != null) {
            this.activityRef.clear();
        }
    }
    public boolean isRestoring() {
        return this.restoring;
    }
    /**
     * False both before startConnection and after disconnect, since the client field is null then.
     */
    public boolean isConnected() {
        return null != this.billingClient && this.billingClient.isReady();
    }
}
