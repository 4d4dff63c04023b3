/*
 * Wraps one inflated layout: a RelativeLayout root holding two ImageViews. inflate builds the
 * layout, attaches it to a parent if asked, and hands the root to bind. bind finds both images by
 * ID and returns a binding that holds them. bind either fills every field with a non-null view or
 * throws, naming the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

public final class AltImagePairBinding {
   @NonNull
   private final RelativeLayout rootView;

   /**
    * The same object as rootView, because bind casts the root once and passes it in both roles.
    */
   @NonNull
   public final RelativeLayout mainItemContainer;

   @NonNull
   public final ImageView mainItemFirstImageView;

   @NonNull
   public final ImageView mainItemSecondImageView;

   private AltImagePairBinding(
         @NonNull RelativeLayout rootView,
         @NonNull RelativeLayout mainItemContainer,
         @NonNull ImageView mainItemFirstImageView,
         @NonNull ImageView mainItemSecondImageView
   ) {
      this.rootView = rootView;
      this.mainItemContainer = mainItemContainer;
      this.mainItemFirstImageView = mainItemFirstImageView;
      this.mainItemSecondImageView = mainItemSecondImageView;
   }

   @NonNull
   public RelativeLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static AltImagePairBinding bind(@NonNull View rootView) {
      int id;
      // The root becomes mainItemContainer. A root that is not a RelativeLayout throws
      // ClassCastException here, before any lookup runs.
      final RelativeLayout mainItemContainer = (RelativeLayout)rootView;
      // id tracks the lookup in progress. If the first image is found and the second is not, the
      // error below names the second ID.
      id = 2131362539;
      ImageView mainItemFirstImageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131362539);
      if (mainItemFirstImageView != null) {
         id = 2131362540;
         ImageView mainItemSecondImageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131362540);
         if (mainItemSecondImageView != null) {
            return new AltImagePairBinding((RelativeLayout)rootView, mainItemContainer, mainItemFirstImageView, mainItemSecondImageView);
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException(("Missing required view with ID: ").concat(missingId));
   }

   @NonNull
   public static AltImagePairBinding inflate(
         @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
   ) {
      // Attach is false here, so parent only supplies layout params. The addView below does the
      // attaching, and it needs a non-null parent when attachToParent is true.
      View root = inflater.inflate(2131558607, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }
}
