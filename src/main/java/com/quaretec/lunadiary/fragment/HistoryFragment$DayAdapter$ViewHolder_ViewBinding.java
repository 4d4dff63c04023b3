/*
 * Fills a DayAdapter.ViewHolder's fields from its item view. The date text, moon image and
 * thumbnail image are looked up through Utils.b. The frame is fetched as a required view, stored
 * as mDayFrame and given a debounced click listener that calls showDetail. The frame is also kept
 * in dayFrameView so unbind can detach that listener before it clears every field and the target.
 */
package com.quaretec.lunadiary.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class HistoryFragment$DayAdapter$ViewHolder_ViewBinding<T extends HistoryFragment.DayAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View dayFrameView;

  public HistoryFragment$DayAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.dateText = Utils.b(source, R.id.item_day_text_date, "field 'dateText'", TextView.class);
    target.moonImage = Utils.b(source, R.id.item_day_img_moon, "field 'moonImage'", ImageView.class);
    target.thumbnailImage = Utils.b(source, R.id.item_day_img_thumnail, "field 'thumbnailImage'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.item_day_frame, "field 'mDayFrame' and method 'showDetail'");
    target.mDayFrame = Utils.c(view, R.id.item_day_frame, "field 'mDayFrame'", RelativeLayout.class);
    dayFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDetail(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateText = null;
    target.moonImage = null;
    target.thumbnailImage = null;
    target.mDayFrame = null;

    // The listener is removed before the reference is dropped; otherwise taps on the frame would
    // still call showDetail on a holder whose fields are null.
    dayFrameView.setOnClickListener(null);
    dayFrameView = null;

    this.target = null;
  }
}
