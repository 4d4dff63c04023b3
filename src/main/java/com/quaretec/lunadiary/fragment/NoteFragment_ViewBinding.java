/*
 * Wires the views of a note screen into a NoteFragment and routes their clicks to its methods. The
 * constructor looks up each view by id in the inflated layout, stores it in the matching field on
 * the target, and for clickable views attaches a listener that calls a target method. The
 * clickable views are also kept in this object, so unbind can detach their listeners later and
 * null every reference. The constructor and unbind share the target reference, so unbind must come
 * after construction and at most once.
 */
package com.quaretec.lunadiary.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class NoteFragment_ViewBinding<T extends NoteFragment> implements Unbinder {
  protected T target;

  /**
   * Each view with a click listener is kept here so unbind can remove it; card, close panel, edit
   * and delete have no field on the target and are reachable only through these.
   */
  private View viewPlay;

  private View viewPhoto;

  private View viewTitle;

  private View viewMore;

  private View viewMediaList;

  private View viewCard;

  private View viewClosePanel;

  private View viewEdit;

  private View viewDelete;

  public NoteFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description text names the
    // field and method in that error; castView then checks the view is the expected class.
    view = Utils.findRequiredView(source, R.id.note_btn_play, "field 'mPlayButton' and method 'playAndPauseMusic'");
    target.mPlayButton = Utils.castView(view, R.id.note_btn_play, "field 'mPlayButton'", ImageButton.class);
    viewPlay = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a double tap calls playAndPauseMusic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playAndPauseMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.note_img_photo, "field 'mPhotoView' and method 'showImage'");
    target.mPhotoView = Utils.castView(view, R.id.note_img_photo, "field 'mPhotoView'", ImageView.class);
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showImage();
      }
    });
    target.mDateView = Utils.findRequiredViewAsType(source, R.id.note_text_date, "field 'mDateView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.note_text_contents, "field 'mContentView'", TextView.class);
    // The title and the more button both call togglePopup, so tapping either one opens or closes
    // the same popup.
    view = Utils.findRequiredView(source, R.id.note_text_title, "field 'mTitleView' and method 'togglePopup'");
    target.mTitleView = Utils.castView(view, R.id.note_text_title, "field 'mTitleView'", TextView.class);
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.togglePopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.note_btn_more, "field 'mMoreButton' and method 'togglePopup'");
    target.mMoreButton = Utils.castView(view, R.id.note_btn_more, "field 'mMoreButton'", ImageButton.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.togglePopup();
      }
    });
    // The media list button shares showImage with the photo view.
    view = Utils.findRequiredView(source, R.id.note_btn_media_list, "field 'mMediaListButton' and method 'showImage'");
    target.mMediaListButton = Utils.castView(view, R.id.note_btn_media_list, "field 'mMediaListButton'", ImageButton.class);
    viewMediaList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showImage();
      }
    });
    // mMenuFrame is bound as a plain View with no cast, so any view type with this id is accepted.
    target.mMenuFrame = Utils.findRequiredView(source, R.id.note_frame_menu, "field 'mMenuFrame'");
    target.mMediaListView = Utils.findRequiredViewAsType(source, R.id.note_recycle_photos, "field 'mMediaListView'", RecyclerView.class);
    target.mSlidingFrame = Utils.findRequiredViewAsType(source, R.id.note_sliding_media, "field 'mSlidingFrame'", SlidingUpPanelLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.note_scroll_contents, "field 'mScrollView'", ScrollView.class);
    target.mContentFrame = Utils.findRequiredViewAsType(source, R.id.note_frame_content, "field 'mContentFrame'", RelativeLayout.class);
    target.mLargePhotoView = Utils.findRequiredViewAsType(source, R.id.note_img_large_photo, "field 'mLargePhotoView'", ImageView.class);
    // Only a method is bound here, so the view is found but never cast or stored on the target.
    view = Utils.findRequiredView(source, R.id.note_btn_card, "method 'saveNoteToFile'");
    viewCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveNoteToFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.note_btn_close_panel, "method 'closePanel'");
    viewClosePanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closePanel();
      }
    });
    view = Utils.findRequiredView(source, R.id.note_btn_edit, "method 'modifyNote'");
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.note_btn_delete, "method 'showDeleteDialog'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDeleteDialog();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the target fields can be cleared before this.target itself is nulled at
    // the end.
    T target = this.target;

    // Clearing every bound field lets the fragment drop its references to the view tree once the
    // views are gone.
    target.mPlayButton = null;
    target.mPhotoView = null;
    target.mDateView = null;
    target.mContentView = null;
    target.mTitleView = null;
    target.mMoreButton = null;
    target.mMediaListButton = null;
    target.mMenuFrame = null;
    target.mMediaListView = null;
    target.mSlidingFrame = null;
    target.mScrollView = null;
    target.mContentFrame = null;
    target.mLargePhotoView = null;

    // Listeners are removed before each reference is dropped, so the views no longer hold
    // listeners that point back at the fragment.
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewMediaList.setOnClickListener(null);
    viewMediaList = null;
    viewCard.setOnClickListener(null);
    viewCard = null;
    viewClosePanel.setOnClickListener(null);
    viewClosePanel = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;

    this.target = null;
  }
}
