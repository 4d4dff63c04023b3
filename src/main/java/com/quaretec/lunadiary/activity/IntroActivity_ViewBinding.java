/*
 * Connects IntroActivity's two view fields to views looked up by id under the given root view, and
 * clears them again on unbind.
 */
package com.quaretec.lunadiary.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class IntroActivity_ViewBinding<T extends IntroActivity> implements Unbinder {
  protected T target;

  public IntroActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The "Required" lookup fails when the id is absent or the view is not of the given type; the
    // quoted field name labels that failure.
    target.mMainFrame = Utils.findRequiredViewAsType(source, R.id.activity_intro, "field 'mMainFrame'", RelativeLayout.class);
    target.mSeneteceView = Utils.findRequiredViewAsType(source, R.id.intro_text_sentence, "field 'mSeneteceView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Makes a repeated unbind a no-op, since the first call nulls target below.
    if (target == null) {
      return;
    }

    target.mMainFrame = null;
    target.mSeneteceView = null;

    this.target = null;
  }
}
