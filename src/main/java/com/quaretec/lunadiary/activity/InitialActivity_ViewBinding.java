/*
 * Wires both theme buttons to setInitialTheme and passes the clicked view, so the method can tell
 * the buttons apart by id. unbind detaches both listeners and drops the references.
 */
package com.quaretec.lunadiary.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class InitialActivity_ViewBinding implements Unbinder {
	private InitialActivity target;

	private View defaultThemeView;
	private View bookThemeView;

	public InitialActivity_ViewBinding(final InitialActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the layout lacks the button, so a missing id fails at bind
		// time rather than on click.
		view = Utils.findRequiredView(source, R.id.default_theme_button, "method 'setInitialTheme'");
		defaultThemeView = view;
		// Debounced so repeated taps in one frame cannot save the theme and open the next screen
		// twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.setInitialTheme(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.book_theme_button, "method 'setInitialTheme'");
		bookThemeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.setInitialTheme(clicked);
			}
		});
	}

	@Override
	public void unbind() {

		target = null;


		defaultThemeView.setOnClickListener(null);
		defaultThemeView = null;
		bookThemeView.setOnClickListener(null);
		bookThemeView = null;
	}
}
