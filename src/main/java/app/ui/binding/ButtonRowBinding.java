package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Holds the root of the included button row. Its users only show or hide the row, so it binds no
 * child views.
 */
public final class ButtonRowBinding {
  @NonNull private final LinearLayout rootView;

  private ButtonRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonRowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ButtonRowBinding((LinearLayout) rootView);
  }
}
