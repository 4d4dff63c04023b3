/*
 * Binds ListSettingActivity's two RecyclerViews and its toggle and next buttons, routing debounced
 * clicks to toogleTypeList and openNextActivity. A missing id or a wrong view type throws during
 * binding.
 */
package com.quaretec.lunadiary.settings.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class ListSettingActivity_ViewBinding implements Unbinder {
  public ListSettingActivity_ViewBinding(ListSettingActivity target, View source) {
    target.mListTypeView = Utils.findRequiredViewAsType(source, R.id.list_type_recycler_view, "field 'mListTypeView'", RecyclerView.class);
    target.mNoteListView = Utils.findRequiredViewAsType(source, R.id.note_list_recycler_view, "field 'mNoteListView'", RecyclerView.class);
    // The toggle button is looked up once and used twice: it is cast to ImageView for the
    // mListTypeButton field and given the click listener, and castView throws if the view is not
    // an ImageView.
    View view = Utils.findRequiredView(source, R.id.toggle_type_button, "field 'mListTypeButton' and method 'toogleTypeList'");
    target.mListTypeButton = Utils.castView(view, R.id.toggle_type_button, "field 'mListTypeButton'", ImageView.class);
    typeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toogleTypeList();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "method 'openNextActivity'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openNextActivity();
      }
    });
  }

  /**
   * Held so that unbind can clear them.
   */
  private View typeButtonView;

  private View nextButtonView;

  @Override
  public void unbind() {
    typeButtonView = null;
    nextButtonView = null;
  }
}
