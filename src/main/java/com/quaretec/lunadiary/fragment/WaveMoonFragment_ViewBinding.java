/*
 * Binds the four views of the wave screen into a WaveMoonFragment and sends OK-button clicks to
 * its closeFragment method. Each lookup throws if the id is missing or of the wrong type; unbind
 * later nulls the fields and removes the OK listener.
 */
package com.quaretec.lunadiary.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.view.WaveView;

public class WaveMoonFragment_ViewBinding<T extends WaveMoonFragment> implements Unbinder {
  protected T target;

  private View viewOk;

  public WaveMoonFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mWaveMoonView = Utils.findRequiredViewAsType(source, R.id.wave_moon_img_moon, "field 'mWaveMoonView'", WaveView.class);
    target.mCountView = Utils.findRequiredViewAsType(source, R.id.wave_moon_text_count, "field 'mCountView'", TextView.class);
    target.mMainFrame = Utils.findRequiredViewAsType(source, R.id.wave_moon_frame_main, "field 'mMainFrame'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.wave_moon_btn_ok, "field 'mOkButton' and method 'closeFragment'");
    target.mOkButton = Utils.castView(view, R.id.wave_moon_btn_ok, "field 'mOkButton'", Button.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeFragment();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    target.mWaveMoonView = null;
    target.mCountView = null;
    target.mMainFrame = null;
    target.mOkButton = null;

    // The listener is removed before the reference is dropped so the button no longer points back
    // at the fragment.
    viewOk.setOnClickListener(null);
    viewOk = null;

    this.target = null;
  }
}
