/*
 * Wires HistoryMenuDialogFragment to its layout: six check ImageViews go into the fragment's
 * fields, and seven buttons get click listeners that call its handlers. The sort, layout and range
 * buttons come in pairs that share one handler, which tells the two apart by view id, while the
 * tag button calls a handler with no argument. Button views are kept in private fields, and unbind
 * clears only those fields.
 */
package com.quaretec.lunadiary.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class HistoryMenuDialogFragment_ViewBinding implements Unbinder {
  public HistoryMenuDialogFragment_ViewBinding(HistoryMenuDialogFragment target, View source) {
    // Reused for each button lookup in turn; each listener receives the clicked view, so the
    // handler does not depend on this variable.
    View view;
    target.mOldestCheckView = Utils.findRequiredViewAsType(source, R.id.OldestSortCheck, "field 'mOldestCheckView'", ImageView.class);
    target.mNewestCheckView = Utils.findRequiredViewAsType(source, R.id.NewestSortCheck, "field 'mNewestCheckView'", ImageView.class);
    target.mAllCheckView = Utils.findRequiredViewAsType(source, R.id.AllDiaryViewCheck, "field 'mAllCheckView'", ImageView.class);
    target.mMonthlyCheckView = Utils.findRequiredViewAsType(source, R.id.MonthlyViewCheck, "field 'mMonthlyCheckView'", ImageView.class);
    target.mGridCheckView = Utils.findRequiredViewAsType(source, R.id.GridViewCheck, "field 'mGridCheckView'", ImageView.class);
    target.mListCheckView = Utils.findRequiredViewAsType(source, R.id.ListViewCheck, "field 'mListCheckView'", ImageView.class);
    // findRequiredView throws if the id is missing, so each of the seven buttons must exist in the
    // bound layout.
    view = Utils.findRequiredView(source, R.id.NewestSortButton, "method 'OnSortClicked'");
    newestSortButton = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it
    // after the previous one, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnSortClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.OldestSortButton, "method 'OnSortClicked'");
    oldestSortButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnSortClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ListButton, "method 'OnListClicked'");
    listButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnListClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.GridButton, "method 'OnListClicked'");
    gridButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnListClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.AllDiaryViewButton, "method 'OnViewClicked'");
    allDiaryViewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.MonthlyViewButton, "method 'OnViewClicked'");
    monthlyViewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnViewClicked(v);
      }
    });
    // The tag handler takes no view, so the clicked view is not forwarded.
    view = Utils.findRequiredView(source, R.id.TagViewButton, "method 'OnTagClicked'");
    tagViewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnTagClicked();
      }
    });
  }

  private View newestSortButton;

  private View oldestSortButton;

  private View listButton;

  private View gridButton;

  private View allDiaryViewButton;

  private View monthlyViewButton;

  private View tagViewButton;

  @Override
  public void unbind() {
    newestSortButton = null;
    oldestSortButton = null;
    listButton = null;
    gridButton = null;
    allDiaryViewButton = null;
    monthlyViewButton = null;
    tagViewButton = null;
  }
}
