/*
 * Binds the list setting screen's two RecyclerViews and routes the next button, through a
 * debounced listener, to openNextActivity. unbind removes that listener and drops the references.
 */
package com.quaretec.lunadiary.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class ListSettingActivity_ViewBinding implements Unbinder {
	private ListSettingActivity target;

	private View nextButtonView;

	public ListSettingActivity_ViewBinding(final ListSettingActivity target,
			View source) {
		this.target = target;

		target.mListTypeView = Utils.c(source, R.id.list_type_view, "field 'mListTypeView'", RecyclerView.class);
		target.mNoteListView = Utils.c(source, R.id.note_list_view, "field 'mNoteListView'", RecyclerView.class);
		View view;
		view = Utils.a(source, R.id.btn_next, "method 'openNextActivity'");
		nextButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.openNextActivity();
			}
		});
	}

	@Override
	public void unbind() {

		target = null;


		// The RecyclerView fields on the activity stay assigned after unbind.
		nextButtonView.setOnClickListener(null);
		nextButtonView = null;
	}
}
