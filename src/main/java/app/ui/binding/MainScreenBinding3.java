/*
 * Gathers the views of a CoordinatorLayout-rooted screen into typed, non-null fields: six header
 * buttons, their container, a list area with a footer, a progress spinner, text views and a logo.
 * inflate builds a fixed layout resource and passes its root to bind. bind performs twenty-one ID
 * lookups in a fixed nesting order and throws on the first one that returns null. bind searches
 * the same IDs in the same order as AltMainScreenBinding, but it expects a RelativeLayout where
 * that class expects a ConstraintLayout, and it inflates a different layout resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;

import androidx.viewbinding.ViewBindings;

public final class MainScreenBinding3 {
   /**
    * Holds the root passed to bind. rootMainContainer is the same object under another name.
    */
   @NonNull
   private final CoordinatorLayout rootView;

   /**
    * The six header buttons are checked first in bind, one through six. When more than one is
    * absent, the error names the lowest-numbered missing button.
    */
   @NonNull
   public final ImageButton headerButton1;

   @NonNull
   public final ImageButton headerButton2;

   @NonNull
   public final ImageButton headerButton3;

   @NonNull
   public final ImageButton headerButton4;

   @NonNull
   public final ImageButton headerButton5;

   @NonNull
   public final ImageButton headerButton6;

   @NonNull
   public final LinearLayout headerContainer;

   /**
    * bind casts the view at this ID to RelativeLayout. AltMainScreenBinding casts a view at the
    * same ID to ConstraintLayout, so the layout behind a given root decides which of the two
    * classes can bind it.
    */
   @NonNull
   public final RelativeLayout listContainer;

   /**
    * This field is a nested binding rather than a view. bind creates it by passing the view found
    * at its ID to ImageListBinding.bind.
    */
   @NonNull
   public final ImageListBinding listFooter;

   @NonNull
   public final ImageView listFooterFirstImageView;

   @NonNull
   public final ImageView listFooterSecondImageView;

   @NonNull
   public final ImageView listFooterThirdImageView;

   /**
    * A SpinKitView from the imported spinner library. The cast in bind requires the layout to use
    * this class under its ID.
    */
   @NonNull
   public final SpinKitView listProgressBar;

   @NonNull
   public final RecyclerView listView;

   @NonNull
   public final ScrollView mainContainer;

   /**
    * Refers to the same object as rootView. bind casts it only after the ScrollView lookup
    * succeeds.
    */
   @NonNull
   public final CoordinatorLayout rootMainContainer;

   @NonNull
   public final TextView titleTextView;

   @NonNull
   public final TextView subtitleTextView;

   @NonNull
   public final TextView listFooterTextView;

   @NonNull
   public final TextView linkTextView;

   /**
    * Declared as plain View, so bind accepts whatever view class the layout places under this ID.
    */
   @NonNull
   public final View listFooterDivider;

   @NonNull
   public final ImageView logoImageView;

   /**
    * Called only from bind once all twenty-one lookups succeed, so no argument is null. Adjacent
    * parameters share types, so a swapped argument still compiles and silently stores the wrong
    * view in a field.
    */
   private MainScreenBinding3(
         @NonNull CoordinatorLayout rootView,
         @NonNull ImageButton headerButton1,
         @NonNull ImageButton headerButton2,
         @NonNull ImageButton headerButton3,
         @NonNull ImageButton headerButton4,
         @NonNull ImageButton headerButton5,
         @NonNull ImageButton headerButton6,
         @NonNull LinearLayout headerContainer,
         @NonNull RelativeLayout listContainer,
         @NonNull ImageListBinding listFooter,
         @NonNull ImageView listFooterFirstImageView,
         @NonNull ImageView listFooterSecondImageView,
         @NonNull ImageView listFooterThirdImageView,
         @NonNull SpinKitView listProgressBar,
         @NonNull RecyclerView listView,
         @NonNull ScrollView mainContainer,
         @NonNull CoordinatorLayout rootMainContainer,
         @NonNull TextView titleTextView,
         @NonNull TextView subtitleTextView,
         @NonNull TextView listFooterTextView,
         @NonNull TextView linkTextView,
         @NonNull View listFooterDivider,
         @NonNull ImageView logoImageView
   ) {
      this.rootView = rootView;
      this.headerButton1 = headerButton1;
      this.headerButton2 = headerButton2;
      this.headerButton3 = headerButton3;
      this.headerButton4 = headerButton4;
      this.headerButton5 = headerButton5;
      this.headerButton6 = headerButton6;
      this.headerContainer = headerContainer;
      this.listContainer = listContainer;
      this.listFooter = listFooter;
      this.listFooterFirstImageView = listFooterFirstImageView;
      this.listFooterSecondImageView = listFooterSecondImageView;
      this.listFooterThirdImageView = listFooterThirdImageView;
      this.listProgressBar = listProgressBar;
      this.listView = listView;
      this.mainContainer = mainContainer;
      this.rootMainContainer = rootMainContainer;
      this.titleTextView = titleTextView;
      this.subtitleTextView = subtitleTextView;
      this.listFooterTextView = listFooterTextView;
      this.linkTextView = linkTextView;
      this.listFooterDivider = listFooterDivider;
      this.logoImageView = logoImageView;
   }

   /**
    * Each lookup sits one level deeper than the last and continues only on a non-null result. A
    * null at any depth skips all remaining lookups and falls through to the throw. A found view of
    * the wrong class raises ClassCastException at its cast instead.
    */
   @NonNull
   public static MainScreenBinding3 bind(@NonNull View rootView) {
      int id;
      // id is the only value carried to the error path. For example, if everything through
      // listView is found but mainContainer is null, id still holds the ScrollView's ID and the
      // message names it.
      id = 2131362869;
      ImageButton headerButton1 = (ImageButton)ViewBindings.findChildViewById(rootView, 2131362869);
      if (headerButton1 != null) {
         id = 2131362870;
         ImageButton headerButton2 = (ImageButton)ViewBindings.findChildViewById(rootView, 2131362870);
         if (headerButton2 != null) {
            id = 2131362871;
            ImageButton headerButton3 = (ImageButton)ViewBindings.findChildViewById(rootView, 2131362871);
            if (headerButton3 != null) {
               id = 2131362872;
               ImageButton headerButton4 = (ImageButton)ViewBindings.findChildViewById(rootView, 2131362872);
               if (headerButton4 != null) {
                  id = 2131362873;
                  ImageButton headerButton5 = (ImageButton)ViewBindings.findChildViewById(rootView, 2131362873);
                  if (headerButton5 != null) {
                     id = 2131362874;
                     ImageButton headerButton6 = (ImageButton)ViewBindings.findChildViewById(rootView, 2131362874);
                     if (headerButton6 != null) {
                        id = 2131362875;
                        LinearLayout headerContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131362875);
                        if (headerContainer != null) {
                           id = 2131362876;
                           RelativeLayout listContainer = (RelativeLayout)ViewBindings.findChildViewById(rootView, 2131362876);
                           if (listContainer != null) {
                              id = 2131362877;
                              // Only checked for null and then passed on. ImageListBinding.bind
                              // runs before the next lookup, so any exception it raises propagates
                              // from here and the remaining views are never searched.
                              View listFooterView = ViewBindings.findChildViewById(rootView, 2131362877);
                              if (listFooterView != null) {
                                 ImageListBinding listFooter = ImageListBinding.bind(listFooterView);
                                 id = 2131362879;
                                 ImageView listFooterFirstImageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131362879);
                                 if (listFooterFirstImageView != null) {
                                    id = 2131362882;
                                    ImageView listFooterSecondImageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131362882);
                                    if (listFooterSecondImageView != null) {
                                       id = 2131362886;
                                       ImageView listFooterThirdImageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131362886);
                                       if (listFooterThirdImageView != null) {
                                          id = 2131362887;
                                          SpinKitView listProgressBar = (SpinKitView)ViewBindings.findChildViewById(rootView, 2131362887);
                                          if (listProgressBar != null) {
                                             id = 2131362888;
                                             RecyclerView listView = (RecyclerView)ViewBindings.findChildViewById(rootView, 2131362888);
                                             if (listView != null) {
                                                id = 2131362889;
                                                ScrollView mainContainer = (ScrollView)ViewBindings.findChildViewById(rootView, 2131362889);
                                                if (mainContainer != null) {
                                                   // The root is cast at this depth, not at the start.
                                                   // A missing earlier view therefore yields the
                                                   // missing-view error even if the root is not a
                                                   // CoordinatorLayout. The constructor call casts the
                                                   // root again for rootView.
                                                   CoordinatorLayout rootMainContainer = (CoordinatorLayout)rootView;
                                                   id = 2131362892;
                                                   TextView titleTextView = (TextView)ViewBindings.findChildViewById(rootView, 2131362892);
                                                   if (titleTextView != null) {
                                                      id = 2131362893;
                                                      TextView subtitleTextView = (TextView)ViewBindings.findChildViewById(rootView, 2131362893);
                                                      if (subtitleTextView != null) {
                                                         id = 2131362899;
                                                         TextView listFooterTextView = (TextView)ViewBindings.findChildViewById(rootView, 2131362899);
                                                         if (listFooterTextView != null) {
                                                            id = 2131362900;
                                                            TextView linkTextView = (TextView)ViewBindings.findChildViewById(rootView, 2131362900);
                                                            if (linkTextView != null) {
                                                               id = 2131362901;
                                                               // No cast is applied, consistent with the View-typed
                                                               // field.
                                                               View listFooterDivider = ViewBindings.findChildViewById(rootView, 2131362901);
                                                               if (listFooterDivider != null) {
                                                                  id = 2131362902;
                                                                  ImageView logoImageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131362902);
                                                                  if (logoImageView != null) {
                                                                     // rootView is supplied twice: once cast for rootView
                                                                     // and once as the already-cast rootMainContainer.
                                                                     return new MainScreenBinding3(
                                                                           (CoordinatorLayout)rootView,
                                                                           headerButton1,
                                                                           headerButton2,
                                                                           headerButton3,
                                                                           headerButton4,
                                                                           headerButton5,
                                                                           headerButton6,
                                                                           headerContainer,
                                                                           listContainer,
                                                                           listFooter,
                                                                           listFooterFirstImageView,
                                                                           listFooterSecondImageView,
                                                                           listFooterThirdImageView,
                                                                           listProgressBar,
                                                                           listView,
                                                                           mainContainer,
                                                                           rootMainContainer,
                                                                           titleTextView,
                                                                           subtitleTextView,
                                                                           listFooterTextView,
                                                                           linkTextView,
                                                                           listFooterDivider,
                                                                           logoImageView
                                                                     );
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName converts the numeric ID into a readable package:type/entry name for the
      // message. It throws Resources.NotFoundException if the ID resolves to no resource.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException(("Missing required view with ID: ").concat(missingId));
   }

   @NonNull
   public static MainScreenBinding3 inflate(
         @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
   ) {
      // Inflating with parent but attach false lets parent's layout params apply to the root
      // without adding it. A null parent leaves the root's layout attributes unapplied.
      View root = inflater.inflate(2131558503, parent, false);
      // Attaching is done here instead, so attachToParent true requires a non-null parent.
      if (attachToParent) {
         parent.addView(root);
      }

      // bind runs after any attachment, so the root of the returned binding is already inside
      // parent when attachToParent is true.
      return bind(root);
   }
}
