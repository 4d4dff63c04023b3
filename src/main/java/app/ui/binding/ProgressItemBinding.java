/*
 * Binds a ConstraintLayout row that holds four ImageViews, a ProgressBar and a TextView. inflate
 * builds a fixed layout resource, optionally attaches the root to a parent, and passes it to bind.
 * bind casts the root, then looks up the six children by ID in a fixed order. bind returns a fully
 * populated binding or throws NullPointerException naming the first child it could not find.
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

public final class ProgressItemBinding {
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * The same object as rootView, exposed under a second name. bind casts the root once and passes
    * it in both positions.
    */
   @NonNull
   public final ConstraintLayout mainItemContainer;

   @NonNull
   public final ImageView mainItemFirstImageView;

   @NonNull
   public final ImageView mainItemSecondImageView;

   @NonNull
   public final ImageView mainItemThirdImageView;

   @NonNull
   public final ImageView mainItemFourthImageView;

   /**
    * bind casts the view found at this ID to android.widget.ProgressBar, so the layout must use
    * that class or a subclass.
    */
   @NonNull
   public final ProgressBar mainItemProgressBar;

   @NonNull
   public final TextView mainItemTextView;

   private ProgressItemBinding(
         @NonNull ConstraintLayout rootView,
         @NonNull ConstraintLayout mainItemContainer,
         @NonNull ImageView mainItemFirstImageView,
         @NonNull ImageView mainItemSecondImageView,
         @NonNull ImageView mainItemThirdImageView,
         @NonNull ImageView mainItemFourthImageView,
         @NonNull ProgressBar mainItemProgressBar,
         @NonNull TextView mainItemTextView
   ) {
      this.rootView = rootView;
      this.mainItemContainer = mainItemContainer;
      this.mainItemFirstImageView = mainItemFirstImageView;
      this.mainItemSecondImageView = mainItemSecondImageView;
      this.mainItemThirdImageView = mainItemThirdImageView;
      this.mainItemFourthImageView = mainItemFourthImageView;
      this.mainItemProgressBar = mainItemProgressBar;
      this.mainItemTextView = mainItemTextView;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ProgressItemBinding bind(@NonNull View rootView) {
      int id;
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails
      // immediately with ClassCastException.
      final ConstraintLayout mainItemContainer = (ConstraintLayout)rootView;
      // id follows each lookup, so the throw names the first child that came back null. For
      // example, with all four images and the progress bar found but the text missing, id holds
      // the text view's ID.
      id = 2131362594;
      ImageView mainItemFirstImageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131362594);
      if (mainItemFirstImageView != null) {
         id = 2131362595;
         ImageView mainItemSecondImageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131362595);
         if (mainItemSecondImageView != null) {
            id = 2131362596;
            ImageView mainItemThirdImageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131362596);
            if (mainItemThirdImageView != null) {
               id = 2131362597;
               ImageView mainItemFourthImageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131362597);
               if (mainItemFourthImageView != null) {
                  id = 2131362598;
                  ProgressBar mainItemProgressBar = (ProgressBar)ViewBindings.findChildViewById(rootView, 2131362598);
                  if (mainItemProgressBar != null) {
                     id = 2131362600;
                     TextView mainItemTextView = (TextView)ViewBindings.findChildViewById(rootView, 2131362600);
                     if (mainItemTextView != null) {
                        // The root is passed twice, as rootView and as mainItemContainer, so both
                        // fields point at one view.
                        return new ProgressItemBinding(
                              (ConstraintLayout)rootView,
                              mainItemContainer,
                              mainItemFirstImageView,
                              mainItemSecondImageView,
                              mainItemThirdImageView,
                              mainItemFourthImageView,
                              mainItemProgressBar,
                              mainItemTextView
                        );
                     }
                  }
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException(("Missing required view with ID: ").concat(missingId));
   }

   @NonNull
   public static ProgressItemBinding inflate(
         @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
   ) {
      // The inflater gets parent for layout params but does not attach the root. The explicit
      // addView below does that and requires a non-null parent when attachToParent is true.
      View root = inflater.inflate(2131558642, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }
}
