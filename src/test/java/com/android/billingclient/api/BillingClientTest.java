package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The stand-in sells nothing: products have prices, but no purchase goes through and none is owned. */
@RunWith(RobolectricTestRunner.class)
public class BillingClientTest {

    @Test
    public void productsArePricedButNeverBought() {
        List<Object> answers = new ArrayList<>();
        BillingClient client = BillingClient.newBuilder(RuntimeEnvironment.getApplication()).enablePendingPurchases()
                .setListener((result, purchases) -> answers.add(result.getResponseCode()))
                .build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                answers.add(result.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("level_max").setProductType(BillingClient.ProductType.INAPP).build();
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(),
                (result, details) -> answers.addAll(details));
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (result, purchases) -> answers.add(purchases));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(BillingClient.BillingResponseCode.OK, answers.get(0));
        ProductDetails levelMax = (ProductDetails) answers.get(1);
        assertEquals("$2.99", levelMax.getOneTimePurchaseOfferDetails().getFormattedPrice());
        assertNull(levelMax.getSubscriptionOfferDetails());
        assertTrue(((List<?>) answers.get(2)).isEmpty());

        BillingFlowParams flow = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(levelMax).build())).build();
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, client.launchBillingFlow(null, flow).getResponseCode());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, answers.get(3));
    }
}
