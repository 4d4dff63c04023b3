/*
 * Binds the moon image and the day-number text of a selected-moon cell to its view holder; both
 * views must exist in the item layout, or binding fails and names the field.
 */
package com.quaretec.lunadiary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class MoonSelectionActivity$SelectedMoonAdapter$ViewHolder_ViewBinding implements Unbinder {
    public MoonSelectionActivity$SelectedMoonAdapter$ViewHolder_ViewBinding(MoonSelectionActivity.SelectedMoonAdapter.ViewHolder target, View source) {
        target.moonImage = Utils.findRequiredViewAsType(source, R.id.day_image, "field 'moonImage'", ImageView.class);
        target.dayText = Utils.findRequiredViewAsType(source, R.id.day_text, "field 'dayText'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
