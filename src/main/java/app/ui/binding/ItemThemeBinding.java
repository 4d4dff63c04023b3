/*
 * Binds a moon theme cell: bind looks up three required views by id and hands them to the private
 * constructor, and inflate builds the layout and then calls bind. The root must be a
 * ConstraintLayout and all three views must exist, or bind throws before any binding is made.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.quaretec.lunadiary.R;

/**
 * Holds the views of R.layout.item_theme: a moon theme cell with a thumbnail (shimmering while it
 * loads) and the theme's moon image.
 */
public final class ItemThemeBinding {
  private final ConstraintLayout rootView;

  public final ImageView thumbnailImage;

  public final ShimmerFrameLayout shimmerLayout;

  public final ImageView image;

  private ItemThemeBinding(ConstraintLayout rootView, ImageView thumbnailImage,
      ShimmerFrameLayout shimmerLayout, ImageView image) {
    this.rootView = rootView;
    this.thumbnailImage = thumbnailImage;
    this.shimmerLayout = shimmerLayout;
    this.image = image;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemThemeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemThemeBinding bind(View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this block leaves id
    // naming the first view that was missing. For example, a missing shimmer layout makes the
    // message end in id/shimmer_layout.
    missingId: {
      id = R.id.thumbnail_image;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new ItemThemeBinding((ConstraintLayout) rootView, thumbnailImage, shimmerLayout, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
