/*
 * Binds ResultFragment to its inflated layout. The constructor writes five required views straight
 * into the fragment's fields, then gives each of the two retry buttons and two share buttons a
 * debouncing click listener that calls retry() or shareToFriend() on the fragment. The target must
 * already exist when this runs, and clicks can reach it only after the constructor returns.
 */
package com.quaretec.lunadiary.mindtest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

/**
 * Binds ResultFragment's five result views and routes clicks from its retry and share buttons.
 */
public class ResultFragment_ViewBinding implements Unbinder {
    private View retryButton1;

    private View retryButton2;

    private View shareButton1;

    private View shareButton2;

    /**
     * source must contain all nine ids looked up below; Utils.findRequiredView fails on the first
     * id it cannot find, so any later fields and listeners are left unset.
     */
    public ResultFragment_ViewBinding(final ResultFragment target, View source) {
        View view;
        target.mAdviseText = Utils.findRequiredViewAsType(source, R.id.advise_text, "field 'mAdviseText'", TextView.class);
        target.mTypeText = Utils.findRequiredViewAsType(source, R.id.type_text, "field 'mTypeText'", TextView.class);
        target.mCharText = Utils.findRequiredViewAsType(source, R.id.character_text, "field 'mCharText'", TextView.class);
        target.mTypeImageView = Utils.findRequiredViewAsType(source, R.id.type_result_image, "field 'mTypeImageView'", ImageView.class);
        target.mDescriptionText = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'mDescriptionText'", TextView.class);
        // Both retry buttons call the same retry(); each view is kept in its own field.
        view = Utils.findRequiredView(source, R.id.retry_btn1, "method 'retry'");
        retryButton1 = view;
        // DebouncingOnClickListener ignores further clicks until the current one is handled, so a
        // quick double tap calls retry() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry();
            }
        });
        view = Utils.findRequiredView(source, R.id.retry_btn2, "method 'retry'");
        retryButton2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry();
            }
        });
        // Both share buttons likewise call shareToFriend().
        view = Utils.findRequiredView(source, R.id.share_btn1, "method 'shareToFriend'");
        shareButton1 = view;
        // shareToFriend reads the TextViews bound above, which are all set before this listener
        // can fire.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareToFriend();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_btn2, "method 'shareToFriend'");
        shareButton2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareToFriend();
            }
        });
    }

    /**
     * unbind is empty, so the fragment's fields and these click listeners stay as the constructor
     * set them.
     */
    @Override
    public void unbind() {
    }
}
