package com.quaretec.lunadiary.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quaretec.lunadiary.R;

import k2.b_2;
import k2.c_2;

/**
 * Binds ResultFragment's five result views and routes clicks from its retry and share buttons.
 */
public class ResultFragment_ViewBinding implements Unbinder {
    private View retryButton1;

    private View retryButton2;

    private View shareButton1;

    private View shareButton2;

    public ResultFragment_ViewBinding(final ResultFragment target, View source) {
        View view;
        target.mAdviseText = c_2.e(source, R.id.advise_text, "field 'mAdviseText'", TextView.class);
        target.mTypeText = c_2.e(source, R.id.type_text, "field 'mTypeText'", TextView.class);
        target.mCharText = c_2.e(source, R.id.character_text, "field 'mCharText'", TextView.class);
        target.mTypeImageView = c_2.e(source, R.id.type_result_image, "field 'mTypeImageView'", ImageView.class);
        target.mDescriptionText = c_2.e(source, R.id.description_text, "field 'mDescriptionText'", TextView.class);
        // Both retry buttons call the same retry(); each view is kept in its own field.
        view = c_2.d(source, R.id.retry_btn1, "method 'retry'");
        retryButton1 = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.retry();
            }
        });
        view = c_2.d(source, R.id.retry_btn2, "method 'retry'");
        retryButton2 = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.retry();
            }
        });
        // Both share buttons likewise call shareToFriend().
        view = c_2.d(source, R.id.share_btn1, "method 'shareToFriend'");
        shareButton1 = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.shareToFriend();
            }
        });
        view = c_2.d(source, R.id.share_btn2, "method 'shareToFriend'");
        shareButton2 = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.shareToFriend();
            }
        });
    }
}
