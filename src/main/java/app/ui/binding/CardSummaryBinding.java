/*
 * Binds the card_summary layout to typed, final view references. inflate creates the view tree and
 * delegates to bind. bind resolves eight required children by id, treats the root itself as the
 * header, and builds the binding only when every lookup succeeds; otherwise it throws with the
 * failing id's resource name. getRoot returns the view that must be attached to a parent for the
 * fields to be on screen.
 */
package app.ui.binding;

import com.quaretec.lunadiary.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class CardSummaryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * Points at the root ConstraintLayout itself; changing it requires changing the root cast in
   * bind.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView footer;

  private CardSummaryBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull CardView card, @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull TextView thirdText, @NonNull ConstraintLayout header, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull TextView footer) {
    this.rootView = rootView;
    this.content = content;
    this.card = card;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.header = header;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.footer = footer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls parent.addView.
   * The layout is never attached by the inflater itself, so it is added at most once.
   */
  @NonNull
  public static CardSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSummaryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The order of lookups inside this block decides which id is reported when several are absent.
    // For example, if both first_text and footer are missing, first_text is named, because its
    // check runs first and breaks out.
    missingId: {
      id = R.id.card_content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // Cast of the root rather than a child lookup; a root of another type throws
      // ClassCastException instead of the missing-view exception.
      ConstraintLayout header = (ConstraintLayout) rootView;

      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null views. The root is passed twice,
      // once as rootView and once as header.
      return new CardSummaryBinding((ConstraintLayout) rootView, content, card, firstText,
          secondText, thirdText, header, leftIcon, rightIcon, footer);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
