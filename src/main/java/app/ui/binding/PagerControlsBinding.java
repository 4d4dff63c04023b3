/*
 * Binds a controls layout under a ConstraintLayout root: a button, two image buttons, three plain
 * views, a ViewPager2 and an indicator text. Both inflate overloads lead to bind, which finds each
 * child by id and throws with the first missing one's resource name. The field types come from the
 * casts in bind: pagerView holds a Button, primaryButton a plain View and rightDivider the
 * ViewPager2.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;

public final class PagerControlsBinding {
  private final ConstraintLayout rootView;

  public final ImageButton backButton;

  public final View centerDivider;

  public final TextView indicatorView;

  public final View leftDivider;

  public final ImageButton nextButton;

  /**
   * Declared as Button; the assignment in bind throws ClassCastException if the view at its id is
   * another class.
   */
  public final Button pagerView;

  public final View primaryButton;

  /**
   * Holds the one ViewPager2 in this binding.
   */
  public final ViewPager2 rightDivider;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private PagerControlsBinding(@NonNull ConstraintLayout rootView, @NonNull Button pagerView,
      @NonNull ImageButton backButton, @NonNull ImageButton nextButton, @NonNull View leftDivider,
      @NonNull View centerDivider, @NonNull View primaryButton, @NonNull ViewPager2 rightDivider,
      @NonNull TextView indicatorView) {
    this.rootView = rootView;
    this.pagerView = pagerView;
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.leftDivider = leftDivider;
    this.centerDivider = centerDivider;
    this.primaryButton = primaryButton;
    this.rightDivider = rightDivider;
    this.indicatorView = indicatorView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root has no parent layout params until
    // the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(2131558438, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerControlsBinding bind(@NonNull View rootView) {
    // Each missing required child breaks out to the error below.
    int id;
    // id keeps its last value after a break: if the first three views are found and the next is
    // missing, it holds 2131362926.
    missingId: {
      id = 2131362914;
      Button pagerView = ViewBindings.findChildViewById(rootView, id);
      if (pagerView == null) {
        break missingId;
      }

      id = 2131362915;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = 2131362916;
      ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = 2131362926;
      View leftDivider = ViewBindings.findChildViewById(rootView, id);
      if (leftDivider == null) {
        break missingId;
      }

      id = 2131362927;
      View centerDivider = ViewBindings.findChildViewById(rootView, id);
      if (centerDivider == null) {
        break missingId;
      }

      id = 2131362928;
      View primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = 2131362929;
      ViewPager2 rightDivider = ViewBindings.findChildViewById(rootView, id);
      if (rightDivider == null) {
        break missingId;
      }

      id = 2131362931;
      TextView indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      // Here the root is cast only while building the result, so a root that is not a
      // ConstraintLayout throws ClassCastException after all lookups have passed.
      return new PagerControlsBinding((ConstraintLayout) rootView, pagerView, backButton,
          nextButton, leftDivider, centerDivider, primaryButton, rightDivider, indicatorView);
    }
    // Reached only by a break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
