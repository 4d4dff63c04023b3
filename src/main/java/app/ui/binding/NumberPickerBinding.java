/*
 * Binds a ConstraintLayout that holds two labelled NumberPickers, plus an ImageView beside the
 * first. inflate produces the layout from a fixed resource, optionally attaches it to a parent,
 * and passes the root to bind. bind fetches five views by ID, in nesting order, and throws
 * NullPointerException for the first one missing. A successful bind returns all five views plus
 * the root, each guaranteed non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class NumberPickerBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final TextView firstMainItemTextView;

   @NonNull
   public final ImageView firstMainItemImageView;

   /**
    * bind casts the view at this ID to android.widget.NumberPicker. A different view class under
    * that ID throws ClassCastException.
    */
   @NonNull
   public final NumberPicker firstMainItemNumberPicker;

   @NonNull
   public final TextView secondMainItemTextView;

   @NonNull
   public final NumberPicker secondMainItemNumberPicker;

   private NumberPickerBinding(
         @NonNull ConstraintLayout rootView,
         @NonNull TextView firstMainItemTextView,
         @NonNull ImageView firstMainItemImageView,
         @NonNull NumberPicker firstMainItemNumberPicker,
         @NonNull TextView secondMainItemTextView,
         @NonNull NumberPicker secondMainItemNumberPicker
   ) {
      this.rootView = rootView;
      this.firstMainItemTextView = firstMainItemTextView;
      this.firstMainItemImageView = firstMainItemImageView;
      this.firstMainItemNumberPicker = firstMainItemNumberPicker;
      this.secondMainItemTextView = secondMainItemTextView;
      this.secondMainItemNumberPicker = secondMainItemNumberPicker;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static NumberPickerBinding bind(@NonNull View rootView) {
      // id is set before each lookup so the error path reports the view that was not found. For
      // example, if the first text, image and picker are found but the second text is missing, id
      // holds the fourth ID when control reaches the throw.
      int id;
      id = 2131361956;
      TextView firstMainItemTextView = (TextView)ViewBindings.findChildViewById(rootView, 2131361956);
      if (firstMainItemTextView != null) {
         id = 2131362972;
         ImageView firstMainItemImageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131362972);
         if (firstMainItemImageView != null) {
            id = 2131362973;
            NumberPicker firstMainItemNumberPicker = (NumberPicker)ViewBindings.findChildViewById(rootView, 2131362973);
            if (firstMainItemNumberPicker != null) {
               id = 2131362974;
               TextView secondMainItemTextView = (TextView)ViewBindings.findChildViewById(rootView, 2131362974);
               if (secondMainItemTextView != null) {
                  id = 2131362975;
                  NumberPicker secondMainItemNumberPicker = (NumberPicker)ViewBindings.findChildViewById(rootView, 2131362975);
                  if (secondMainItemNumberPicker != null) {
                     // The root is cast only here, after all five lookups succeed. A missing view
                     // is reported before a non-ConstraintLayout root would fail the cast.
                     return new NumberPickerBinding(
                           (ConstraintLayout)rootView,
                           firstMainItemTextView,
                           firstMainItemImageView,
                           firstMainItemNumberPicker,
                           secondMainItemTextView,
                           secondMainItemNumberPicker
                     );
                  }
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException(("Missing required view with ID: ").concat(missingId));
   }

   @NonNull
   public static NumberPickerBinding inflate(
         @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
   ) {
      // parent supplies layout params while attach stays false. The addView below attaches the
      // root and needs a non-null parent when attachToParent is true.
      View root = inflater.inflate(2131558474, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }
}
