package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the button row that ThemePickerBinding includes (the book-cover preview's buttons).
 * Callers use only its root.
 */
public final class ButtonRowBinding implements ViewBinding {
  @NonNull private final View rootView;

  private ButtonRowBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonRowBinding bind(@NonNull View rootView) {
    return new ButtonRowBinding(rootView);
  }
}
