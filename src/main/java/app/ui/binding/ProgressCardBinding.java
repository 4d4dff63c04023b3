/*
 * Supplies typed references into the progress_card layout. The layout holds texts, four image
 * views inside an icon frame, a RoundCornerProgressBar and a TickerView. bind checks fifteen
 * children in a fixed order and reports the first absent one by resource name. The private
 * constructor then maps the id-based locals onto fields with different names. inflate only creates
 * the tree, optionally attaches it, and defers to bind.
 */
package app.ui.binding;

import com.quaretec.lunadiary.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.robinhood.ticker.TickerView;

public final class ProgressCardBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeNameText;

  @NonNull
  public final TextView sectionTitleText;

  @NonNull
  public final TextView waitTimeText;

  @NonNull
  public final TextView countLabel;

  @NonNull
  public final FrameLayout iconFrame;

  @NonNull
  public final ImageView copingCardButton;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView badgeListButton;

  @NonNull
  public final ImageView cardListButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout waitLayout;

  /**
   * Comes from the progress_bar id; the view there must be a RoundCornerProgressBar or subclass,
   * or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RoundCornerProgressBar badgeProgress;

  /**
   * Comes from the ticker_value id and must be a TickerView for the assignment in bind to hold.
   */
  @NonNull
  public final TickerView countTicker;

  /**
   * Parameter names follow the layout ids, while the fields they fill carry other names. The
   * constructor body is the only record of which id feeds which field, so a renamed field must be
   * traced through it.
   */
  private ProgressCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badge,
      @NonNull LinearLayout row, @NonNull FrameLayout iconFrame, @NonNull ImageView iconOne,
      @NonNull ImageView iconTwo, @NonNull ImageView iconThree, @NonNull ImageView iconFour,
      @NonNull RoundCornerProgressBar progressBar, @NonNull TextView labelOne,
      @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull TickerView tickerValue,
      @NonNull TextView detailOne, @NonNull TextView detailTwo, @NonNull TextView detailThree) {
    this.rootView = rootView;
    // The badge id fills badgeNameText, and the row id fills waitLayout.
    this.badgeNameText = badge;
    this.waitLayout = row;
    this.iconFrame = iconFrame;
    // icon_one fills badgeImage, icon_two fills cardListButton, icon_three fills badgeListButton,
    // and icon_four fills copingCardButton; the numbering does not follow field declaration order.
    this.badgeImage = iconOne;
    this.cardListButton = iconTwo;
    this.badgeListButton = iconThree;
    this.copingCardButton = iconFour;
    this.badgeProgress = progressBar;
    // label_one fills titleText, label_two fills subtitleText, and label_three fills
    // descriptionText.
    this.titleText = labelOne;
    this.subtitleText = labelTwo;
    this.descriptionText = labelThree;
    this.countTicker = tickerValue;
    // detail_one fills sectionTitleText, detail_two fills countLabel, and detail_three fills
    // waitTimeText.
    this.sectionTitleText = detailOne;
    this.countLabel = detailTwo;
    this.waitTimeText = detailThree;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout parameters during inflation. Attaching happens
    // afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.progress_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Fifteen lookups run in order. If, say, icon_three and label_two are both absent, only
    // icon_three is named, because the break at its check skips the rest.
    missingId: {
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.row;
      LinearLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.icon_frame;
      FrameLayout iconFrame = ViewBindings.findChildViewById(rootView, id);
      if (iconFrame == null) {
        break missingId;
      }

      id = R.id.icon_one;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.icon_two;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.icon_three;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.icon_four;
      ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      RoundCornerProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.label_one;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.label_two;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.label_three;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.ticker_value;
      TickerView tickerValue = ViewBindings.findChildViewById(rootView, id);
      if (tickerValue == null) {
        break missingId;
      }

      id = R.id.detail_one;
      TextView detailOne = ViewBindings.findChildViewById(rootView, id);
      if (detailOne == null) {
        break missingId;
      }

      id = R.id.detail_two;
      TextView detailTwo = ViewBindings.findChildViewById(rootView, id);
      if (detailTwo == null) {
        break missingId;
      }

      id = R.id.detail_three;
      TextView detailThree = ViewBindings.findChildViewById(rootView, id);
      if (detailThree == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found, so a wrong root type surfaces
      // after the id checks.
      return new ProgressCardBinding((ConstraintLayout) rootView, badge, row, iconFrame, iconOne,
          iconTwo, iconThree, iconFour, progressBar, labelOne, labelTwo, labelThree, tickerValue,
          detailOne, detailTwo, detailThree);
    }
    // The resource name, such as package:id/ticker_value, identifies which required view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
