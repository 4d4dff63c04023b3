/*
 * Connects a HistoryFragment instance to views in an inflated layout and later detaches them. The
 * constructor assigns the fragment's list, button, edit-text and line fields from the source view
 * by resource id. For six clickable ids it attaches a listener that forwards the click to a
 * fragment method: showDateList for both date buttons, then closeSearchMode, toggleListType,
 * toggleSortType and onSearchClicked. Each clicked view is also kept in a private field, so unbind
 * can remove its listener after nulling every assigned fragment field.
 */
package com.quaretec.lunadiary.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.quaretec.lunadiary.R;

public class HistoryFragment_ViewBinding<T extends HistoryFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind, which reads it without a null check
   * and so expects it to still be set.
   */
  protected T target;

  /**
   * These views are kept only so unbind can remove the click listeners set in the constructor.
   * There is one per clickable id, and the month and year ones both route to showDateList.
   */
  private View viewMonthButton;

  private View viewYearButton;

  private View viewCloseButton;

  private View viewListTypeButton;

  private View viewSortButton;

  private View viewSearchButton;

  public HistoryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mNoteListView = b_2.b(source, R.id.history_list_note, "field 'mNoteListView'", RecyclerView.class);
    target.mMoonListView = b_2.b(source, R.id.history_list_moon, "field 'mMoonListView'", RecyclerView.class);
    target.mYearListView = b_2.b(source, R.id.history_list_month, "field 'mYearListView'", RecyclerView.class);
    target.mMonthListView = b_2.b(source, R.id.history_list_year, "field 'mMonthListView'", RecyclerView.class);
    target.mDayListView = b_2.b(source, R.id.history_list_calendar, "field 'mDayListView'", RecyclerView.class);
    // The same View is used three ways: as the source of the typed mMonthButton field, as the
    // holder of the listener, and as the reference kept for unbind. showDateList receives the
    // clicked View as its argument, which is the only thing that differs between the month and
    // year calls.
    view = b_2.a(source, R.id.history_btn_month, "field 'mMonthButton' and method 'showDateList'");
    target.mMonthButton = b_2.c(view, R.id.history_btn_month, "field 'mMonthButton'", Button.class);
    viewMonthButton = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.showDateList(v);
      }
    });
    view = b_2.a(source, R.id.history_btn_year, "field 'mYearButton' and method 'showDateList'");
    target.mYearButton = b_2.c(view, R.id.history_btn_year, "field 'mYearButton'", Button.class);
    viewYearButton = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.showDateList(v);
      }
    });
    view = b_2.a(source, R.id.history_btn_close_search, "field 'mCloseButton' and method 'closeSearchMode'");
    target.mCloseButton = b_2.c(view, R.id.history_btn_close_search, "field 'mCloseButton'", ImageButton.class);
    viewCloseButton = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.closeSearchMode();
      }
    });
    target.mKeywordEdit = b_2.b(source, R.id.history_edit_keyword, "field 'mKeywordEdit'", EditText.class);
    target.mBorderLine = b_2.a(source, R.id.history_view_line, "field 'mBorderLine'");
    // The list-type, sort and search buttons are click targets only: no fragment field is assigned
    // for them, just the listener and the kept reference.
    view = b_2.a(source, R.id.history_btn_list_type, "method 'toggleListType'");
    viewListTypeButton = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.toggleListType();
      }
    });
    view = b_2.a(source, R.id.history_btn_sort, "method 'toggleSortType'");
    viewSortButton = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.toggleSortType();
      }
    });
    view = b_2.a(source, R.id.history_btn_search, "method 'onSearchClicked'");
    viewSearchButton = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onSearchClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The fragment's view fields are nulled first, then each listener is detached before its kept
    // view is dropped. Afterwards the fragment no longer holds the layout's views, and those views
    // no longer hold listeners that capture the fragment.
    T target = this.target;

    target.mNoteListView = null;
    target.mMoonListView = null;
    target.mYearListView = null;
    target.mMonthListView = null;
    target.mDayListView = null;
    target.mMonthButton = null;
    target.mYearButton = null;
    target.mCloseButton = null;
    target.mKeywordEdit = null;
    target.mBorderLine = null;

    viewMonthButton.setOnClickListener(null);
    viewMonthButton = null;
    viewYearButton.setOnClickListener(null);
    viewYearButton = null;
    viewCloseButton.setOnClickListener(null);
    viewCloseButton = null;
    viewListTypeButton.setOnClickListener(null);
    viewListTypeButton = null;
    viewSortButton.setOnClickListener(null);
    viewSortButton = null;
    viewSearchButton.setOnClickListener(null);
    viewSearchButton = null;

    this.target = null;
  }
}
