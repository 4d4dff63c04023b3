/*
 * Binds a moon grid cell's image and frame to its view holder and routes clicks on the frame to
 * setMoonPhase. The frame view is kept in a field so that unbind can detach the click listener and
 * drop the reference.
 */
package com.quaretec.lunadiary.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class MoonSelectionActivity$MoonAdapter$MoonViewHolder_ViewBinding implements Unbinder {

    public MoonSelectionActivity$MoonAdapter$MoonViewHolder_ViewBinding(MoonSelectionActivity.MoonAdapter.MoonViewHolder target, View source) {
        target.moonImage = Utils.findRequiredViewAsType(source, R.id.day_image, "field 'moonImage'", ImageView.class);
        // The frame is both a field and a click target, so it is looked up once and then cast to
        // its field type.
        View view = Utils.findRequiredView(source, R.id.day_frame, "field 'mDayFrame' and method 'setMoonPhase'");
        target.mDayFrame = Utils.castView(view, R.id.day_frame, "field 'mDayFrame'", ConstraintLayout.class);
        this.dayFrameView = view;
        // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
        // double tap applies the phase only once.
        this.dayFrameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.setMoonPhase(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        dayFrameView.setOnClickListener(null);
        dayFrameView = null;
    }

    private View dayFrameView;
}
