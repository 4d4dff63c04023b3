/*
 * Binds one font row: font_item_text_view becomes mFontText and also takes the click that calls
 * setFont, while font_item_selected_image_view becomes the check mark mCheckView. The text view is
 * looked up once, and the same instance serves as both field and click target. unbind does
 * nothing.
 */
package com.quaretec.lunadiary.activity.settings;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.quaretec.lunadiary.R;

import binding.ClickListener;
import binding.ViewFinder;

public class FontSettingsActivity$FontAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FontSettingsActivity$FontAdapter$ViewHolder_ViewBinding(final FontSettingsActivity.FontAdapter.ViewHolder target, View source) {
    View view;
    view = ViewFinder.findRequiredView(source, R.id.font_item_text_view, "field 'mFontText' and method 'setFont'");
    target.mFontText = ViewFinder.castView(view, R.id.font_item_text_view, "field 'mFontText'", TextView.class);
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        target.setFont();
      }
    });
    target.mCheckView = ViewFinder.findRequiredViewAsType(source, R.id.font_item_selected_image_view, "field 'mCheckView'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
  }
}
