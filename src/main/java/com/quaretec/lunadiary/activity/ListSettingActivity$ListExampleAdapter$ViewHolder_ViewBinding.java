/*
 * Fills the example row holder's four views from its item layout. No listeners are attached, so
 * unbind has nothing to undo.
 */
package com.quaretec.lunadiary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class ListSettingActivity$ListExampleAdapter$ViewHolder_ViewBinding implements Unbinder {
	public ListSettingActivity$ListExampleAdapter$ViewHolder_ViewBinding(final ListSettingActivity.ListExampleAdapter.ViewHolder target,
			View source) {


		target.contentText = Utils.c(source, R.id.text_content, "field 'contentText'", TextView.class);
		target.dateText = Utils.c(source, R.id.text_date, "field 'dateText'", TextView.class);
		target.dayText = Utils.c(source, R.id.day_text, "field 'dayText'", TextView.class);
		target.moonImage = Utils.c(source, R.id.moon_image, "field 'moonImage'", ImageView.class);
	}

	@Override
	public void unbind() {

	}
}
