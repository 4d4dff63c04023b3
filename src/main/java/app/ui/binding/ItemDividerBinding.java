/*
 * Binds a small item layout. inflate builds the view tree, and bind casts the root to
 * ConstraintLayout, then looks up four required children by id and throws if any is absent.
 * container and rootView end up as the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class ItemDividerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  private ItemDividerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView image, @NonNull TextView text,
      @NonNull View divider1, @NonNull View divider2) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
    this.text = text;
    this.divider1 = divider1;
    this.divider2 = divider2;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so parent only supplies layout params; addView attaches when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(2131558631, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDividerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // container is the root itself, because the child search never matches the root. The cast
      // runs before any id is set, so a root of another type throws ClassCastException instead of
      // the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131362563;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131362564;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = 2131362565;
      // divider1 and divider2 are typed as plain View, so a view of any class with these ids is
      // accepted.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = 2131362566;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      return new ItemDividerBinding((ConstraintLayout) rootView, container, image, text, divider1,
          divider2);
    }
    // id holds its last assigned value when the block is left; a null text lookup, for example,
    // reports text's entry, and the divider lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
