/*
 * Connects one grid cell's views to its holder. The constructor looks up the thumbnail and
 * video-badge image views by id and stores them in the target's fields. It also routes clicks on
 * the cell frame through a debouncing listener to showMedia. unbind clears each of these links and
 * then drops the target.
 */
package com.quaretec.lunadiary.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class NoteFragment$GridAdapter$ViewHolder_ViewBinding<T extends NoteFragment.GridAdapter.ViewHolder> implements Unbinder {

  protected T target;

  private View frameView;

  public NoteFragment$GridAdapter$ViewHolder_ViewBinding(final T target, final View source) {
    this.target = target;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.item_media_img_thumnail, "field 'mImageView'", ImageView.class);
    target.mVideoIconView = Utils.findRequiredViewAsType(source, R.id.item_media_img_video, "field 'mVideoIconView'", ImageView.class);
    frameView = Utils.findRequiredView(source, R.id.item_media_frame, "method 'showMedia'");
    frameView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.showMedia(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call finds target already null and returns, so the already-cleared frameView
    // is never touched twice.
    if (target == null) {
      return;
    }
    target.mImageView = null;
    target.mVideoIconView = null;
    frameView.setOnClickListener(null);
    frameView = null;
    target = null;
  }

}
