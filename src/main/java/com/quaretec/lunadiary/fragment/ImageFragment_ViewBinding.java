/*
 * Binds ImageFragment's photo view, rotate button and play button, and gives each a debounced
 * click listener. Tapping the photo toggles the rotate button, the rotate button rotates the
 * image, and the play button opens the external player. unbind removes the three listeners.
 */
package com.quaretec.lunadiary.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;
import com.github.chrisbanes.photoview.PhotoView;

public class ImageFragment_ViewBinding implements Unbinder {
  private View photoView;

  private View rotateView;

  private View playView;

  public ImageFragment_ViewBinding(final ImageFragment target, View source) {
    View view;
    // The photo view is both the display field and the click target that toggles the rotate
    // button.
    view = Utils.findRequiredView(source, R.id.photo_view, "field 'mPhotoView' and method 'toggleRotateButton'");
    target.mPhotoView = Utils.castView(view, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleRotateButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.rotate_button, "field 'mRotateView' and method 'rotateOverlayView'");
    target.mRotateView = Utils.castView(view, R.id.rotate_button, "field 'mRotateView'", ImageView.class);
    rotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rotateOverlayView();
      }
    });
    // The play button is always bound and clickable, but the fragment makes it visible only for
    // videos.
    view = Utils.findRequiredView(source, R.id.video_play_button, "field 'mPlavView' and method 'openExternalVideoPlayer'");
    target.mPlavView = Utils.castView(view, R.id.video_play_button, "field 'mPlavView'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openExternalVideoPlayer();
      }
    });
  }

  @Override
  public void unbind() {
    // Only the listeners and the local references are cleared. The target's fields keep their
    // views.
    photoView.setOnClickListener(null);
    photoView = null;
    rotateView.setOnClickListener(null);
    rotateView = null;
    playView.setOnClickListener(null);
    playView = null;
  }
}
