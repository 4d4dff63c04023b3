/*
 * Binds DetailImageFragment's pager and indicator fields by id when its layout is inflated;
 * findRequiredViewAsType throws if either id is missing or has another type, and unbind has
 * nothing to release.
 */
package com.quaretec.lunadiary.fragment;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

import me.relex.circleindicator.CircleIndicator3;

public class DetailImageFragment_ViewBinding implements Unbinder {
  public DetailImageFragment_ViewBinding(DetailImageFragment target, View source) {
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager2.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator3.class);
  }

  @Override
  public void unbind() {
  }
}
