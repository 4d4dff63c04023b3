/*
 * Binds a NoteAdapter.ViewHolder. Six text and image fields are read from the item view through
 * Utils.b. The note frame has no field of its own; it is found as a required view only so that
 * debounced clicks reach showDetail. Holding that frame in noteFrameView lets unbind remove the
 * listener and then clear the six fields and the target; a second unbind throws
 * IllegalStateException.
 */
package com.quaretec.lunadiary.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class HistoryFragment$NoteAdapter$ViewHolder_ViewBinding<T extends HistoryFragment.NoteAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View noteFrameView;

  public HistoryFragment$NoteAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.contentText = Utils.b(source, R.id.item_note_contents, "field 'contentText'", TextView.class);
    target.titleText = Utils.b(source, R.id.item_note_title, "field 'titleText'", TextView.class);
    target.dateText = Utils.b(source, R.id.item_note_date, "field 'dateText'", TextView.class);
    target.dayText = Utils.b(source, R.id.item_note_day, "field 'dayText'", TextView.class);
    target.musicImage = Utils.b(source, R.id.item_note_img_music, "field 'musicImage'", ImageView.class);
    target.moonImage = Utils.b(source, R.id.item_note_img_moon, "field 'moonImage'", ImageView.class);
    View view;
    // The description names only the method because nothing is stored from this view;
    // findRequiredView fails when item_note_frame is missing from the layout.
    view = Utils.findRequiredView(source, R.id.item_note_frame, "method 'showDetail'");
    noteFrameView = view;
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

    target.contentText = null;
    target.titleText = null;
    target.dateText = null;
    target.dayText = null;
    target.musicImage = null;
    target.moonImage = null;

    noteFrameView.setOnClickListener(null);
    noteFrameView = null;

    this.target = null;
  }
}
