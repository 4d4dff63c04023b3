/*
 * Binds the note screen's main frame from the root view; a missing or mistyped view fails binding
 * and names the field in the message.
 */
package com.quaretec.lunadiary.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class NoteModificationActivity_ViewBinding implements Unbinder {
    public NoteModificationActivity_ViewBinding(NoteModificationActivity target, View source) {
        target.mMainFrame = Utils.findRequiredViewAsType(source, R.id.main_frame, "field 'mMainFrame'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
    }
}
