/*
 * Connects a MoonPhaseFragment to the views of whichever theme layout was inflated, and later
 * detaches them. The constructor assigns twelve view fields by resource id and attaches listeners
 * that forward clicks on up to eight views to fragment methods. The star, menu and share views
 * serve both as fields and as click targets. The wave moon view and the close button are fetched
 * with findViewById and get a listener only when present, so layouts without them still bind;
 * unbind guards those two and refuses a second call.
 */
package com.quaretec.lunadiary.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.view.WaveView;

public class MoonPhaseFragment_ViewBinding<T extends MoonPhaseFragment> implements Unbinder {
  /**
   * Cleared at the end of unbind; a null value marks the binding as already released.
   */
  protected T target;

  /**
   * Each kept view exists only so unbind can remove its listener. viewWaveMoon and viewCloseButton
   * stay null when the layout lacks those views.
   */
  private View viewStar;

  private View viewMenuButton;

  private View viewHistoryButton;

  private View viewShareButton;

  private View viewWaveMoon;

  private View viewWriteButton;

  private View viewSettingButton;

  private View viewCloseButton;

  public MoonPhaseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMoonPhaseView = b_2.b(source, R.id.moon_phase_img_moon, "field 'mMoonPhaseView'", ImageView.class);
    target.mHillView = b_2.b(source, R.id.moon_phase_img_hill, "field 'mHillView'", ImageView.class);
    view = b_2.a(source, R.id.moon_phase_img_star, "field 'mStarView' and method 'toggleCount'");
    target.mStarView = b_2.c(view, R.id.moon_phase_img_star, "field 'mStarView'", ImageView.class);
    viewStar = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.toggleCount();
      }
    });
    target.mTabMenu = b_2.b(source, R.id.moon_phase_frame_menu, "field 'mTabMenu'", LinearLayout.class);
    target.mDateView = b_2.b(source, R.id.moon_phase_text_date, "field 'mDateView'", TextView.class);
    target.mCountView = b_2.b(source, R.id.moon_phase_text_number, "field 'mCountView'", TextView.class);
    view = b_2.a(source, R.id.moon_phase_btn_menu, "field 'mMenuButton' and method 'onMenuButtonClick'");
    target.mMenuButton = b_2.c(view, R.id.moon_phase_btn_menu, "field 'mMenuButton'", ImageButton.class);
    viewMenuButton = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onMenuButtonClick();
      }
    });
    view = b_2.a(source, R.id.moon_phase_btn_share, "field 'mShareButton' and method 'onShareButtonClick'");
    target.mShareButton = b_2.c(view, R.id.moon_phase_btn_share, "field 'mShareButton'", ImageView.class);
    viewShareButton = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onShareButtonClick();
      }
    });
    target.mMainFrame = b_2.b(source, R.id.moon_phase_frame_main, "field 'mMainFrame'", RelativeLayout.class);
    // Looked up directly, so a missing view yields null instead of failing. The typed field then
    // holds the result of b_2.c on that possibly null view, and the listener is attached only when
    // the view exists.
    view = source.findViewById(R.id.moon_phase_wave_moon);
    target.mWaveMoonView = b_2.c(view, R.id.moon_phase_wave_moon, "field 'mWaveMoonView'", WaveView.class);
    if (view != null) {
      viewWaveMoon = view;
      view.setOnClickListener(new a_2() {
        @Override
        public void a(View v) {
          target.onWaveMoonClick();
        }
      });
    }
    // The castle and desert fields get no click listeners; in the fragment, only updateCastle uses
    // them.
    target.mCastleView = b_2.a(source, R.id.moon_phase_img_castle, "field 'mCastleView'", ImageView.class);
    target.mDesrtView = b_2.a(source, R.id.moon_phase_img_desert_hill, "field 'mDesrtView'", ImageView.class);
    view = b_2.a(source, R.id.moon_phase_btn_write, "method 'showWriteFragment'");
    viewWriteButton = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.showWriteFragment();
      }
    });
    view = b_2.a(source, R.id.moon_phase_btn_history, "method 'showHistoryFragment'");
    viewHistoryButton = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.showHistoryFragment();
      }
    });
    view = b_2.a(source, R.id.moon_phase_btn_setting, "method 'startSettingActivity'");
    viewSettingButton = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.startSettingActivity();
      }
    });
    // Optional like the wave view: themes without a close button leave viewCloseButton null.
    view = source.findViewById(R.id.moon_phase_btn_close);
    if (view != null) {
      viewCloseButton = view;
      view.setOnClickListener(new a_2() {
        @Override
        public void a(View v) {
          target.closeMenu();
        }
      });
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second call, since this.target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMoonPhaseView = null;
    target.mHillView = null;
    target.mStarView = null;
    target.mTabMenu = null;
    target.mDateView = null;
    target.mCountView = null;
    target.mMenuButton = null;
    target.mShareButton = null;
    target.mMainFrame = null;
    target.mWaveMoonView = null;
    target.mCastleView = null;
    target.mDesrtView = null;

    viewStar.setOnClickListener(null);
    viewStar = null;
    viewMenuButton.setOnClickListener(null);
    viewMenuButton = null;
    viewShareButton.setOnClickListener(null);
    viewShareButton = null;
    // Only the two optional views can be null here; the others were set unconditionally in the
    // constructor.
    if (viewWaveMoon != null) {
      viewWaveMoon.setOnClickListener(null);
      viewWaveMoon = null;
    }
    viewWriteButton.setOnClickListener(null);
    viewWriteButton = null;
    viewHistoryButton.setOnClickListener(null);
    viewHistoryButton = null;
    viewSettingButton.setOnClickListener(null);
    viewSettingButton = null;
    if (viewCloseButton != null) {
      viewCloseButton.setOnClickListener(null);
      viewCloseButton = null;
    }

    this.target = null;
  }
}
