/*
 * Attaches FontSettingsActivity's three views from the inflated layout: the font list to
 * mFontListView, the sample sentence to mSentenceText and the title to mTitleText. A click on
 * action_done is forwarded to openNextActivity, which logs the choice and leaves the screen.
 * unbind does nothing.
 */
package com.quaretec.lunadiary.activity.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quaretec.lunadiary.R;

import binding.ClickListener;
import binding.ViewFinder;

public class FontSettingsActivity_ViewBinding implements Unbinder {
  public FontSettingsActivity_ViewBinding(final FontSettingsActivity target, View source) {

    target.mFontListView = ViewFinder.findRequiredViewAsType(source, R.id.font_list_view, "field 'mFontListView'", RecyclerView.class);
    target.mSentenceText = ViewFinder.findRequiredViewAsType(source, R.id.font_sentence_text_view, "field 'mSentenceText'", TextView.class);
    target.mTitleText = ViewFinder.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleText'", TextView.class);
    View view;
    view = ViewFinder.findRequiredView(source, R.id.action_done, "method 'openNextActivity'");
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        target.openNextActivity();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
