/*
 * Looks up the question and index text views inside a card's item view and stores them in the
 * holder's fields; a missing view or wrong view type makes construction fail.
 */
package com.quaretec.lunadiary.mindtest;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;

public class CardAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CardAdapter$ViewHolder_ViewBinding(CardAdapter.ViewHolder viewHolder, View view) {
    viewHolder.mQuestionView = Utils.findRequiredViewAsType(view, R.id.quest, "field 'mQuestionView'", TextView.class);
    viewHolder.mIndexView = Utils.findRequiredViewAsType(view, R.id.num, "field 'mIndexView'", TextView.class);
  }

  /**
   * Releases nothing, because the constructor keeps no reference to the holder or its views.
   */
  @Override
  public void unbind() {
  }
}
