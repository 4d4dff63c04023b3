/*
 * Checks the premium shop screen against test billing purchases. The tests cover the prices shown
 * in its lists and text views, a purchase that ends canceled and unlocks nothing, and a restore
 * that rewrites the stored premium flags from the purchases marked paid. TestPurchases is cleared
 * after each test so paid marks do not carry over.
 */
package com.quaretec.lunadiary.settings.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestPurchases;
import com.quaretec.lunadiary.R;

import app.prefs.PrefHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumShopTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestPurchases.clear();
    }

    private static PremiumShopActivity open() {
        PremiumShopActivity shop = Robolectric.buildActivity(PremiumShopActivity.class).setup().get();
        // The looper is idled so the prices loaded after setup are bound before the test reads
        // them.
        idle();
        return shop;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's row at that position, as its adapter binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // A new holder of the row's view type is created and bound directly through the adapter,
        // so a row can be read or clicked without the list laying it out.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String price(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.shop_item_price)).getText().toString();
    }

    @Test
    public void theShopListsPricesAndAPurchaseLeavesPremiumLocked() {
        PremiumShopActivity shop = open();
        RecyclerView subscriptions = shop.findViewById(R.id.second_list);
        assertEquals("$1.99", price(subscriptions, 0));
        assertEquals("$14.99", price(subscriptions, 1));
        assertEquals("$2.99", ((TextView) shop.findViewById(R.id.phone_text)).getText().toString());
        assertEquals(3, ((RecyclerView) shop.findViewById(R.id.first_list)).getAdapter().getItemCount());

        // Clicking the second subscription row and clicking the content layout each end with the
        // purchase_canceled toast, and neither sets any flag.
        row(subscriptions, 1).performClick();
        idle();
        assertEquals(app.getString(R.string.purchase_canceled), ShadowToast.getTextOfLatestToast());
        shop.findViewById(R.id.content_layout).performClick();
        idle();
        assertEquals(app.getString(R.string.purchase_canceled), ShadowToast.getTextOfLatestToast());
        assertFalse(PrefHelper.hasPremium(app) || PrefHelper.hasLunaSubscription(app) || PrefHelper.getBooleanPref(app, "level_max", false));
    }

    @Test
    public void restoreResetsTheFlagsFromThePurchasesFound() {
        // Both flags are set before the shop opens. With no purchase marked paid, restore clears
        // premium and shows premium_error.
        PrefHelper.setBooleanPref(app, "premium", true);
        PrefHelper.setBooleanPref(app, "luna_subscription_year", true);
        PremiumShopActivity shop = open();
        shop.findViewById(R.id.time_text).performClick();
        idle();
        assertFalse(PrefHelper.hasPremium(app));
        assertEquals(app.getString(R.string.premium_error), ShadowToast.getTextOfLatestToast());

        // Once "level_max" is marked paid, restore sets that flag and reports success, while
        // premium stays false.
        TestPurchases.markPaid("level_max");
        shop.findViewById(R.id.time_text).performClick();
        idle();
        assertTrue(PrefHelper.getBooleanPref(app, "level_max", false));
        assertFalse(PrefHelper.hasPremium(app));
        assertEquals(app.getString(R.string.purchase_successful), ShadowToast.getTextOfLatestToast());
    }
}
