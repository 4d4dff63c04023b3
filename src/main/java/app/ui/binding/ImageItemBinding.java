/*
 * Binds the image_item layout: its RelativeLayout root, also exposed as item, plus an image child
 * and a text child found by id. The one-argument inflate delegates with no parent and no
 * attaching. The three-argument form inflates, optionally attaches, and passes the root to bind,
 * which throws NullPointerException naming the first missing child id.
 */
package app.ui.binding;

import com.quaretec.lunadiary.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBindings;

public final class ImageItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout item;

  @NonNull
  public final AppCompatImageView itemImage;

  @NonNull
  public final TextView tvSelectedEpisode;

  private ImageItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout item,
      @NonNull AppCompatImageView itemImage, @NonNull TextView tvSelectedEpisode) {
    this.rootView = rootView;
    this.item = item;
    this.itemImage = itemImage;
    this.tvSelectedEpisode = tvSelectedEpisode;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken by cast rather than by lookup, so it can never be missing. A root of another type
      // throws ClassCastException here, before any id is assigned.
      RelativeLayout item = (RelativeLayout) rootView;

      id = R.id.item_image;
      AppCompatImageView itemImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.tv_selected_episode;
      TextView tvSelectedEpisode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedEpisode == null) {
        break missingId;
      }

      return new ImageItemBinding((RelativeLayout) rootView, item, itemImage, tvSelectedEpisode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
