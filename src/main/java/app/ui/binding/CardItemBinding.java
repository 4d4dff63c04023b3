/*
 * Gives typed access to the views of the card_item layout without repeated id lookups. inflate
 * builds the view tree and hands its root to bind. bind finds each required child by id in a fixed
 * order and passes them all to the private constructor, so a binding exists only when every
 * required view was found. All fields are final and set once, and getRoot returns the same
 * ConstraintLayout that is stored in ll.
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

public final class CardItemBinding {
  /**
   * Returned by getRoot; bind passes the same cast root for this and for ll, so both fields refer
   * to one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ContinueWatchingRemove;

  @NonNull
  public final CardView continueWatchingCardview;

  @NonNull
  public final TextView continueWatchingProgress;

  @NonNull
  public final TextView continueWatchingServerTxt;

  @NonNull
  public final TextView continueWatchingTxt;

  @NonNull
  public final ConstraintLayout ll;

  @NonNull
  public final ImageView maximumFinish;

  @NonNull
  public final ImageView play2;

  @NonNull
  public final TextView tvTrendingNumber;

  private CardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ContinueWatchingRemove,
      @NonNull CardView continueWatchingCardview, @NonNull TextView continueWatchingProgress,
      @NonNull TextView continueWatchingServerTxt, @NonNull TextView continueWatchingTxt,
      @NonNull ConstraintLayout ll, @NonNull ImageView maximumFinish, @NonNull ImageView play2,
      @NonNull TextView tvTrendingNumber) {
    this.rootView = rootView;
    this.ContinueWatchingRemove = ContinueWatchingRemove;
    this.continueWatchingCardview = continueWatchingCardview;
    this.continueWatchingProgress = continueWatchingProgress;
    this.continueWatchingServerTxt = continueWatchingServerTxt;
    this.continueWatchingTxt = continueWatchingTxt;
    this.ll = ll;
    this.maximumFinish = maximumFinish;
    this.play2 = play2;
    this.tvTrendingNumber = tvTrendingNumber;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but never attaching here lets the root take layout params generated
    // by parent when one is given. Attaching is left to addView below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before searching, so a break out of this labelled block leaves id
    // holding the first missing view in this order. The code after the block turns that id into
    // the error. Reaching the return means all eight lookups succeeded.
    missingId: {
      id = R.id.Continue_watching_remove;
      ConstraintLayout ContinueWatchingRemove = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (ContinueWatchingRemove == null) {
        break missingId;
      }

      id = R.id.continue_watching_cardview;
      CardView continueWatchingCardview = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (continueWatchingCardview == null) {
        break missingId;
      }

      id = R.id.continue_watching_progress;
      TextView continueWatchingProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (continueWatchingProgress == null) {
        break missingId;
      }

      id = R.id.continue_watching_server_txt;
      TextView continueWatchingServerTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (continueWatchingServerTxt == null) {
        break missingId;
      }

      id = R.id.continue_watching_txt;
      TextView continueWatchingTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (continueWatchingTxt == null) {
        break missingId;
      }

      // The root view itself carries this id.
      ConstraintLayout ll = (ConstraintLayout) rootView;

      id = R.id.maximum_finish;
      ImageView maximumFinish = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (maximumFinish == null) {
        break missingId;
      }

      id = R.id.play2;
      ImageView play2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (play2 == null) {
        break missingId;
      }

      id = R.id.tv_trending_number;
      TextView tvTrendingNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTrendingNumber == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, since it is cast both here and for ll. A root of
      // another type fails with ClassCastException instead of the missing-id error.
      return new CardItemBinding((ConstraintLayout) rootView, ContinueWatchingRemove,
          continueWatchingCardview, continueWatchingProgress, continueWatchingServerTxt,
          continueWatchingTxt, ll, maximumFinish, play2, tvTrendingNumber);
    }
    // Reached only by a break. For example, if play2 is absent, id still holds R.id.play2, and its
    // name in package:type/entry form ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
