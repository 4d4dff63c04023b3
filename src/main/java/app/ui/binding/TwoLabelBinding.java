/*
 * Binds a ConstraintLayout that holds two TextViews. inflate builds a fixed layout resource,
 * optionally attaches it to a parent, and passes the root to bind. bind looks up both labels by ID
 * and returns them with the root, or throws NullPointerException naming the first label it could
 * not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class TwoLabelBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final TextView integratedMainItemFirstTextView;

   @NonNull
   public final TextView integratedMainItemSecondTextView;

   private TwoLabelBinding(
         @NonNull ConstraintLayout rootView,
         @NonNull TextView integratedMainItemFirstTextView,
         @NonNull TextView integratedMainItemSecondTextView
   ) {
      this.rootView = rootView;
      this.integratedMainItemFirstTextView = integratedMainItemFirstTextView;
      this.integratedMainItemSecondTextView = integratedMainItemSecondTextView;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static TwoLabelBinding bind(@NonNull View rootView) {
      int id;
      // id follows the lookups: it names the first label when that one is absent, and the second
      // label when only the second is absent.
      id = 2131362526;
      TextView integratedMainItemFirstTextView = (TextView)ViewBindings.findChildViewById(rootView, 2131362526);
      if (integratedMainItemFirstTextView != null) {
         id = 2131362527;
         TextView integratedMainItemSecondTextView = (TextView)ViewBindings.findChildViewById(rootView, 2131362527);
         if (integratedMainItemSecondTextView != null) {
            // The root is cast here, after both labels are found, so a missing label is reported
            // before a wrong root type.
            return new TwoLabelBinding(
                  (ConstraintLayout)rootView, integratedMainItemFirstTextView, integratedMainItemSecondTextView
            );
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException(("Missing required view with ID: ").concat(missingId));
   }

   @NonNull
   public static TwoLabelBinding inflate(
         @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
   ) {
      // parent provides layout params only. Attaching happens by addView below, which needs a
      // non-null parent when attachToParent is true.
      View root = inflater.inflate(2131558606, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }
}
