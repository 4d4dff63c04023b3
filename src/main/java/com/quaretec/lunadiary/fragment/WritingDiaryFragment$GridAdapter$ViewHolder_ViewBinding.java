/*
 * Connects one media grid cell's views and click handling to its ViewHolder. The constructor looks
 * up the thumbnail and video-icon image views by id and sets a debounced click listener on the
 * frame that calls removeMedia. unbind reverses all three links.
 */
package com.quaretec.lunadiary.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class WritingDiaryFragment$GridAdapter$ViewHolder_ViewBinding<T extends WritingDiaryFragment.GridAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View mediaFrameView;

  public WritingDiaryFragment$GridAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.item_media_img_thumnail, "field 'mImageView'", ImageView.class);
    target.mVideoIconView = Utils.findRequiredViewAsType(source, R.id.item_media_img_video, "field 'mVideoIconView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_media_frame, "method 'removeMedia'");
    mediaFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.removeMedia(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here rather than clearing the views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;
    target.mVideoIconView = null;

    // The listener is removed before the frame reference is dropped, so the frame no longer calls
    // back into the holder.
    mediaFrameView.setOnClickListener(null);
    mediaFrameView = null;

    this.target = null;
  }
}
