/*
 * Wires the views of the diary-writing screen into a WritingDiaryFragment and routes their clicks
 * to its methods. The constructor finds each view by id, checks its type, stores it in the
 * target's field, and for clickable views attaches a debouncing listener that calls the matching
 * target method. Clickable views are also kept here so unbind can remove their listeners and null
 * every reference, which must happen after construction and at most once.
 */
package com.quaretec.lunadiary.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class WritingDiaryFragment_ViewBinding<T extends WritingDiaryFragment> implements Unbinder {
  protected T target;

  /**
   * Each view with a click listener is held here for unbind; close panel and write have no field
   * on the target, so these are the only references to them.
   */
  private View viewDate;

  private View viewPhoto;

  private View viewMusic;

  private View viewVideo;

  private View viewImage;

  private View viewPlayPause;

  private View viewClosePanel;

  private View viewWrite;

  public WritingDiaryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not the given class, with
    // the field name in the message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.write_edit_title, "field 'mTitleView'", EditText.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.write_edit_content, "field 'mContentView'", EditText.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.write_calendar, "field 'mCalendarView'", CalendarView.class);
    // Tapping the date text calls swapCalenderVisivility on the target.
    view = Utils.findRequiredView(source, R.id.write_text_date, "field 'mDateView' and method 'swapCalenderVisivility'");
    target.mDateView = Utils.castView(view, R.id.write_text_date, "field 'mDateView'", TextView.class);
    viewDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.swapCalenderVisivility();
      }
    });
    // Tapping the photo calls showMediaPanel rather than a photo-specific method.
    view = Utils.findRequiredView(source, R.id.write_image_photo, "field 'mPhotoView' and method 'showMediaPanel'");
    target.mPhotoView = Utils.castView(view, R.id.write_image_photo, "field 'mPhotoView'", ImageView.class);
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMediaPanel();
      }
    });
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.write_spinner_moon, "field 'mSpinner'", Spinner.class);
    // Music, video and image buttons all call checkStoragePermission and pass the clicked view, so
    // the one handler receives which of the three was tapped.
    view = Utils.findRequiredView(source, R.id.write_btn_music, "field 'mMusicButton' and method 'checkStoragePermission'");
    target.mMusicButton = Utils.castView(view, R.id.write_btn_music, "field 'mMusicButton'", ImageButton.class);
    viewMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkStoragePermission(v
        );
      }
    });
    view = Utils.findRequiredView(source, R.id.write_btn_video, "field 'mVideoButton' and method 'checkStoragePermission'");
    target.mVideoButton = Utils.castView(view, R.id.write_btn_video, "field 'mVideoButton'", ImageButton.class);
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkStoragePermission(v
        );
      }
    });
    view = Utils.findRequiredView(source, R.id.write_btn_image, "field 'mImageButton' and method 'checkStoragePermission'");
    target.mImageButton = Utils.castView(view, R.id.write_btn_image, "field 'mImageButton'", ImageButton.class);
    viewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkStoragePermission(v
        );
      }
    });
    // The debouncing listener drops a second tap arriving before the first is handled, so a quick
    // double tap toggles playback once.
    view = Utils.findRequiredView(source, R.id.write_btn_play_pause, "field 'mPlayButton' and method 'playAndPauseMusic'");
    target.mPlayButton = Utils.castView(view, R.id.write_btn_play_pause, "field 'mPlayButton'", ImageButton.class);
    viewPlayPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playAndPauseMusic();
      }
    });
    target.mMediaListView = Utils.findRequiredViewAsType(source, R.id.write_recycle_photos, "field 'mMediaListView'", RecyclerView.class);
    target.mSlidingFrame = Utils.findRequiredViewAsType(source, R.id.write_sliding_media, "field 'mSlidingFrame'", SlidingUpPanelLayout.class);
    target.mContentFrame = Utils.findRequiredViewAsType(source, R.id.write_frame_main, "field 'mContentFrame'", RelativeLayout.class);
    target.mImageCountText = Utils.findRequiredViewAsType(source, R.id.write_text_image_count, "field 'mImageCountText'", TextView.class);
    // Only a method is bound, so the view is found but not cast or stored on the target.
    view = Utils.findRequiredView(source, R.id.write_btn_close_panel, "method 'closePanel'");
    viewClosePanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closePanel();
      }
    });
    // Tapping write calls writetNote on the target.
    view = Utils.findRequiredView(source, R.id.write_btn_write, "method 'writetNote'");
    viewWrite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.writetNote();
      }
    });
  }

  @Override
  public void unbind() {
    // Kept in a local so the fields can be cleared before this.target is nulled at the end.
    T target = this.target;

    target.mTitleView = null;
    target.mContentView = null;
    target.mCalendarView = null;
    target.mDateView = null;
    target.mPhotoView = null;
    target.mSpinner = null;
    target.mMusicButton = null;
    target.mVideoButton = null;
    target.mImageButton = null;
    target.mPlayButton = null;
    target.mMediaListView = null;
    target.mSlidingFrame = null;
    target.mContentFrame = null;
    target.mImageCountText = null;

    // Listeners are removed before each reference is dropped, so the views stop pointing back at
    // the fragment after unbind.
    viewDate.setOnClickListener(null);
    viewDate = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewMusic.setOnClickListener(null);
    viewMusic = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewImage.setOnClickListener(null);
    viewImage = null;
    viewPlayPause.setOnClickListener(null);
    viewPlayPause = null;
    viewClosePanel.setOnClickListener(null);
    viewClosePanel = null;
    viewWrite.setOnClickListener(null);
    viewWrite = null;

    this.target = null;
  }
}
