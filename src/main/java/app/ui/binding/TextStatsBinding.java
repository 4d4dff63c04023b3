/*
 * Binds a ConstraintLayout that holds three TextViews and a FrameLayout. inflate, in either
 * overload, builds a fixed layout resource and passes the root to bind. bind looks up the four
 * children by ID in a fixed order. It returns a binding with every field non-null, or throws
 * NullPointerException naming the first missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class TextStatsBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final TextView mainItemFirstTextView;

   @NonNull
   public final TextView mainItemSecondTextView;

   @NonNull
   public final TextView mainItemThirdTextView;

   /**
    * bind casts the view at this ID to FrameLayout. A different view class there causes
    * ClassCastException rather than the missing-view error.
    */
   @NonNull
   public final FrameLayout mainItemFrameLayout;

   private TextStatsBinding(
         @NonNull ConstraintLayout rootView,
         @NonNull TextView mainItemFirstTextView,
         @NonNull TextView mainItemSecondTextView,
         @NonNull TextView mainItemThirdTextView,
         @NonNull FrameLayout mainItemFrameLayout
   ) {
      this.rootView = rootView;
      this.mainItemFirstTextView = mainItemFirstTextView;
      this.mainItemSecondTextView = mainItemSecondTextView;
      this.mainItemThirdTextView = mainItemThirdTextView;
      this.mainItemFrameLayout = mainItemFrameLayout;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static TextStatsBinding bind(@NonNull View rootView) {
      int id;
      // id is reassigned before each of the four lookups. If the three text views are found and
      // the FrameLayout is missing, id holds the fourth ID when the throw is reached.
      id = 2131363023;
      TextView mainItemFirstTextView = (TextView)ViewBindings.findChildViewById(rootView, 2131363023);
      if (mainItemFirstTextView != null) {
         id = 2131363024;
         TextView mainItemSecondTextView = (TextView)ViewBindings.findChildViewById(rootView, 2131363024);
         if (mainItemSecondTextView != null) {
            id = 2131363025;
            TextView mainItemThirdTextView = (TextView)ViewBindings.findChildViewById(rootView, 2131363025);
            if (mainItemThirdTextView != null) {
               id = 2131363026;
               FrameLayout mainItemFrameLayout = (FrameLayout)ViewBindings.findChildViewById(rootView, 2131363026);
               if (mainItemFrameLayout != null) {
                  // The root cast happens only after all four lookups succeed, so the missing-view
                  // error takes precedence over a wrong root type.
                  return new TextStatsBinding(
                        (ConstraintLayout)rootView,
                        mainItemFirstTextView,
                        mainItemSecondTextView,
                        mainItemThirdTextView,
                        mainItemFrameLayout
                  );
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException(("Missing required view with ID: ").concat(missingId));
   }

   /**
    * Delegates with a null parent and no attaching. The root therefore gets no layout params from
    * a parent and comes back detached, for the caller to place.
    */
   @NonNull
   public static TextStatsBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static TextStatsBinding inflate(
         @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
   ) {
      // attach is false so a non-null parent only supplies layout params. The addView below
      // attaches the root, and with attachToParent true it needs a non-null parent.
      View root = inflater.inflate(2131558472, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }
}
