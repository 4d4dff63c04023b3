/*
 * Gathers typed references to the views of one inflated screen layout, so callers read fields
 * instead of repeating id lookups. inflate creates the view tree and passes its root to bind. bind
 * looks up each required child by id in a fixed order and either hands them all to the private
 * constructor or throws a NullPointerException naming the first id it cannot find. One child is
 * wrapped by ProgressPanelBinding.bind, so missionSheet holds a nested binding rather than a view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

/**
 * The constructor is private, so instances come only from bind or inflate; every field is final
 * and assigned once.
 */
public final class CoordinatorScreenBinding {

  /**
   * Same object as contentRoot: bind derives both from the root view and keeps this one private
   * behind getRoot.
   */
  @NonNull private final CoordinatorLayout rootView;
  @NonNull public final CoordinatorLayout contentRoot;
  @NonNull public final TextView headerText;
  @NonNull public final TextView missionTitleText;
  @NonNull public final TextView starSignNameText;
  @NonNull public final ConstraintLayout selectedMissionLayout;
  @NonNull public final ConstraintLayout emptyMissionLayout;
  @NonNull public final ConstraintLayout layoutThird;
  @NonNull public final ImageView starSignImage;
  @NonNull public final ImageView changeMissionButton;
  @NonNull public final ImageView missionListButton;
  @NonNull public final ImageView missionListText;
  @NonNull public final ImageView starSignListButton;
  @NonNull public final ImageView starSignListText;
  @NonNull public final ImageView vibrationButton;
  @NonNull public final ImageView imageEight;
  @NonNull public final ImageView imageNine;
  @NonNull public final ImageView imageTen;
  @NonNull public final ImageView imageEleven;
  @NonNull public final LottieAnimationView pressOverlay;
  @NonNull public final ProgressBar pressProgress;
  @NonNull public final RoundCornerProgressBar starSignProgress;
  /**
   * Filled from ProgressPanelBinding.bind over the view found in bind; the included layout's
   * children are reached through this binding.
   */
  @NonNull public final ProgressPanelBinding missionSheet;
  @NonNull public final TextView changeMissionText;
  @NonNull public final TextView emptyMissionText;
  @NonNull public final TextView pressGuideText;
  @NonNull public final TextView missionGuideText;

