/*
 * Connects a DateAdapter.ViewHolder to its item view for ButterKnife. The constructor finds the
 * required date view, stores it in the holder's dateText field and sends debounced clicks to
 * refreshList, passing the clicked view cast to the parameter type. unbind undoes all of this.
 */
package com.quaretec.lunadiary.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class HistoryFragment$DateAdapter$ViewHolder_ViewBinding<T extends HistoryFragment.DateAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View dateTextView;

  public HistoryFragment$DateAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_date_text_number, "field 'dateText' and method 'refreshList'");
    target.dateText = Utils.c(view, R.id.item_date_text_number, "field 'dateText'", TextView.class);
    dateTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refreshList(Utils.castParam(v, "doClick", 0, "refreshList", 0));
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateText = null;

    dateTextView.setOnClickListener(null);
    dateTextView = null;

    this.target = null;
  }
}
