/*
 * Binds AnalyticsFragment's annotated fields to views found by id in the inflated layout and gives
 * some of them debounced click listeners. The four views that get listeners are also kept in
 * private fields, so unbind can remove those listeners again. Each required lookup throws if the
 * id is missing or the view has the wrong type. The description string passed with each lookup
 * names the field or method for that error message.
 */
package com.quaretec.lunadiary.analytics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.view.WaveView;

public class AnalyticsFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can detach the listener. The fragment keeps its own typed references.
   */
  private View testCardView;

  private View prevImageView;

  private View prevButton;

  private View moonCardView;

  public AnalyticsFragment_ViewBinding(final AnalyticsFragment target, View source) {
    View view;
    // The test card is both an ImageView field and the click target for onTestPressed, which
    // receives the clicked view.
    view = Utils.findRequiredView(source, R.id.test_card_view, "field 'mTestCardView' and method 'onTestPressed'");
    target.mTestCardView = Utils.castView(view, R.id.test_card_view, "field 'mTestCardView'", ImageView.class);
    testCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTestPressed(v);
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.test_title_text, "field 'mTitleText'", TextView.class);
    target.mDescriptionText = Utils.findRequiredViewAsType(source, R.id.test_desc_text, "field 'mDescriptionText'", TextView.class);
    target.mMindTitleText = Utils.findRequiredViewAsType(source, R.id.mind_title_text, "field 'mMindTitleText'", TextView.class);
    target.mRecordTitleText = Utils.findRequiredViewAsType(source, R.id.record_title_text, "field 'mRecordTitleText'", TextView.class);
    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'mInfoText'", TextView.class);
    // The previous-result image and the button below both call onShowPressed, so either one opens
    // the earlier result.
    view = Utils.findRequiredView(source, R.id.test_prev_image, "field 'mPrevImageView' and method 'onShowPressed'");
    target.mPrevImageView = Utils.castView(view, R.id.test_prev_image, "field 'mPrevImageView'", ImageView.class);
    prevImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.test_prev_button, "field 'mPrevButton' and method 'onShowPressed'");
    target.mPrevButton = Utils.castView(view, R.id.test_prev_button, "field 'mPrevButton'", TextView.class);
    prevButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowPressed();
      }
    });
    target.mWaveMoonView = Utils.findRequiredViewAsType(source, R.id.wave_moon_view, "field 'mWaveMoonView'", WaveView.class);
    // The monthly card is bound only for its click and has no field in the fragment.
    view = Utils.findRequiredView(source, R.id.monthly_card_view, "method 'onMoonCardClicked'");
    moonCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoonCardClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Removes the four listeners and drops the references. The fields assigned on the target are
    // left as they are.
    testCardView.setOnClickListener(null);
    testCardView = null;
    prevImageView.setOnClickListener(null);
    prevImageView = null;
    prevButton.setOnClickListener(null);
    prevButton = null;
    moonCardView.setOnClickListener(null);
    moonCardView = null;
  }
}
