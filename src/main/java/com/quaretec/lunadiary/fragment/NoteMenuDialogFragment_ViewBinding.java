/*
 * Binds NoteMenuDialogFragment's play button, music icon and music title, and gives debounced
 * click listeners to the play button, the title and four menu rows. The play button and the title
 * both call togglePlayAndPause. The modify, settings, screenshot and delete rows call their
 * matching handlers and are not stored as fields on the fragment. Each view that gets a listener
 * is kept here so unbind can clear all six listeners. Required lookups throw if a view is missing
 * or has the wrong type.
 */
package com.quaretec.lunadiary.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class NoteMenuDialogFragment_ViewBinding implements Unbinder {
  /**
   * These references exist only so unbind can remove each listener.
   */
  private View playButton;

  private View musicTitleView;

  private View modifyView;

  private View settingsView;

  private View screenshotView;

  private View deleteView;

  public NoteMenuDialogFragment_ViewBinding(final NoteMenuDialogFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.play_button, "field 'mPlayButton' and method 'togglePlayAndPause'");
    target.mPlayButton = Utils.castView(view, R.id.play_button, "field 'mPlayButton'", ImageView.class);
    playButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.togglePlayAndPause();
      }
    });
    // The music icon is bound as a field but gets no click listener.
    target.mMusicIcon = Utils.findRequiredViewAsType(source, R.id.subject_icon, "field 'mMusicIcon'", ImageView.class);
    // Tapping the music title toggles playback, the same as the play button.
    view = Utils.findRequiredView(source, R.id.subject_title, "field 'mMusicTitleView' and method 'togglePlayAndPause'");
    target.mMusicTitleView = Utils.castView(view, R.id.subject_title, "field 'mMusicTitleView'", TextView.class);
    musicTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.togglePlayAndPause();
      }
    });
    // The menu rows are looked up only to attach their clicks, so the layout must contain all four
    // ids.
    view = Utils.findRequiredView(source, R.id.menu_modify, "method 'onModify'");
    modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModify();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_settings, "method 'onSettings'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_screenshot, "method 'onScreenshot'");
    screenshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScreenshot();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_delete, "method 'onDelete'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelete();
      }
    });
  }

  @Override
  public void unbind() {
    // Removes all six listeners and drops the references. The target's bound fields are left as
    // they are.
    playButton.setOnClickListener(null);
    playButton = null;
    musicTitleView.setOnClickListener(null);
    musicTitleView = null;
    modifyView.setOnClickListener(null);
    modifyView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    screenshotView.setOnClickListener(null);
    screenshotView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
