/*
 * Binds LunaActivity's three @BindView fields to views found in the given source view and clears
 * those fields again on unbind.
 */
package com.quaretec.lunadiary.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;
import com.mocoplex.misadex.MisadexAdViewContainer;
import com.mopub.mobileads.MoPubView;

public class LunaActivity_ViewBinding<T extends LunaActivity> implements Unbinder {
  protected T target;

  /**
   * The bottom margin is looked up with findRequiredView; the two ad views use the typed lookup
   * with their classes.
   */
  public LunaActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mAdView = Utils.b(source, R.id.main_adview, "field 'mAdView'", MisadexAdViewContainer.class);
    target.mADXView = Utils.b(source, R.id.main_adview_adx, "field 'mADXView'", MoPubView.class);
    target.mBottomMarginView = Utils.findRequiredView(source, R.id.main_view_bottom_margin, "field 'mBottomMarginView'");
  }

  @Override
  public void unbind() {
    // Clearing this.target makes any later unbind call return early without touching the activity.
    T target = this.target;
    if (target == null) return;
    target.mAdView = null;
    target.mADXView = null;
    target.mBottomMarginView = null;
    this.target = null;
  }
}
