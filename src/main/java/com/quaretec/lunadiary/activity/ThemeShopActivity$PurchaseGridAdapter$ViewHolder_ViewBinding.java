/*
 * Wires one theme-grid row's views into its ViewHolder fields and sends taps on the buy text to
 * setTheme. The constructor looks up each view by id in the inflated row and fails with a message
 * naming the field if a view is missing or of the wrong type. unbind reverses this and can run
 * only once: a second call finds target null and throws.
 */
package com.quaretec.lunadiary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class ThemeShopActivity$PurchaseGridAdapter$ViewHolder_ViewBinding<T extends ThemeShopActivity.PurchaseGridAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener, since the buy view is the one view here
   * with a listener.
   */
  private View buyButtonView;

  public ThemeShopActivity$PurchaseGridAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mHillView = Utils.findRequiredViewAsType(source, R.id.item_purchase_image_hill, "field 'mHillView'", ImageView.class);
    target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.item_purchase_image_background, "field 'mBackgroundView'", ImageView.class);
    target.mStarView = Utils.findRequiredViewAsType(source, R.id.item_purchase_img_star, "field 'mStarView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_purchase_text_buy, "field 'mBuyButton' and method 'setTheme'");
    target.mBuyButton = Utils.castView(view, R.id.item_purchase_text_buy, "field 'mBuyButton'", TextView.class);
    buyButtonView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap cannot open two purchase
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setTheme(clickedView);
      }
    });
    target.mPriceText = Utils.findRequiredViewAsType(source, R.id.item_purchase_text_price, "field 'mPriceText'", TextView.class);
    target.mDiabledView = Utils.findRequiredView(source, R.id.item_purchase_view_diabled_background, "field 'mDiabledView'");
    target.mFrame = Utils.findRequiredViewAsType(source, R.id.item_purchase_frame_main, "field 'mFrame'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is cleared before the fields so any later unbind call fails fast instead of
    // nulling the views twice.
    this.target = null;

    target.mHillView = null;
    target.mBackgroundView = null;
    target.mStarView = null;
    target.mBuyButton = null;
    target.mPriceText = null;
    target.mDiabledView = null;
    target.mFrame = null;

    // Removing the listener drops the anonymous class's reference to the holder, so the row view
    // stops keeping it alive.
    buyButtonView.setOnClickListener(null);
    buyButtonView = null;
  }
}
