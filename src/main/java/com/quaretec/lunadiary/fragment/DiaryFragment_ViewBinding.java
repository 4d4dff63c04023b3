package com.quaretec.lunadiary.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

/**
 * Binds only the pager, and a missing R.id.pager throws. The target is kept so that unbind can
 * clear the pager reference.
 */
public class DiaryFragment_ViewBinding implements Unbinder {
  private DiaryFragment target;

  public DiaryFragment_ViewBinding(DiaryFragment target, View source) {
    this.target = target;
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    target.mPager = null;
  }
}
