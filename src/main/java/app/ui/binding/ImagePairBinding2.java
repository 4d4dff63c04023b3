/*
 * Binds a RelativeLayout whose children include two ImageViews, exposed as start and end images.
 * inflate builds a fixed layout, optionally attaches it, and passes the root to bind. bind looks
 * up both images and stops at the first missing one. The two IDs it searches are the same ones
 * AltImagePairBinding uses, though each class inflates its own layout resource.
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

public final class ImagePairBinding2 {
   @NonNull
   private final RelativeLayout rootView;

   @NonNull
   public final RelativeLayout mainItemContainer;

   @NonNull
   public final ImageView mainItemStartImageView;

   @NonNull
   public final ImageView mainItemEndImageView;

   private ImagePairBinding2(
         @NonNull RelativeLayout rootView,
         @NonNull RelativeLayout mainItemContainer,
         @NonNull ImageView mainItemStartImageView,
         @NonNull ImageView mainItemEndImageView
   ) {
      this.rootView = rootView;
      this.mainItemContainer = mainItemContainer;
      this.mainItemStartImageView = mainItemStartImageView;
      this.mainItemEndImageView = mainItemEndImageView;
   }

   @NonNull
   public RelativeLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ImagePairBinding2 bind(@NonNull View rootView) {
      int id;
      // The cast happens before any lookup, so a root of the wrong type fails with
      // ClassCastException rather than the missing-view error.
      final RelativeLayout mainItemContainer = (RelativeLayout)rootView;
      id = 2131362539;
      ImageView mainItemStartImageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131362539);
      if (mainItemStartImageView != null) {
         id = 2131362540;
         ImageView mainItemEndImageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131362540);
         if (mainItemEndImageView != null) {
            return new ImagePairBinding2((RelativeLayout)rootView, mainItemContainer, mainItemStartImageView, mainItemEndImageView);
         }
      }

      // id names the lookup that came back null: the first ID if the start image is absent,
      // otherwise the second.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException(("Missing required view with ID: ").concat(missingId));
   }

   @NonNull
   public static ImagePairBinding2 inflate(
         @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
   ) {
      View root = inflater.inflate(2131558643, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }
}
