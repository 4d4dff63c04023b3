/*
 * Binds the single moonImage field of a MoonPhaseAdapter.ViewHolder from the item_moon_img view
 * through Utils.b. There is no click handling, so unbind only checks that the binding is still
 * active, clears the field and drops the target, throwing if called twice.
 */
package com.quaretec.lunadiary.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class HistoryFragment$MoonPhaseAdapter$ViewHolder_ViewBinding<T extends HistoryFragment.MoonPhaseAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public HistoryFragment$MoonPhaseAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.moonImage = Utils.b(source, R.id.item_moon_img, "field 'moonImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.moonImage = null;

    this.target = null;
  }
}
