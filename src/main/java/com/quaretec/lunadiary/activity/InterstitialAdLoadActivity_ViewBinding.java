/*
 * Binds the loading activity's spinner and loading text from the given root view;
 * findRequiredViewAsType fails with the quoted field name if either view is missing or has the
 * wrong type.
 */
package com.quaretec.lunadiary.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class InterstitialAdLoadActivity_ViewBinding implements Unbinder {
    public InterstitialAdLoadActivity_ViewBinding(InterstitialAdLoadActivity target, View source) {
        target.mProgressSpin = Utils.findRequiredViewAsType(source, R.id.progress_spin, "field 'mProgressSpin'", SpinKitView.class);
        target.mLoadingTextView = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'mLoadingTextView'", TextView.class);
    }

    /**
     * There is nothing to release, because no listeners are attached here.
     */
    @Override
    public void unbind() {
    }
}
