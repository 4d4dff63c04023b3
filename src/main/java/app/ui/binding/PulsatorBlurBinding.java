/*
 * Gives typed, non-null references to the views of one ConstraintLayout-rooted layout, so callers
 * use fields instead of repeated lookups. inflate creates the tree from a fixed layout resource,
 * optionally adds it to a parent, and hands the root to bind. bind finds each child by id in a
 * fixed order, stops at the first one that is absent and throws with that view's resource name.
 * Otherwise it passes every view to the private constructor, which only stores them. An instance
 * therefore exists only for a tree where every lookup succeeded, and its fourthContainer field
 * holds the root itself.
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
import androidx.viewbinding.ViewBindings;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.quaretec.lunadiary.common.view.WaveView;

import eightbitlab.com.blurview.BlurView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * All fields are final and set once, so one instance describes exactly one inflated tree; binding
 * another tree needs another call to inflate or bind.
 */
public final class PulsatorBlurBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Declared with a library view type, so the view at its id must be a BlurView or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final BlurView blurView;

  @NonNull
  public final ConstraintLayout firstContainer;

  @NonNull
  public final ConstraintLayout secondContainer;

  @NonNull
  public final ConstraintLayout thirdContainer;

  /**
   * Holds the root, not a looked-up child: bind passes its cast root in this constructor slot, so
   * this field and getRoot refer to the same object.
   */
  @NonNull
  public final ConstraintLayout fourthContainer;

  /**
   * Receives the view that bind stores in its local fourthContainer, because the arguments after
   * the root move one slot along.
   */
  @NonNull
  public final ConstraintLayout fifthContainer;

  /**
   * Receives the view that bind stores in its local fifthContainer; no lookup of its own feeds
   * this slot.
   */
  @NonNull
  public final ConstraintLayout sixthContainer;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final WaveView waveView;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final ImageView fifthImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RoundCornerProgressBar firstProgressBar;

  @NonNull
  public final RoundCornerProgressBar secondProgressBar;

  @NonNull
  public final RoundCornerProgressBar thirdProgressBar;

  @NonNull
  public final PulsatorLayout pulsatorLayout;

  /**
   * statText1 through statText14 come from fourteen consecutive ids, looked up in ascending order
   * at the end of bind.
   */
  @NonNull
  public final TextView statText1;

  @NonNull
  public final TextView statText2;

  @NonNull
  public final TextView statText3;

  @NonNull
  public final TextView statText4;

  @NonNull
  public final TextView statText5;

  @NonNull
  public final TextView statText6;

  @NonNull
  public final TextView statText7;

  @NonNull
  public final TextView statText8;

  @NonNull
  public final TextView statText9;

  @NonNull
  public final TextView statText10;

  @NonNull
  public final TextView statText11;

  @NonNull
  public final TextView statText12;

  @NonNull
  public final TextView statText13;

  @NonNull
  public final TextView statText14;

  /**
   * Private, so within this code instances come only from bind. Many neighbouring parameters share
   * a type, so a swapped pair in the call would still compile and bind the wrong views; keep this
   * list and the call in bind in the same order.
   */
  private PulsatorBlurBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull BlurView blurView,
      @NonNull ConstraintLayout firstContainer, @NonNull ConstraintLayout secondContainer,
      @NonNull ConstraintLayout thirdContainer, @NonNull ConstraintLayout fourthContainer,
      @NonNull ConstraintLayout fifthContainer, @NonNull ConstraintLayout sixthContainer,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull ImageView thirdImage, @NonNull WaveView waveView, @NonNull ImageView fourthImage,
      @NonNull ImageView fifthImage, @NonNull ProgressBar progressBar,
      @NonNull RoundCornerProgressBar firstProgressBar,
      @NonNull RoundCornerProgressBar secondProgressBar,
      @NonNull RoundCornerProgressBar thirdProgressBar,
      @NonNull PulsatorLayout pulsatorLayout, @NonNull TextView statText1,
      @NonNull TextView statText2, @NonNull TextView statText3, @NonNull TextView statText4,
      @NonNull TextView statText5, @NonNull TextView statText6, @NonNull TextView statText7,
      @NonNull TextView statText8, @NonNull TextView statText9, @NonNull TextView statText10,
      @NonNull TextView statText11, @NonNull TextView statText12, @NonNull TextView statText13,
      @NonNull TextView statText14) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.blurView = blurView;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.thirdContainer = thirdContainer;
    this.fourthContainer = fourthContainer;
    this.fifthContainer = fifthContainer;
    this.sixthContainer = sixthContainer;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.waveView = waveView;
    this.fourthImage = fourthImage;
    this.fifthImage = fifthImage;
    this.progressBar = progressBar;
    this.firstProgressBar = firstProgressBar;
    this.secondProgressBar = secondProgressBar;
    this.thirdProgressBar = thirdProgressBar;
    this.pulsatorLayout = pulsatorLayout;
    this.statText1 = statText1;
    this.statText2 = statText2;
    this.statText3 = statText3;
    this.statText4 = statText4;
    this.statText5 = statText5;
    this.statText6 = statText6;
    this.statText7 = statText7;
    this.statText8 = statText8;
    this.statText9 = statText9;
    this.statText10 = statText10;
    this.statText11 = statText11;
    this.statText12 = statText12;
    this.statText13 = statText13;
    this.statText14 = statText14;
  }

  /**
   * Returns the view that bind received; after inflate with attachToParent true, it is already a
   * child of that parent.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, otherwise parent.addView
   * throws NullPointerException.
   */
  @NonNull
  public static PulsatorBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params for the root; the inflater then
    // returns the inflated root rather than parent, which is what bind must receive.
    View root = inflater.inflate(2131558501, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view surfaces here as the NullPointerException from bind, and by then the root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere. The first missing id wins: with titleText present
   * but subtitleText absent, id is left at the subtitle's value and that name is reported, even if
   * later views are absent too.
   */
  @NonNull
  public static PulsatorBlurBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Labelled block: each failed lookup breaks out to the throw below, while success returns from
    // inside, so code after the block runs only on failure.
    missingId: {
      // Setting id before each lookup is what lets the throw name the missing view; a lookup added
      // without it would report the previous view's id.
      id = 2131363316;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363317;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363318;
      // findChildViewById is generic, so the type check happens on assignment: a view with this id
      // but of another class throws ClassCastException instead of taking the null path.
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = 2131363319;
      ConstraintLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = 2131363320;
      ConstraintLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = 2131363321;
      ConstraintLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      // The cast leaves id unchanged, so a failure in the next lookup still reports the
      // fourthContainer id; a root that is not a ConstraintLayout throws ClassCastException here,
      // after the first six lookups have passed.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = 2131363323;
      ConstraintLayout fourthContainer = ViewBindings.findChildViewById(rootView, id);
      if (fourthContainer == null) {
        break missingId;
      }

      id = 2131363324;
      ConstraintLayout fifthContainer = ViewBindings.findChildViewById(rootView, id);
      if (fifthContainer == null) {
        break missingId;
      }

      id = 2131363325;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131363326;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131363328;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131363329;
      // WaveView, and further down PulsatorLayout and RoundCornerProgressBar, are checked the same
      // way: a view of another class at the id fails on assignment, not through the null check.
      WaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      id = 2131363330;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = 2131363332;
      ImageView fifthImage = ViewBindings.findChildViewById(rootView, id);
      if (fifthImage == null) {
        break missingId;
      }

      id = 2131363333;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131363334;
      RoundCornerProgressBar firstProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (firstProgressBar == null) {
        break missingId;
      }

      id = 2131363335;
      RoundCornerProgressBar secondProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (secondProgressBar == null) {
        break missingId;
      }

      id = 2131363336;
      RoundCornerProgressBar thirdProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (thirdProgressBar == null) {
        break missingId;
      }

      id = 2131363337;
      PulsatorLayout pulsatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (pulsatorLayout == null) {
        break missingId;
      }

      // Each remaining lookup follows the same pattern; adding a view means setting id, looking it
      // up, breaking on null and extending the constructor call in the matching position.
      id = 2131363338;
      TextView statText1 = ViewBindings.findChildViewById(rootView, id);
      if (statText1 == null) {
        break missingId;
      }

      id = 2131363339;
      TextView statText2 = ViewBindings.findChildViewById(rootView, id);
      if (statText2 == null) {
        break missingId;
      }

      id = 2131363340;
      TextView statText3 = ViewBindings.findChildViewById(rootView, id);
      if (statText3 == null) {
        break missingId;
      }

      id = 2131363341;
      TextView statText4 = ViewBindings.findChildViewById(rootView, id);
      if (statText4 == null) {
        break missingId;
      }

      id = 2131363342;
      TextView statText5 = ViewBindings.findChildViewById(rootView, id);
      if (statText5 == null) {
        break missingId;
      }

      id = 2131363343;
      TextView statText6 = ViewBindings.findChildViewById(rootView, id);
      if (statText6 == null) {
        break missingId;
      }

      id = 2131363344;
      TextView statText7 = ViewBindings.findChildViewById(rootView, id);
      if (statText7 == null) {
        break missingId;
      }

      id = 2131363345;
      TextView statText8 = ViewBindings.findChildViewById(rootView, id);
      if (statText8 == null) {
        break missingId;
      }

      id = 2131363346;
      TextView statText9 = ViewBindings.findChildViewById(rootView, id);
      if (statText9 == null) {
        break missingId;
      }

      id = 2131363347;
      TextView statText10 = ViewBindings.findChildViewById(rootView, id);
      if (statText10 == null) {
        break missingId;
      }

      id = 2131363348;
      TextView statText11 = ViewBindings.findChildViewById(rootView, id);
      if (statText11 == null) {
        break missingId;
      }

      id = 2131363349;
      TextView statText12 = ViewBindings.findChildViewById(rootView, id);
      if (statText12 == null) {
        break missingId;
      }

      id = 2131363350;
      TextView statText13 = ViewBindings.findChildViewById(rootView, id);
      if (statText13 == null) {
        break missingId;
      }

      id = 2131363351;
      TextView statText14 = ViewBindings.findChildViewById(rootView, id);
      if (statText14 == null) {
        break missingId;
      }

      // The root appears twice in this call, first as rootView and again through constraintLayout
      // in the fourthContainer slot, so the local fourthContainer and fifthContainer fill the
      // fifthContainer and sixthContainer fields.
      return new PulsatorBlurBinding((ConstraintLayout) rootView, titleText, subtitleText, blurView,
          firstContainer, secondContainer, thirdContainer, constraintLayout, fourthContainer,
          fifthContainer, firstImage, secondImage, thirdImage, waveView, fourthImage, fifthImage,
          progressBar, firstProgressBar, secondProgressBar, thirdProgressBar, pulsatorLayout,
          statText1, statText2, statText3, statText4, statText5, statText6, statText7, statText8,
          statText9, statText10, statText11, statText12, statText13, statText14);
    }
    // Reached only through a break; getResourceName turns the saved id into its package:type/entry
    // name, and itself throws Resources.NotFoundException if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name, so a log shows which view
    // the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
