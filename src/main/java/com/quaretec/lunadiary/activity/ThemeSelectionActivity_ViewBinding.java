/*
 * Wires ThemeSelectionActivity to its inflated layout in one constructor pass, assigning twelve
 * view fields and attaching click listeners that forward to four target methods. Each of those
 * methods has two triggers: startLandscapeActivity from landscape_action and theme_item_container,
 * finishSelection from ok_action and bottom_shadow, openThemeShop from open_theme_shop_action and
 * theme_shop_button, and openPremiumShop from open_premium_shop_action and premium_shop_button.
 * The local view variable is reused for every lookup, but each listener calls the final target
 * directly and does not depend on it. unbind does nothing.
 */
package com.quaretec.lunadiary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quaretec.lunadiary.R;

import binding.ClickListener;
import binding.ViewFinder;

public class ThemeSelectionActivity_ViewBinding implements Unbinder {
  public ThemeSelectionActivity_ViewBinding(final ThemeSelectionActivity target, View source) {
    View view;
    // This view is both a field and a click target, so it is looked up once and cast to TextView
    // for the field, and the same instance receives the listener.
    view = ViewFinder.findRequiredView(source, R.id.open_theme_shop_action, "field 'mThemeShopView' and method 'openThemeShop'");
    target.mThemeShopView = ViewFinder.castView(view, R.id.open_theme_shop_action, "field 'mThemeShopView'", TextView.class);
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        target.openThemeShop();
      }
    });
    // Same pattern for the OK button; bottom_shadow, bound further down, triggers the same
    // finishSelection.
    view = ViewFinder.findRequiredView(source, R.id.ok_action, "field 'mOKView' and method 'finishSelection'");
    target.mOKView = ViewFinder.castView(view, R.id.ok_action, "field 'mOKView'", TextView.class);
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        target.finishSelection();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.open_premium_shop_action, "field 'mPremiumView' and method 'openPremiumShop'");
    target.mPremiumView = ViewFinder.castView(view, R.id.open_premium_shop_action, "field 'mPremiumView'", TextView.class);
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        target.openPremiumShop();
      }
    });
    // These views are only stored, with no click handling; each lookup also casts to the declared
    // type in a single call.
    target.mContentFrame = ViewFinder.findRequiredViewAsType(source, R.id.content_frame, "field 'mContentFrame'", ConstraintLayout.class);
    target.mThumbBackgroundView = ViewFinder.findRequiredViewAsType(source, R.id.theme_item_background, "field 'mThumbBackgroundView'", ImageView.class);
    target.mThumbHillView = ViewFinder.findRequiredViewAsType(source, R.id.theme_item_hill, "field 'mThumbHillView'", ImageView.class);
    target.mAdThemeListView = ViewFinder.findRequiredViewAsType(source, R.id.ad_theme_list_view, "field 'mAdThemeListView'", RecyclerView.class);
    target.mPremiumListView = ViewFinder.findRequiredViewAsType(source, R.id.premium_theme_list_view, "field 'mPremiumListView'", RecyclerView.class);
    target.mDeluxListView = ViewFinder.findRequiredViewAsType(source, R.id.delux_theme_list_view, "field 'mDeluxListView'", RecyclerView.class);
    target.mBasicThemeListView = ViewFinder.findRequiredViewAsType(source, R.id.basic_theme_list_view, "field 'mBasicThemeListView'", RecyclerView.class);
    target.mThumbnailFrame = ViewFinder.findRequiredViewAsType(source, R.id.theme_item_frame, "field 'mThumbnailFrame'", RelativeLayout.class);
    target.mStarView = ViewFinder.findRequiredViewAsType(source, R.id.premium_star, "field 'mStarView'", ImageView.class);
    // The landscape action and the theme preview container both open the landscape activity.
    view = ViewFinder.findRequiredView(source, R.id.landscape_action, "method 'startLandscapeActivity'");
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        target.startLandscapeActivity();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.theme_item_container, "method 'startLandscapeActivity'");
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        target.startLandscapeActivity();
      }
    });
    // Tapping the bottom shadow finishes the selection, just like the OK button.
    view = ViewFinder.findRequiredView(source, R.id.bottom_shadow, "method 'finishSelection'");
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        target.finishSelection();
      }
    });
    // Second triggers for the two shops, alongside the text actions bound near the top.
    view = ViewFinder.findRequiredView(source, R.id.theme_shop_button, "method 'openThemeShop'");
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        target.openThemeShop();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.premium_shop_button, "method 'openPremiumShop'");
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        target.openPremiumShop();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
