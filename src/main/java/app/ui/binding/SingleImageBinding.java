/*
 * Binds a ConstraintLayout holding one ImageView. inflate builds the fixed layout, optionally
 * attaches it to a parent, and hands it to bind. bind either returns the image or throws
 * NullPointerException naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class SingleImageBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final ImageView mainItemImageView;

   private SingleImageBinding(
         @NonNull ConstraintLayout rootView, @NonNull ImageView mainItemImageView
   ) {
      this.rootView = rootView;
      this.mainItemImageView = mainItemImageView;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static SingleImageBinding bind(@NonNull View rootView) {
      // With only one lookup there is no id variable: the same ID is used for the search and for
      // the error message.
      ImageView mainItemImageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131362571);
      if (mainItemImageView == null) {
         String missingId = rootView.getResources().getResourceName(2131362571);
         throw new NullPointerException(("Missing required view with ID: ").concat(missingId));
      } else {
         // The root is cast only after the image is found, so a missing image is reported even
         // when the root is not a ConstraintLayout.
         return new SingleImageBinding((ConstraintLayout)rootView, mainItemImageView);
      }
   }

   @NonNull
   public static SingleImageBinding inflate(
         @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
   ) {
      // parent shapes the layout params without attaching. addView attaches the root afterwards
      // and needs a non-null parent when attachToParent is true.
      View root = inflater.inflate(2131558644, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }
}
