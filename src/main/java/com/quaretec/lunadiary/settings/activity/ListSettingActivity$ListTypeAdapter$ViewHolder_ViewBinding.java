/*
 * Links a list-type row's views to its view holder. It finds the type-name text and the check
 * icon, and routes taps on the name to the holder's setListType, which stores the chosen type and
 * refreshes both lists.
 */
package com.quaretec.lunadiary.settings.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class ListSettingActivity$ListTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  @Override
  public void unbind() {
  }
  /**
   * Only a tap on the type name triggers setListType, and it is debounced. The check icon is
   * required and has no listener.
   */
  public ListSettingActivity$ListTypeAdapter$ViewHolder_ViewBinding(ListSettingActivity.ListTypeAdapter.ViewHolder target, View sourceView) {
    View view;
    // The description string names both the field and the click method, so an error for a missing
    // view points to both.
    view = Utils.findRequiredView(sourceView, R.id.type_name, "field 'mTypeText' and method 'setListType'");
    target.mTypeText = Utils.castView(view, R.id.type_name, "field 'mTypeText'", TextView.class);
    mTypeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Runs once per accepted tap, on the holder bound here.
        target.setListType();
      }
    });
    target.mCheckView = Utils.findRequiredViewAsType(sourceView, R.id.check_icon, "field 'mCheckView'", AppCompatImageView.class);
  }
  private View mTypeTextView;
}
