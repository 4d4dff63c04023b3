/*
 * Binds one theme card: bind looks up six required views in order and throws at the first missing
 * one, and inflate builds the layout and hands it to bind. Only when every view is found is the
 * private constructor called, so a built binding has no null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.quaretec.lunadiary.R;

/**
 * Holds the views of R.layout.theme_item: a theme card (background, theme image, lock, price and
 * the badge of an unlocked or applied theme).
 */
public final class ThemeItemBinding {
  /**
   * Typed as ConstraintLayout because bind casts the given root to it.
   */
  private final ConstraintLayout rootView;

  public final CardView cardView;

  public final ImageView backgroundImage;

  public final ImageView themeImage;

  public final ImageView lockIcon;

  public final TextView priceText;

  /**
   * Required like every other view, so every card layout must contain it.
   */
  public final ImageView unlockedBadge;

  private ThemeItemBinding(ConstraintLayout rootView, CardView cardView, ImageView backgroundImage,
      ImageView themeImage, ImageView lockIcon, TextView priceText, ImageView unlockedBadge) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.backgroundImage = backgroundImage;
    this.themeImage = themeImage;
    this.lockIcon = lockIcon;
    this.priceText = priceText;
    this.unlockedBadge = unlockedBadge;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ThemeItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached, so parent supplies layout params only; when attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.theme_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ThemeItemBinding bind(View rootView) {
    int id;
    // Each step records its id before searching, so on a break id names the missing view. For
    // example, with lock_icon absent, card_view, background_image and theme_image are found, then
    // the break leaves id as R.id.lock_icon and the message ends in id/lock_icon.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.theme_image;
      ImageView themeImage = ViewBindings.findChildViewById(rootView, id);
      if (themeImage == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.unlocked_badge;
      ImageView unlockedBadge = ViewBindings.findChildViewById(rootView, id);
      if (unlockedBadge == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ThemeItemBinding((ConstraintLayout) rootView, cardView, backgroundImage,
          themeImage, lockIcon, priceText, unlockedBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
