/*
 * Binds the confetti layout. inflate creates the view tree, and bind looks up each required child
 * by id before the private constructor stores them as public final fields. The constructor
 * parameters carry the lookup names, while many fields carry other names, so the position of each
 * argument in bind's constructor call decides which field a view lands in. A missing child ends
 * bind with a NullPointerException naming the first absent id, and getRoot returns the same
 * ConstraintLayout as movieNameImdbYears.
 */
package app.ui.binding;

import com.quaretec.lunadiary.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import nl.dionsegijn.konfetti.xml.KonfettiView;

public final class ConfettiBinding {
  /**
   * Same object as movieNameImdbYears, because bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeNameText;

  @NonNull
  public final TextView rewardTitleText;

  @NonNull
  public final ConstraintLayout rewardLayout;

  @NonNull
  public final LinearLayout waitLayout;

  @NonNull
  public final ConstraintLayout movieNameImdbYears;

  @NonNull
  public final ConstraintLayout movieViewsTimeRatingLang;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView cardBackImage;

  @NonNull
  public final ImageView currentBadgeImage;

  @NonNull
  public final KonfettiView confettiView;

  @NonNull
  public final TextView totalCountText;

  @NonNull
  public final TextView xMovieYear1Txt;

  @NonNull
  public final TextView xMoviecategoryTxt;

  @NonNull
  public final TextView xMovietopBannerText;

  @NonNull
  public final TextView xRatingLabel;

  @NonNull
  public final TextView weekCountText;

  @NonNull
  public final TextView waitTimeText;

  @NonNull
  public final TextView challengeButton;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView xViewsTimeLabel;

  @NonNull
  public final TextView monthCountText;

  /**
   * Parameters are matched only by position. The view found under x_rating_value arrives as
   * xRatingValue and is stored in weekCountText, and x_title goes to waitTimeText. Reordering
   * these parameters therefore moves views between fields without any compile error wherever the
   * types agree.
   */
  private ConfettiBinding(@NonNull ConstraintLayout rootView, @NonNull TextView NAME,
      @NonNull TextView Title, @NonNull ConstraintLayout cl, @NonNull LinearLayout companyCloseAt,
      @NonNull ConstraintLayout movieNameImdbYears,
      @NonNull ConstraintLayout movieViewsTimeRatingLang,
      @NonNull ConstraintLayout rateAndReserve, @NonNull ImageView statusIcon,
      @NonNull ImageView txtInfoMessage, @NonNull ImageView txtStatus,
      @NonNull KonfettiView viewKonfetti, @NonNull TextView xLangBasic,
      @NonNull TextView xMovieYear1Txt, @NonNull TextView xMoviecategoryTxt,
      @NonNull TextView xMovietopBannerText, @NonNull TextView xRatingLabel,
      @NonNull TextView xRatingValue, @NonNull TextView xTitle, @NonNull TextView xTopCinemaSay,
      @NonNull TextView xUpcomingViewAllTxt, @NonNull TextView xViewsTimeLabel,
      @NonNull TextView xViewsTimeValue) {
    this.rootView = rootView;
    // The renamed assignments start here: NAME, Title, cl and companyCloseAt become badgeNameText,
    // rewardTitleText, rewardLayout and waitLayout.
    this.badgeNameText = NAME;
    this.rewardTitleText = Title;
    this.rewardLayout = cl;
    this.waitLayout = companyCloseAt;
    this.movieNameImdbYears = movieNameImdbYears;
    this.movieViewsTimeRatingLang = movieViewsTimeRatingLang;
    // rateAndReserve and the three image views statusIcon, txtInfoMessage and txtStatus are stored
    // as progressLayout, badgeImage, cardBackImage and currentBadgeImage.
    this.progressLayout = rateAndReserve;
    this.badgeImage = statusIcon;
    this.cardBackImage = txtInfoMessage;
    this.currentBadgeImage = txtStatus;
    this.confettiView = viewKonfetti;
    this.totalCountText = xLangBasic;
    this.xMovieYear1Txt = xMovieYear1Txt;
    this.xMoviecategoryTxt = xMoviecategoryTxt;
    this.xMovietopBannerText = xMovietopBannerText;
    this.xRatingLabel = xRatingLabel;
    // Renamed and unrenamed text views alternate from here on. xViewsTimeLabel keeps its name,
    // while its neighbour xViewsTimeValue becomes monthCountText.
    this.weekCountText = xRatingValue;
    this.waitTimeText = xTitle;
    this.challengeButton = xTopCinemaSay;
    this.closeButton = xUpcomingViewAllTxt;
    this.xViewsTimeLabel = xViewsTimeLabel;
    this.monthCountText = xViewsTimeValue;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfettiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching so that it gets parent-generated
    // layout params. The addView step below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.confetti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfettiBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so a break leaves id naming the first child missing in this
    // order, and the throw after the block reports it. Only a full pass over all lookups reaches
    // the return.
    missingId: {
      id = R.id.NAME;
      TextView NAME = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (NAME == null) {
        break missingId;
      }

      id = R.id.Title;
      TextView Title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (Title == null) {
        break missingId;
      }

      id = R.id.cl;
      ConstraintLayout cl = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.company_close_at;
      LinearLayout companyCloseAt = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (companyCloseAt == null) {
        break missingId;
      }

      // The root view itself carries this id.
      ConstraintLayout movieNameImdbYears = (ConstraintLayout) rootView;

      // The previous field came from a cast rather than a lookup, so id still holds
      // company_close_at at this point. That does no harm, because nothing between that lookup and
      // this assignment can break.
      id = R.id.movie_views_time_rating_lang;
      ConstraintLayout movieViewsTimeRatingLang = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (movieViewsTimeRatingLang == null) {
        break missingId;
      }

      id = R.id.rate_and_reserve;
      ConstraintLayout rateAndReserve = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rateAndReserve == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.txt_info_message;
      ImageView txtInfoMessage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (txtInfoMessage == null) {
        break missingId;
      }

      id = R.id.txt_status;
      ImageView txtStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.viewKonfetti;
      // The cast expects the KonfettiView class at this id. A view of another class fails with
      // ClassCastException, not with the missing-id error.
      KonfettiView viewKonfetti = (KonfettiView) ViewBindings.findChildViewById(rootView, id);
      if (viewKonfetti == null) {
        break missingId;
      }

      id = R.id.x_lang_basic;
      TextView xLangBasic = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (xLangBasic == null) {
        break missingId;
      }

      id = R.id.x_movie_year1_txt;
      TextView xMovieYear1Txt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (xMovieYear1Txt == null) {
        break missingId;
      }

      id = R.id.x_moviecategory_txt;
      TextView xMoviecategoryTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (xMoviecategoryTxt == null) {
        break missingId;
      }

      id = R.id.x_movietop_banner_text;
      TextView xMovietopBannerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (xMovietopBannerText == null) {
        break missingId;
      }

      id = R.id.x_rating_label;
      TextView xRatingLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (xRatingLabel == null) {
        break missingId;
      }

      id = R.id.x_rating_value;
      TextView xRatingValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (xRatingValue == null) {
        break missingId;
      }

      id = R.id.x_title;
      TextView xTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (xTitle == null) {
        break missingId;
      }

      id = R.id.x_top_cinema_say;
      TextView xTopCinemaSay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (xTopCinemaSay == null) {
        break missingId;
      }

      id = R.id.x_upcoming_viewall_txt;
      TextView xUpcomingViewAllTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (xUpcomingViewAllTxt == null) {
        break missingId;
      }

      id = R.id.x_views_time_label;
      TextView xViewsTimeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (xViewsTimeLabel == null) {
        break missingId;
      }

      id = R.id.x_views_time_value;
      TextView xViewsTimeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (xViewsTimeValue == null) {
        break missingId;
      }

      // This argument order must match the constructor's parameter order exactly. Most arguments
      // are TextViews, so swapping two of them compiles but binds the wrong view to a field.
      return new ConfettiBinding((ConstraintLayout) rootView, NAME, Title, cl, companyCloseAt,
          movieNameImdbYears, movieViewsTimeRatingLang, rateAndReserve, statusIcon, txtInfoMessage,
          txtStatus, viewKonfetti, xLangBasic, xMovieYear1Txt, xMoviecategoryTxt, xMovietopBannerText,
          xRatingLabel, xRatingValue, xTitle, xTopCinemaSay, xUpcomingViewAllTxt, xViewsTimeLabel,
          xViewsTimeValue);
    }
    // Converts the id left by the break into a resource name. For example, a layout lacking both
    // NAME and Title reports NAME, because it is tried first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
