/*
 * Shows the premium purchase list and reacts to billing callbacks. onCreate creates a
 * BillingHelper, registers this activity as its listener, connects it, and fills a
 * PremiumItemAdapter with up to four items whose prices start as string resources until
 * onSkuDetailsLoaded overwrites them. Each purchase result shows a toast and logs an analytics
 * event. Result code 0 also sets purchaseDone, so the next back press relaunches the app's launch
 * activity in a fresh task.
 */
package com.quaretec.lunadiary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.model.Note;
import com.quaretec.lunadiary.model.PremiumItem;
import com.quaretec.lunadiary.ui.PremiumItemAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;

import java.util.List;

import util.AppPreferences;
import util.BillingHelper;
import util.RealmProvider;

public class PremiumShopActivity extends AppCompatActivity implements BillingHelper.BillingListener {
  @BindView
  RecyclerView mItemListView;
  /**
   * Created in onCreate and also handed to the adapter, so the activity and the adapter work with
   * the same billing instance.
   */
  private BillingHelper billingPresenter;
  private PremiumItemAdapter itemAdapter;
  private FirebaseAnalytics analytics;
  /**
   * Set only by getResultMessageId on result code 0; onBackPressed reads it to decide whether to
   * restart the app.
   */
  boolean purchaseDone = false;

  /**
   * Returns 0 when no Realm is available; otherwise it runs the query on Note, closes the Realm
   * and returns the result, which logPurchaseEvent sends as a string.
   */
  private long getNoteCount() {
    Realm realm = getRealm();
    if (realm == null) {
      return 0;
    }
    long noteCount = realm.u0(Note.class).f();
    realm.close();
    return noteCount;
  }

  /**
   * Returns b() of the first entry whose c() equals id; when nothing matches, including for an
   * empty list, the literal "SOLD OUT" becomes the shown price.
   */
  private String findPrice(List<SkuDetails> detailsList, String id) {
    for (SkuDetails details : detailsList) {
      if (details.c().equals(id)) {
        return details.b();
      }
    }
    return "SOLD OUT";
  }

  /**
   * Maps a billing result code to a toast message, with side effects on two codes: 0 marks the
   * purchase as done and 7 reloads purchases. Any unlisted code, e.g. 3, falls to the failure
   * message.
   */
  private int getResultMessageId(int code) {
    switch (code) {
      case 0:
        purchaseDone = true;
        return R.string.purchase_success;
      case 7:
        // item already owned: reload the purchases
        if (billingPresenter != null) {
          billingPresenter.refreshPurchases();
        }
        return R.string.purchase_already_done;
      case 1:
        return R.string.purchase_cancel;
      default:
        return R.string.purchase_fail;
    }
  }

  private Realm getRealm() {
    return RealmProvider.getRealm();
  }

  /**
   * Skipped while analytics is unset, since it is assigned only at the end of onCreate. The event
   * name is the item id, with the note count as a string parameter, e.g. "42".
   */
  private void logPurchaseEvent(String id) {
    if (analytics != null) {
      Bundle bundle = new Bundle();
      bundle.putString("number_of_notes", "" + getNoteCount());
      analytics.logEvent(id, bundle);
    }
  }

  @OnClick
  void consumeAllItem() {
    if (billingPresenter != null) {
      billingPresenter.consumeAll();
    }
  }

  @Override
  public void onPurchaseError(String id) { }

  /**
   * The message is chosen first because that call may set purchaseDone or reload purchases; the
   * event is logged for every result code, not only success.
   */
  @Override
  public void onPurchaseResult(int code, String id) {
    Toast.makeText(this, getString(getResultMessageId(code)), Toast.LENGTH_LONG).show();
    logPurchaseEvent(id);
  }

  /**
   * After a successful purchase, the launch intent with CLEAR_TASK and NEW_TASK replaces the
   * existing task, so the app starts again from its entry activity; without a purchase, back
   * behaves as usual.
   */
  @Override
  public void onBackPressed() {
    if(purchaseDone) {
      Intent intent = getPackageManager().getLaunchIntentForPackage("com.quaretec.lunadiary");
      if (intent != null) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
      }
      finish();
    }
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_premium_shop);
    ButterKnife.bind(this);
    // The listener is set before connect so that callbacks raised once the connection is up reach
    // this activity.
    billingPresenter = new BillingHelper(this);
    billingPresenter.setListener(this);
    billingPresenter.connect();

    // Rows appear in insertion order, and each price here comes from resources until
    // onSkuDetailsLoaded replaces it.
    itemAdapter = new PremiumItemAdapter(billingPresenter);
    itemAdapter.addItem(
      PremiumItem.builder().id("upgrade")
        .title(getString(R.string.item_premium_upgrade_title))
        .price(getString(R.string.item_premium_upgrade_price))
        .description(getString(R.string.item_premium_upgrade_description))
        .hasNote(false).build()
    );
    itemAdapter.addItem(
      PremiumItem.builder().id("theme_package")
        .title(getString(R.string.item_theme_package_title))
        .price(getString(R.string.item_theme_package_price))
        .description(getString(R.string.item_theme_package_description))
        .note(getString(R.string.item_theme_package_note))
        .hasNote(true).build()
    );
    itemAdapter.addItem(
      PremiumItem.builder().id("full_package")
        .title(getString(R.string.item_full_package_title))
        .price(getString(R.string.item_full_package_price))
        .description(getString(R.string.item_full_package_description))
        .note(getString(R.string.item_full_package_note))
        .hasNote(true).build()
    );
    // The level_max item is listed only when config_level_max is true, which is also the result
    // when the key is missing.
    boolean showLevelMaxItem = AppPreferences.getBoolean(this, "config_level_max", true);
    if(showLevelMaxItem) {
      itemAdapter.addItem(
        PremiumItem.builder().id("level_max")
          .title(getString(R.string.item_level_max_title))
          .price(getString(R.string.item_level_max_price))
          .description(getString(R.string.item_full_package_description))
          .note(getString(R.string.item_full_package_note))
          .hasNote(true).build()
      );
    }
    RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
    ((LinearLayoutManager) manager).E2(LinearLayoutManager.VERTICAL);
    mItemListView.setLayoutManager(new LinearLayoutManager(this));
    mItemListView.setAdapter(itemAdapter);
    analytics = FirebaseAnalytics.getInstance(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (billingPresenter != null) {
      billingPresenter.release();
    }
  }

  /**
   * Each id gets its matched price, or "SOLD OUT" when absent from detailsList; one
   * notifyDataSetChanged then redraws all rows.
   */
  @Override
  public void onSkuDetailsLoaded(List<SkuDetails> detailsList) {
    itemAdapter.updateItemPrice("upgrade", findPrice(detailsList, "upgrade"));
    itemAdapter.updateItemPrice("full_package", findPrice(detailsList, "full_package"));
    itemAdapter.updateItemPrice("level_max", findPrice(detailsList, "level_max"));
    itemAdapter.updateItemPrice("theme_package", findPrice(detailsList,"theme_package"));
    itemAdapter.notifyDataSetChanged();
  }
}
