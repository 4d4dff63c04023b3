/*
 * Connects a premium item row's views to its holder: four text views by id, plus the buy button,
 * whose clicks call the holder's buyItem. It keeps the holder and the button view so that unbind
 * can release them later. Unbind detaches the click listener and nulls every field it filled.
 */
package com.quaretec.lunadiary.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class PremiumItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PremiumItemAdapter.ViewHolder target;

  private View buyButtonView;

  public PremiumItemAdapter$ViewHolder_ViewBinding(final PremiumItemAdapter.ViewHolder viewHolder,
      View view) {
    this.target = viewHolder;
    viewHolder.summaryText = Utils.findRequiredViewAsType(view, R.id.summary, "field 'summaryText'", TextView.class);
    viewHolder.titleText = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleText'", TextView.class);
    viewHolder.priceText = Utils.findRequiredViewAsType(view, R.id.feature_price, "field 'priceText'", TextView.class);
    viewHolder.oriPriceText = Utils.findRequiredViewAsType(view, R.id.ori_price, "field 'oriPriceText'", TextView.class);
    // The button is fetched as a plain View first, so the same object can fill buyButton and also
    // carry the click listener.
    buyButtonView = Utils.findRequiredView(view, R.id.select, "field 'buyButton' and method 'buyItem'");
    viewHolder.buyButton = Utils.castView(buyButtonView, R.id.select, "field 'buyButton'", Button.class);
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
    // purchase calls.
    buyButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        viewHolder.buyItem();
      }
    });
  }

  @Override
  public void unbind() {
    PremiumItemAdapter.ViewHolder target = this.target;
    // A second unbind stops here, because the first one already cleared target.
    if (target == null) {
      return;
    }
    this.target = null;
    target.summaryText = null;
    target.titleText = null;
    target.priceText = null;
    target.oriPriceText = null;
    target.buyButton = null;
    // Removing the listener drops its captured reference to the holder.
    buyButtonView.setOnClickListener(null);
    buyButtonView = null;
  }
}