  /**
   * Arguments are stored by position, and many share a type (eleven ImageViews, seven TextViews),
   * so reordering them here or in bind's call still compiles but wires views to the wrong fields.
   * Note that titleText lands in headerText and imageFour lands in missionListText.
   */
  private CoordinatorScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout contentRoot, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView captionText,
      @NonNull ConstraintLayout layoutFirst, @NonNull ConstraintLayout layoutSecond,
      @NonNull ConstraintLayout layoutThird, @NonNull ImageView imageOne,
      @NonNull ImageView imageTwo, @NonNull ImageView imageThree, @NonNull ImageView imageFour,
      @NonNull ImageView imageFive, @NonNull ImageView imageSix, @NonNull ImageView imageSeven,
      @NonNull ImageView imageEight, @NonNull ImageView imageNine, @NonNull ImageView imageTen,
      @NonNull ImageView imageEleven, @NonNull LottieAnimationView lottieView,
      @NonNull ProgressBar progressBar, @NonNull RoundCornerProgressBar progressRoundBar,
      @NonNull ProgressPanelBinding includedPanel, @NonNull TextView labelOne,
      @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull TextView labelFour) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.headerText = titleText;
    this.missionTitleText = subtitleText;
    this.starSignNameText = captionText;
    this.selectedMissionLayout = layoutFirst;
    this.emptyMissionLayout = layoutSecond;
    this.layoutThird = layoutThird;
    this.starSignImage = imageOne;
    this.changeMissionButton = imageTwo;
    this.missionListButton = imageThree;
    this.missionListText = imageFour;
    this.starSignListButton = imageFive;
    this.starSignListText = imageSix;
    this.vibrationButton = imageSeven;
    this.imageEight = imageEight;
    this.imageNine = imageNine;
    this.imageTen = imageTen;
    this.imageEleven = imageEleven;
    this.pressOverlay = lottieView;
    this.pressProgress = progressBar;
    this.starSignProgress = progressRoundBar;
    this.missionSheet = includedPanel;
    this.changeMissionText = labelOne;
    this.emptyMissionText = labelTwo;
    this.pressGuideText = labelThree;
    this.missionGuideText = labelFour;
  }

  /**
   * Returns the outermost view of the layout, the one a host attaches or sets as content; it is
   * the same instance as contentRoot.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater is told not to attach, and the root is added to parent by hand only when asked,
   * so bind always receives the layout's own root. parent may be null only when attachToParent is
   * false, because addView is called on it.
   */
  @NonNull
  public static CoordinatorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558498, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatorScreenBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Only a break can reach the throw below; a full pass always returns from inside the block.
    // Checks stop at the first failure: if the third and fifth lookups both fail, only the third
    // id is named.
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than with the missing-view error.
      CoordinatorLayout contentRoot = (CoordinatorLayout) rootView;

      id = 2131362703;
      // The lookup searches under rootView and returns null when no child has the id. The view
      // type is checked only at the assignment, so a child with this id but another class throws
      // ClassCastException.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362704;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362705;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131362706;
      ConstraintLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = 2131362707;
      ConstraintLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = 2131362708;
      ConstraintLayout layoutThird = ViewBindings.findChildViewById(rootView, id);
      if (layoutThird == null) {
        break missingId;
      }

      id = 2131362710;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = 2131362711;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = 2131362712;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = 2131362713;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = 2131362714;
      ImageView imageFive = ViewBindings.findChildViewById(rootView, id);
      if (imageFive == null) {
        break missingId;
      }

      id = 2131362715;
      ImageView imageSix = ViewBindings.findChildViewById(rootView, id);
      if (imageSix == null) {
        break missingId;
      }

      id = 2131362716;
      ImageView imageSeven = ViewBindings.findChildViewById(rootView, id);
      if (imageSeven == null) {
        break missingId;
      }

      id = 2131362717;
      ImageView imageEight = ViewBindings.findChildViewById(rootView, id);
      if (imageEight == null) {
        break missingId;
      }

      id = 2131362718;
      ImageView imageNine = ViewBindings.findChildViewById(rootView, id);
      if (imageNine == null) {
        break missingId;
      }

      id = 2131362719;
      ImageView imageTen = ViewBindings.findChildViewById(rootView, id);
      if (imageTen == null) {
        break missingId;
      }

      id = 2131362720;
      ImageView imageEleven = ViewBindings.findChildViewById(rootView, id);
      if (imageEleven == null) {
        break missingId;
      }

      id = 2131362721;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = 2131362722;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362723;
      RoundCornerProgressBar progressRoundBar = ViewBindings.findChildViewById(rootView, id);
      if (progressRoundBar == null) {
        break missingId;
      }

      id = 2131362724;
      // Held as a plain View because only its presence is checked here; typed access comes from
      // the nested binding built next.
      View includedPanel = ViewBindings.findChildViewById(rootView, id);
      if (includedPanel == null) {
        break missingId;
      }
      // Runs only after the null check above, so it never receives null. An exception thrown
      // inside it propagates from here, and the lookups below do not run.
      ProgressPanelBinding binding_includedPanel = ProgressPanelBinding.bind(includedPanel);

      id = 2131362725;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131362726;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = 2131362727;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131362728;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      // Every local is non-null here, since each lookup either succeeded or broke out. rootView is
      // cast again for the private root, while contentRoot reuses the earlier cast.
      return new CoordinatorScreenBinding((CoordinatorLayout) rootView, contentRoot, titleText,
          subtitleText, captionText, layoutFirst, layoutSecond, layoutThird, imageOne, imageTwo,
          imageThree, imageFour, imageFive, imageSix, imageSeven, imageEight, imageNine, imageTen,
          imageEleven, lottieView, progressBar, progressRoundBar, binding_includedPanel, labelOne,
          labelTwo, labelThree, labelFour);
    }
    // getResourceName turns the numeric id into its resource name so the message identifies which
    // child is missing; throwing means callers never receive a partly bound object.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
