/*
 * Connects the backup screen's layout to GoogleBackUpRestActivity. It fills the activity's four
 * view fields, forwards switch changes to toggleAutoBackup, and forwards backup and restore clicks
 * to their methods. The three views that carry listeners are kept so unbind can detach them.
 */
package com.quaretec.lunadiary.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class GoogleBackUpRestActivity_ViewBinding implements Unbinder {
	private GoogleBackUpRestActivity target;

	/**
	 * These three references exist only so unbind can remove the listeners.
	 */
	private View backupView;
	private View restoreView;
	private View autoSwitchView;

	public GoogleBackUpRestActivity_ViewBinding(final GoogleBackUpRestActivity target,
			View source) {
		this.target = target;

		View view;
		target.mProgressView = Utils.c(source, R.id.progress_view, "field 'mProgressView'", SpinKitView.class);
		target.mLastUpdateView = Utils.c(source, R.id.last_update_view, "field 'mLastUpdateView'", TextView.class);
		view = Utils.a(source, R.id.autoSwitch, "field 'mAutoSwitch' and method 'toggleAutoBackup'");
		target.mAutoSwitch = Utils.a(view, R.id.autoSwitch, "field 'mAutoSwitch'", Switch.class);
		// The switch is both a bound field and a listener target, so it is stored for unbind.
		autoSwitchView = view;
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				target.toggleAutoBackup(isChecked);
			}
		});
		target.mMainFrame = Utils.a(source, R.id.main_frame, "field 'mMainFrame'");
		view = Utils.a(source, R.id.backup, "method 'backup'");
		backupView = view;
		// ButterKnife's debouncing listener ignores further clicks until the next frame, so a
		// quick double tap calls backup at most once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.backup();
			}
		});
		view = Utils.a(source, R.id.restore, "method 'restore'");
		restoreView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.restore();
			}
		});
	}

	@Override
	public void unbind() {

		// Drops the activity reference and detaches listeners; the activity's own view fields stay
		// assigned.
		target = null;


		((CompoundButton) autoSwitchView).setOnCheckedChangeListener(null);
		autoSwitchView = null;

		backupView.setOnClickListener(null);
		backupView = null;
		restoreView.setOnClickListener(null);
		restoreView = null;
	}
}
