/*
 * Fills BaseMainActivity's two bound view fields from the given root view and clears them again on
 * unbind; findRequiredViewAsType fails when a view is missing or of another type.
 */
package com.quaretec.lunadiary.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class BaseMainActivity_ViewBinding implements Unbinder {
    private BaseMainActivity target;

    public BaseMainActivity_ViewBinding(BaseMainActivity activity, View view) {
        this.target = activity;
        activity.mBottomMarginView = Utils.findRequiredViewAsType(view, R.id.bottom_margin_view, "field 'mBottomMarginView'", FrameLayout.class);
        activity.mMainFrame = Utils.findRequiredViewAsType(view, R.id.main_frame, "field 'mMainFrame'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BaseMainActivity target = this.target;
        if (target == null) {
            return;
        }
        // Nulling target first makes a second unbind return early.
        this.target = null;
        target.mBottomMarginView = null;
        target.mMainFrame = null;
    }
}
