/*
 * Binds a picker layout with two radio groups, six radio options, four icons, four labels, a
 * button, a header and an included button row, under a ConstraintLayout root. inflate creates the
 * tree and passes its root to bind. bind looks up each child by id in a fixed order, wraps the
 * included row through ButtonRowBinding.bind, and hands everything to the private constructor. The
 * first id not found stops the lookups and is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class ThemePickerBinding {

  @NonNull private final ConstraintLayout rootView;
  @NonNull public final Button button;
  /**
   * Holds a nested binding rather than a view, so the row's own children are reached through it.
   */
  @NonNull public final ButtonRowBinding buttonRow;
  /**
   * A child layout found by id, distinct from the private root, which is only reached through
   * getRoot.
   */
  @NonNull public final ConstraintLayout contentLayout;
  @NonNull public final RelativeLayout headerLayout;
  @NonNull public final ImageView iconFirst;
  @NonNull public final ImageView iconSecond;
  @NonNull public final ImageView iconThird;
  @NonNull public final ImageView iconFourth;
  /**
   * The groups and options are found independently by id; this class does not check which group
   * holds each option or which option is checked.
   */
  @NonNull public final RadioGroup groupPrimary;
  @NonNull public final AppCompatRadioButton optionOne;
  @NonNull public final AppCompatRadioButton optionTwo;
  @NonNull public final AppCompatRadioButton optionThree;
  @NonNull public final RadioGroup groupSecondary;
  @NonNull public final AppCompatRadioButton optionFour;
  @NonNull public final AppCompatRadioButton optionFive;
  @NonNull public final AppCompatRadioButton optionSix;
  @NonNull public final TextView labelOne;
  @NonNull public final TextView labelTwo;
  @NonNull public final TextView labelThree;
  @NonNull public final TextView labelFour;

  /**
   * Each argument is stored by position, and several runs share a type (six radio buttons, four
   * icons, four labels). A reordering in this signature or in bind's call therefore compiles but
   * wires views to the wrong fields.
   */
  private ThemePickerBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ButtonRowBinding buttonRow, @NonNull ConstraintLayout contentLayout,
      @NonNull RelativeLayout headerLayout, @NonNull ImageView iconFirst,
      @NonNull ImageView iconSecond, @NonNull ImageView iconThird, @NonNull ImageView iconFourth,
      @NonNull RadioGroup groupPrimary, @NonNull AppCompatRadioButton optionOne,
      @NonNull AppCompatRadioButton optionTwo, @NonNull AppCompatRadioButton optionThree,
      @NonNull RadioGroup groupSecondary, @NonNull AppCompatRadioButton optionFour,
      @NonNull AppCompatRadioButton optionFive, @NonNull AppCompatRadioButton optionSix,
      @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree,
      @NonNull TextView labelFour) {
    this.rootView = rootView;
    this.button = button;
    this.buttonRow = buttonRow;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.groupPrimary = groupPrimary;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.optionThree = optionThree;
    this.groupSecondary = groupSecondary;
    this.optionFour = optionFour;
    this.optionFive = optionFive;
    this.optionSix = optionSix;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: passes a null parent and false, so the root is neither attached nor given
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, the root is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(2131558446, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemePickerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // The root is not cast until the final return, so all twenty child lookups run first. A root
    // that is not a ConstraintLayout surfaces as ClassCastException only after they all succeed.
    missingId: {
      id = 2131363123;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131363124;
      // Found as a plain View because only its presence is checked here; typed access comes from
      // the nested binding made next.
      View buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }
      // Built before the later lookups, so if ButtonRowBinding.bind throws, that exception
      // propagates and none of the remaining children are looked up.
      ButtonRowBinding binding_buttonRow = ButtonRowBinding.bind(buttonRow);

      id = 2131363125;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131363126;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131363127;
      ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconFirst == null) {
        break missingId;
      }

      id = 2131363128;
      ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconSecond == null) {
        break missingId;
      }

      id = 2131363129;
      ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
      if (iconThird == null) {
        break missingId;
      }

      id = 2131363130;
      ImageView iconFourth = ViewBindings.findChildViewById(rootView, id);
      if (iconFourth == null) {
        break missingId;
      }

      id = 2131363131;
      RadioGroup groupPrimary = ViewBindings.findChildViewById(rootView, id);
      if (groupPrimary == null) {
        break missingId;
      }

      id = 2131363132;
      // Each option is looked up from rootView, not from a group, so it is found wherever it sits
      // under the root.
      AppCompatRadioButton optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }

      id = 2131363133;
      AppCompatRadioButton optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }

      id = 2131363134;
      AppCompatRadioButton optionThree = ViewBindings.findChildViewById(rootView, id);
      if (optionThree == null) {
        break missingId;
      }

      id = 2131363135;
      RadioGroup groupSecondary = ViewBindings.findChildViewById(rootView, id);
      if (groupSecondary == null) {
        break missingId;
      }

      id = 2131363136;
      AppCompatRadioButton optionFour = ViewBindings.findChildViewById(rootView, id);
      if (optionFour == null) {
        break missingId;
      }

      id = 2131363137;
      AppCompatRadioButton optionFive = ViewBindings.findChildViewById(rootView, id);
      if (optionFive == null) {
        break missingId;
      }

      id = 2131363138;
      AppCompatRadioButton optionSix = ViewBindings.findChildViewById(rootView, id);
      if (optionSix == null) {
        break missingId;
      }

      id = 2131363139;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131363140;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = 2131363141;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131363142;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      // Every local is non-null here because each lookup either succeeded or broke out; the
      // rootView cast is the last check that can fail.
      return new ThemePickerBinding((ConstraintLayout) rootView, button, binding_buttonRow,
          contentLayout, headerLayout, iconFirst, iconSecond, iconThird, iconFourth, groupPrimary,
          optionOne, optionTwo, optionThree, groupSecondary, optionFour, optionFive, optionSix,
          labelOne, labelTwo, labelThree, labelFour);
    }
    // Only a break reaches this line. For example, a missing optionFive stops bind after the
    // fifteenth lookup, and that view's resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
