/*
 * Binds the shop screen's point text and theme list into the activity's fields and sends debounced
 * taps on the shop button to showAdList. unbind clears the fields and the listener, and it throws
 * if called a second time.
 */
package com.quaretec.lunadiary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class ThemeShopActivity_ViewBinding<T extends ThemeShopActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener from the shop button.
   */
  private View shopButtonView;

  public ThemeShopActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mPointTextView = Utils.findRequiredViewAsType(source, R.id.themeshop_text_point, "field 'mPointTextView'", TextView.class);
    target.mThemeListView = Utils.findRequiredViewAsType(source, R.id.themeshop_recycler_list, "field 'mThemeListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.themeshop_btn_shop, "method 'showAdList'");
    shopButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showAdList();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind hits the exception above.
    this.target = null;

    target.mPointTextView = null;
    target.mThemeListView = null;

    shopButtonView.setOnClickListener(null);
    shopButtonView = null;
  }
}
