/*
 * Wires GoogleBackUpRestActivity's fields to their layout views by id and attaches its handlers:
 * the auto_backup switch calls toggleAutoBackup, the backup button calls backup, and the restore
 * button calls showRestoreConfirmDialog. The required lookups throw if the layout lacks one of
 * these ids.
 */
package com.quaretec.lunadiary.activity.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.quaretec.lunadiary.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class GoogleBackUpRestActivity_ViewBinding implements Unbinder {
  @Override
  public void unbind() {
  }
  public GoogleBackUpRestActivity_ViewBinding(GoogleBackUpRestActivity target, View sourceView) {
    target.mProgressView = Utils.findRequiredViewAsType(sourceView, R.id.progress, "field 'mProgressView'", SpinKitView.class);
    target.mLastUpdateView = Utils.findRequiredViewAsType(sourceView, R.id.last_update, "field 'mLastUpdateView'", TextView.class);
    View view;
    // This one lookup feeds both the switch field and its listener, and the description names both
    // for the error thrown when the view is missing.
    view = Utils.findRequiredView(sourceView, R.id.auto_backup, "field 'mAutoSwitch' and method 'toggleAutoBackup'");
    target.mAutoSwitch = Utils.castView(view, R.id.auto_backup, "field 'mAutoSwitch'", Switch.class);
    toggleVieweView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.toggleAutoBackup(p1);
      }
    });
    target.mMainFrame = Utils.findRequiredView(sourceView, R.id.content, "field 'mMainFrame'");
    target.mProgressBar = Utils.findRequiredViewAsType(sourceView, R.id.progress_bar, "field 'mProgressBar'", RoundCornerProgressBar.class);
    view = Utils.findRequiredView(sourceView, R.id.backup, "method 'backup'");
    backupView = view;
    // The debouncing listener merges taps that land in quick succession into one call, so a double
    // tap starts backup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backup();
      }
    });
    view = Utils.findRequiredView(sourceView, R.id.restore, "method 'showRestoreConfirmDialog'");
    restoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRestoreConfirmDialog();
      }
    });
  }
  /**
   * References to the views that carry listeners.
   */
  private View toggleVieweView;
  private View restoreView;
  private View backupView;
}
