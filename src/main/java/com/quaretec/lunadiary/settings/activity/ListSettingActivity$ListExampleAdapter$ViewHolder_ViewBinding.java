/*
 * Binds the preview row views of ListExampleAdapter.ViewHolder by id, with text and moon views
 * required and photo views looked up optionally.
 */
package com.quaretec.lunadiary.settings.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class ListSettingActivity$ListExampleAdapter$ViewHolder_ViewBinding implements Unbinder {
  @Override
  public void unbind() {
  }
  /**
   * Required lookups throw when an id is absent, while the two optional fields stay null, so
   * callers must touch them only for layouts that have them.
   */
  public ListSettingActivity$ListExampleAdapter$ViewHolder_ViewBinding(ListSettingActivity.ListExampleAdapter.ViewHolder target, View view) {
    target.contentText = Utils.findRequiredViewAsType(view, R.id.content_text, "field 'contentText'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(view, R.id.date, "field 'dateText'", TextView.class);
    target.dayText = Utils.findRequiredViewAsType(view, R.id.day, "field 'dayText'", TextView.class);
    target.moonImage = Utils.findRequiredViewAsType(view, R.id.moon_phase, "field 'moonImage'", ImageView.class);
    // Optional; only the flat_long preview shows these views.
    target.imageFrame = Utils.findOptionalViewAsType(view, R.id.photo_frame, "field 'imageFrame'", ConstraintLayout.class);
    target.imageView = Utils.findOptionalViewAsType(view, R.id.photo_image, "field 'imageView'", ImageView.class);
  }
}
