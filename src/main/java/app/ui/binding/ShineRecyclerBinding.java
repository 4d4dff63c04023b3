/*
 * Binds a card layout under a ConstraintLayout root that holds a header container, icon and text
 * views, a RecyclerView and a ShineButton from the shinebuttonlib library. inflate builds the
 * tree, and bind looks up each child in a fixed order. bind builds the binding only when all
 * children are found; otherwise it throws with the first missing child's resource name.
 * contentLayout is the root itself, so it and getRoot return the same object.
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
import androidx.recyclerview.widget.RecyclerView;

import com.sackcentury.shinebuttonlib.ShineButton;

import androidx.viewbinding.ViewBindings;

public final class ShineRecyclerBinding {
  private final ConstraintLayout rootView;

  public final TextView countView;

  /**
   * Filled from the root cast in bind, not looked up by id.
   */
  public final ConstraintLayout contentLayout;

  public final ConstraintLayout headerContainer;

  public final RecyclerView itemRecycler;

  public final ImageView linkIcon;

  public final TextView linkView;

  /**
   * Declared as ShineButton, so bind throws ClassCastException if the view at its id is another
   * class.
   */
  public final ShineButton likeButton;

  public final ImageView optionIcon;

  public final ImageView shareIcon;

  public final TextView subtitleView;

  public final TextView titleView;

  /**
   * The parameter order differs from the field order; new views go at matching positions here and
   * in bind's constructor call.
   */
  private ShineRecyclerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView linkIcon,
      @NonNull ImageView optionIcon, @NonNull ImageView shareIcon,
      @NonNull ConstraintLayout headerContainer, @NonNull ConstraintLayout contentLayout,
      @NonNull RecyclerView itemRecycler, @NonNull ShineButton likeButton,
      @NonNull TextView countView, @NonNull TextView linkView, @NonNull TextView subtitleView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.linkIcon = linkIcon;
    this.optionIcon = optionIcon;
    this.shareIcon = shareIcon;
    this.headerContainer = headerContainer;
    this.contentLayout = contentLayout;
    this.itemRecycler = itemRecycler;
    this.likeButton = likeButton;
    this.countView = countView;
    this.linkView = linkView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShineRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent only lends layout params; with attachToParent true a null parent
    // makes addView throw.
    View root = inflater.inflate(2131558577, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShineRecyclerBinding bind(@NonNull View rootView) {
    // Each missing required child breaks out to the error below.
    int id;
    // id holds the value of the lookup in progress. With the three icons and the header found but
    // the recycler missing, id is 2131363267 at the break.
    missingId: {
      id = 2131363262;
      ImageView linkIcon = ViewBindings.findChildViewById(rootView, id);
      if (linkIcon == null) {
        break missingId;
      }

      id = 2131363263;
      ImageView optionIcon = ViewBindings.findChildViewById(rootView, id);
      if (optionIcon == null) {
        break missingId;
      }

      id = 2131363264;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = 2131363265;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      // The cast runs after the first four lookups and throws ClassCastException if the root is
      // not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131363267;
      RecyclerView itemRecycler = ViewBindings.findChildViewById(rootView, id);
      if (itemRecycler == null) {
        break missingId;
      }

      id = 2131363268;
      ShineButton likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = 2131363269;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = 2131363270;
      TextView linkView = ViewBindings.findChildViewById(rootView, id);
      if (linkView == null) {
        break missingId;
      }

      id = 2131363271;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131363272;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // contentLayout is passed both as the root and as the content layout.
      return new ShineRecyclerBinding(contentLayout, linkIcon, optionIcon, shareIcon,
          headerContainer, contentLayout, itemRecycler, likeButton, countView, linkView,
          subtitleView, titleView);
    }
    // getResourceName throws Resources.NotFoundException instead if id has no name in these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
