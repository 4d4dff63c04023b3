package com.quaretec.lunadiary.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

/**
 * Binds only the pager, and a missing R.id.pager throws. No references are kept, so unbind has
 * nothing to do.
 */
public class DiaryFragment_ViewBinding implements Unbinder {
  public DiaryFragment_ViewBinding(DiaryFragment target, View source) {
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
  }
}
