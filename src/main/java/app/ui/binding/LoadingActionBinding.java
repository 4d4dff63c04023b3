/*
 * Binds a layout with two buttons, several icons, a progress area, a shimmer container and a
 * message text under a ConstraintLayout root. inflate builds the tree and hands it to bind. bind
 * resolves each child by id in a fixed order and builds the binding only if all are present;
 * otherwise it throws with the name of the first missing one. buttonContainer is the root itself,
 * so it and getRoot return the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBindings;

public final class LoadingActionBinding {
  private final ConstraintLayout rootView;

  /**
   * Filled from the root cast in bind, not found by id.
   */
  public final ConstraintLayout buttonContainer;

  public final ImageView closeIcon;

  public final ImageView leadingIcon;

  public final TextView messageView;

  public final Button primaryButton;

  public final RelativeLayout progressLayout;

  public final Button secondaryButton;

  /**
   * Declared as ShimmerFrameLayout, so the assignment in bind throws ClassCastException if the
   * view at its id is another class.
   */
  public final ShimmerFrameLayout shimmerLayout;

  public final ImageView statusIcon;

  public final ImageView trailingIcon;

  /**
   * Only bind calls this, once every lookup has succeeded; buttonContainer arrives both as the
   * root and as its own argument.
   */
  private LoadingActionBinding(@NonNull ConstraintLayout rootView, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull ConstraintLayout buttonContainer,
      @NonNull RelativeLayout progressLayout, @NonNull ImageView leadingIcon,
      @NonNull ImageView closeIcon, @NonNull ImageView trailingIcon,
      @NonNull ImageView statusIcon, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull TextView messageView) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.buttonContainer = buttonContainer;
    this.progressLayout = progressLayout;
    this.leadingIcon = leadingIcon;
    this.closeIcon = closeIcon;
    this.trailingIcon = trailingIcon;
    this.statusIcon = statusIcon;
    this.shimmerLayout = shimmerLayout;
    this.messageView = messageView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so parent only lends layout params; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(2131558576, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingActionBinding bind(@NonNull View rootView) {
    // Each missing required child breaks out to the error below.
    int id;
    // id stays at the last value assigned. If both buttons and the progress layout are found but
    // the leading icon is not, the break leaves id at 2131363234.
    missingId: {
      id = 2131363215;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = 2131363216;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a ConstraintLayout; this happens
      // after the two button lookups.
      ConstraintLayout buttonContainer = (ConstraintLayout) rootView;

      id = 2131363226;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = 2131363234;
      ImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = 2131363235;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = 2131363236;
      ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = 2131363237;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = 2131363245;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = 2131363260;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // buttonContainer fills both the root argument and the container argument.
      return new LoadingActionBinding(buttonContainer, primaryButton, secondaryButton,
          buttonContainer, progressLayout, leadingIcon, closeIcon, trailingIcon, statusIcon,
          shimmerLayout, messageView);
    }
    // Resources.NotFoundException is thrown instead of this error if id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
