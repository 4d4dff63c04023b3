/*
 * Connects PremiumShopActivity to its layout: the constructor stores the purchase_item_list
 * RecyclerView in mItemListView and makes a click on consume_all_button call consumeAllItem on the
 * target. unbind does nothing.
 */
package com.quaretec.lunadiary.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quaretec.lunadiary.R;

import binding.ClickListener;
import binding.ViewFinder;

public class PremiumShopActivity_ViewBinding implements Unbinder {
  public PremiumShopActivity_ViewBinding(final PremiumShopActivity target, View source) {

    target.mItemListView = ViewFinder.findRequiredViewAsType(source, R.id.purchase_item_list, "field 'mItemListView'", RecyclerView.class);
    View view;
    view = ViewFinder.findRequiredView(source, R.id.consume_all_button, "method 'consumeAllItem'");
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        target.consumeAllItem();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
