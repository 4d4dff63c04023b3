/*
 * Wires QuestionFragment's layout to its fields and click handlers. The constructor looks up each
 * required view in the inflated source, casts it to the field's type where there is a field, and
 * attaches debouncing click listeners that call back into the fragment. The back image and its
 * text label both call goToPreviousQuestion. The five score buttons pass the clicked view to
 * onScoreButtonClick so it can read the id, and the complete button calls onComplete.
 * ButterKnife.bind in onCreateView creates this binding, so the fields are set before
 * setupCardStack runs.
 */
package com.quaretec.lunadiary.mindtest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.quaretec.lunadiary.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.yuyakaido.android.cardstackview.CardStackView;

public class QuestionFragment_ViewBinding implements Unbinder {
    /**
     * Each of these fields holds a view that got a click listener in the constructor.
     */
    private View prevButton;

    private View prevText;

    private View scoreButton1;

    private View scoreButton2;

    private View scoreButton3;

    private View scoreButton4;

    private View scoreButton5;

    private View completeButton;

    /**
     * Utils.findRequiredView throws when an id is missing from the layout, and castView throws
     * when the view has the wrong type; the description strings name the field or method in that
     * error.
     */
    public QuestionFragment_ViewBinding(final QuestionFragment target, View source) {
        View view;
        target.mQuestionCardView = Utils.findRequiredViewAsType(source, R.id.question_stack_view, "field 'mQuestionCardView'", CardStackView.class);
        view = Utils.findRequiredView(source, R.id.backBtn, "field 'mPrevButton' and method 'goToPreviousQuestion'");
        target.mPrevButton = Utils.castView(view, R.id.backBtn, "field 'mPrevButton'", ImageView.class);
        prevButton = view;
        // ButterKnife's debouncing listener suppresses rapid repeat clicks before it calls the
        // handler, so a quick double tap does not rewind twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToPreviousQuestion();
            }
        });
        // The text label is bound to the same handler as the image, so tapping either one steps
        // back.
        view = Utils.findRequiredView(source, R.id.backText, "field 'mPrevText' and method 'goToPreviousQuestion'");
        target.mPrevText = Utils.castView(view, R.id.backText, "field 'mPrevText'", TextView.class);
        prevText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToPreviousQuestion();
            }
        });
        target.mQuestionFrame = Utils.findRequiredView(source, R.id.layout_question, "field 'mQuestionFrame'");
        target.mResultFrame = Utils.findRequiredView(source, R.id.layout_result, "field 'mResultFrame'");
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.test_progress_bar, "field 'mProgressBar'", RoundCornerProgressBar.class);
        target.mAdProgressBar = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'mAdProgressBar'", SpinKitView.class);
        // The score buttons have no field, only a listener, and the clicked view is passed on so
        // getScoreForButton can switch on its id.
        view = Utils.findRequiredView(source, R.id.imageButton, "method 'onScoreButtonClick'");
        scoreButton1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScoreButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton2, "method 'onScoreButtonClick'");
        scoreButton2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScoreButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton3, "method 'onScoreButtonClick'");
        scoreButton3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScoreButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton4, "method 'onScoreButtonClick'");
        scoreButton4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScoreButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageButton5, "method 'onScoreButtonClick'");
        scoreButton5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScoreButtonClick(v);
            }
        });
        // The complete button has no field either; its clicks go to onComplete.
        view = Utils.findRequiredView(source, R.id.btn_complete, "method 'onComplete'");
        completeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onComplete();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
