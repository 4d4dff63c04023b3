/*
 * Hooks ad_type_action_banner and ad_type_action_interstitial to AdTypeSelectActivity.setAdType,
 * passing the clicked view so the activity can tell them apart by id. No fields are bound and
 * unbind does nothing.
 */
package com.quaretec.lunadiary.activity.settings;

import android.view.View;

import butterknife.Unbinder;

import com.quaretec.lunadiary.R;

import binding.ClickListener;
import binding.ViewFinder;

public class AdTypeSelectActivity_ViewBinding implements Unbinder {
  public AdTypeSelectActivity_ViewBinding(final AdTypeSelectActivity target, View source) {
    View view;
    view = ViewFinder.findRequiredView(source, R.id.ad_type_action_banner, "method 'setAdType'");
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        target.setAdType(view);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ad_type_action_interstitial, "method 'setAdType'");
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        target.setAdType(view);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
