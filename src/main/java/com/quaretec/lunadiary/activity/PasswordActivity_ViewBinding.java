/*
 * Binds PasswordActivity's four view fields and routes its eleven keypad buttons to click methods:
 * the delete button to removePassword and the ten digit buttons to enterPassword, which receives
 * the clicked view so it can read the label. The constructor looks up every view inside the given
 * source view; the Utils lookups throw if an id is missing or of the wrong type, using the quoted
 * field or method name in the message. Button views are kept in fields only so unbind can detach
 * their listeners. unbind clears everything and works once; a second call throws because target is
 * already null.
 */
package com.quaretec.lunadiary.activity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class PasswordActivity_ViewBinding<T extends PasswordActivity> implements Unbinder {
    /**
     * The activity whose fields are filled; set to null by unbind to mark the bindings cleared.
     */
    protected T target;
    private View deleteButton;
    private View num0Button;
    private View num1Button;
    private View num2Button;
    private View num3Button;
    private View num4Button;
    private View num5Button;
    private View num6Button;
    private View num7Button;
    private View num8Button;
    private View num9Button;

    /**
     * source is the view searched for each id; every binding below is required, so a layout
     * lacking any one of them fails here.
     */
    public PasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mPasswordText = Utils.findRequiredViewAsType(source, R.id.lock_edit_password, "field 'mPasswordText'", EditText.class);
        target.mExplainView = Utils.findRequiredViewAsType(source, R.id.lock_text_explain, "field 'mExplainView'", TextView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.lock_text_password, "field 'mTitleView'", TextView.class);
        target.mMainFrame = Utils.findRequiredViewAsType(source, R.id.lock_frame_root, "field 'mMainFrame'", RelativeLayout.class);
        // The quoted "method 'removePassword'" text only names the binding in the error raised
        // when the view is absent.
        view = Utils.findRequiredView(source, R.id.lock_button_num_delete, "method 'removePassword'");
        deleteButton = view;
        // ButterKnife's debouncing listener drops clicks that come in quick succession, so one tap
        // gives one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.removePassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.lock_button_num_0, "method 'enterPassword'");
        num0Button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Passing the clicked view is what lets enterPassword take the digit from that
                // button's own text.
                target.enterPassword(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.lock_button_num_1, "method 'enterPassword'");
        num1Button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.enterPassword(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.lock_button_num_2, "method 'enterPassword'");
        num2Button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.enterPassword(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.lock_button_num_3, "method 'enterPassword'");
        num3Button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.enterPassword(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.lock_button_num_4, "method 'enterPassword'");
        num4Button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.enterPassword(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.lock_button_num_5, "method 'enterPassword'");
        num5Button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.enterPassword(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.lock_button_num_6, "method 'enterPassword'");
        num6Button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.enterPassword(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.lock_button_num_7, "method 'enterPassword'");
        num7Button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.enterPassword(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.lock_button_num_8, "method 'enterPassword'");
        num8Button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.enterPassword(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.lock_button_num_9, "method 'enterPassword'");
        num9Button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.enterPassword(clickedView);
            }
        });
    }

    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise hit the already nulled button
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the view fields stops the activity from holding views after unbinding.
        target.mPasswordText = null;
        target.mExplainView = null;
        target.mTitleView = null;
        target.mMainFrame = null;

        // Each listener captures target, so removing it drops the button's reference back to the
        // activity.
        deleteButton.setOnClickListener(null);
        deleteButton = null;
        num0Button.setOnClickListener(null);
        num0Button = null;
        num1Button.setOnClickListener(null);
        num1Button = null;
        num2Button.setOnClickListener(null);
        num2Button = null;
        num3Button.setOnClickListener(null);
        num3Button = null;
        num4Button.setOnClickListener(null);
        num4Button = null;
        num5Button.setOnClickListener(null);
        num5Button = null;
        num6Button.setOnClickListener(null);
        num6Button = null;
        num7Button.setOnClickListener(null);
        num7Button = null;
        num8Button.setOnClickListener(null);
        num8Button = null;
        num9Button.setOnClickListener(null);
        num9Button = null;

        this.target = null;
    }
}
