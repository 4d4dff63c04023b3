/*
 * Binds SimpleDiaryActivity's annotated view fields and click handlers to views found under a
 * given root. The constructor looks up the ad container, the FAB menu and the share button, then
 * attaches debounced listeners that forward to onShareButtonClick, onWriteClicked and
 * startSettingActivity. unbind undoes all of it.
 */
package com.quaretec.lunadiary.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.mocoplex.misadex.MisadexAdViewContainer;

public class SimpleDiaryActivity_ViewBinding<T extends SimpleDiaryActivity> implements Unbinder {
  /**
   * Held until unbind so the listeners can call back into the activity.
   */
  protected T target;

  private View shareView;

  private View writingView;

  private View settingsView;

  /**
   * The findRequiredView helpers throw when no view with the id exists, naming the field or method
   * in the message.
   */
  public SimpleDiaryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.simple_main_adview, "field 'mAdView'", MisadexAdViewContainer.class);
    target.mFAMenu = Utils.findRequiredViewAsType(source, R.id.simple_main_fab_menu, "field 'mFAMenu'", FloatingActionMenu.class);
    // The share view is both a field and a click target, so it is looked up once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.simple_main_fab_share, "field 'mShareButton' and method 'onShareButtonClick'");
    target.mShareButton = Utils.castView(view, R.id.simple_main_fab_share, "field 'mShareButton'", FloatingActionButton.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_main_fab_writing, "method 'onWriteClicked'");
    writingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWriteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_main_fab_settings, "method 'startSettingActivity'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startSettingActivity();
      }
    });
  }

  /**
   * After clearing the fields and detaching the listeners, target is nulled, so a second call
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAdView = null;
    target.mFAMenu = null;
    target.mShareButton = null;

    shareView.setOnClickListener(null);
    shareView = null;
    writingView.setOnClickListener(null);
    writingView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;

    this.target = null;
  }

}
