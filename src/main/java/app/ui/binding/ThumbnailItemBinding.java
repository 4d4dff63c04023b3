/*
 * Binds an item layout with one image and two text views under a ConstraintLayout root. inflate
 * builds the tree and forwards its root to bind, which finds the three children by id in order and
 * throws a NullPointerException naming the first id it cannot find.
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

public final class ThumbnailItemBinding {

  @NonNull private final ConstraintLayout rootView;
  /**
   * The same object as rootView, set from the cast at the top of bind.
   */
  @NonNull public final ConstraintLayout contentRoot;
  @NonNull public final ImageView imageView;
  @NonNull public final TextView titleText;
  @NonNull public final TextView subtitleText;

  /**
   * titleText and subtitleText share a type and are stored by position, so swapping them in bind's
   * call would compile and exchange the two texts.
   */
  private ThumbnailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentRoot, @NonNull ImageView imageView,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.imageView = imageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbnailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent adds the root afterwards and requires a
    // non-null parent.
    View root = inflater.inflate(2131558598, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbnailItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      // The cast comes first, so a root of another type fails with ClassCastException before any
      // child is checked.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      id = 2131362498;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362499;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362500;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new ThumbnailItemBinding((ConstraintLayout) rootView, contentRoot, imageView, titleText,
          subtitleText);
    }
    // id holds the failed lookup. For example, a missing subtitle reports the third id, after the
    // image and title were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
