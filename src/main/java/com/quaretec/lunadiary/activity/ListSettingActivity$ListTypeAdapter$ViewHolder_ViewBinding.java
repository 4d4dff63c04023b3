/*
 * Binds a list type row. The type text is both a field and the click target that calls
 * setListType, and the check icon is bound as a field. Only the clickable view is kept, because
 * unbind needs nothing else.
 */
package com.quaretec.lunadiary.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class ListSettingActivity$ListTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
	private View typeTextView;

	public ListSettingActivity$ListTypeAdapter$ViewHolder_ViewBinding(final ListSettingActivity.ListTypeAdapter.ViewHolder target,
			View source) {

		View view;
		view = Utils.a(source, R.id.type_text, "field 'mTypeText' and method 'setListType'");
		target.mTypeText = Utils.a(view, R.id.type_text, "field 'mTypeText'", TextView.class);
		typeTextView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.setListType();
			}
		});
		target.mCheckView = Utils.c(source, R.id.checked_view, "field 'mCheckView'", AppCompatImageView.class);
	}

	@Override
	public void unbind() {
		// Detaching the listener keeps an unbound row from changing the saved list type.
		typeTextView.setOnClickListener(null);
		typeTextView = null;
	}
}
