/*
 * Collects the views of a screen whose root is a CoordinatorLayout into one object with typed,
 * non-null fields. inflate turns a fixed layout resource into a view tree and passes its root to
 * bind. bind looks up twenty-one views by ID in a fixed order, with one nested null check per
 * view. One of those views is handed to ImageListBinding.bind, so that included layout's views are
 * bound as part of this binding. The root itself is also exposed as coordinatorRoot. A missing
 * view ends the search with a NullPointerException naming its ID, so a caller never holds a partly
 * filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;

import androidx.viewbinding.ViewBindings;

public final class AltMainScreenBinding {
   /**
    * Holds the CoordinatorLayout passed to bind. coordinatorRoot refers to the same object.
    */
   @NonNull
   private final CoordinatorLayout rootView;

   /**
    * This is the first of six buttons, and bind looks them up before any other view. Their order
    * there decides which one a missing-view error names when several are absent.
    */
   @NonNull
   public final ImageButton button1;

   @NonNull
   public final ImageButton button2;

   @NonNull
   public final ImageButton button3;

   @NonNull
   public final ImageButton button4;

   @NonNull
   public final ImageButton button5;

   @NonNull
   public final ImageButton button6;

   @NonNull
   public final LinearLayout headerLayout;

   @NonNull
   public final ConstraintLayout contentLayout;

   /**
    * This field is a nested binding, not a view. ImageListBinding.bind builds it from the view
    * found at its ID, during this class's bind.
    */
   @NonNull
   public final ImageListBinding toolbarActionsLayout;

   @NonNull
   public final ImageView imageOne;

   @NonNull
   public final ImageView imageTwo;

   @NonNull
   public final ImageView imageThree;

   /**
    * A SpinKitView from the imported spinner library. bind casts the found view to this class, so
    * the layout must use it under this ID.
    */
   @NonNull
   public final SpinKitView loadingIndicator;

   @NonNull
   public final RecyclerView listView;

   @NonNull
   public final ScrollView scrollView;

   /**
    * The same instance as rootView. bind casts it from its argument only after scrollView has been
    * found.
    */
   @NonNull
   public final CoordinatorLayout coordinatorRoot;

   @NonNull
   public final TextView titleText;

   @NonNull
   public final TextView subtitleText;

   @NonNull
   public final TextView statusText;

   @NonNull
   public final TextView footerText;

   /**
    * Typed as plain View, so bind does no cast for it and accepts any view class under that ID.
    */
   @NonNull
   public final View dividerView;

   @NonNull
   public final ImageView logoImage;

   /**
    * Only bind calls this, and only after every lookup has succeeded, so each argument is
    * non-null. The parameter order matches the field order. Many parameters share a type, so
    * swapping two of them still compiles but stores views under the wrong fields.
    */
   private AltMainScreenBinding(
         @NonNull CoordinatorLayout rootView,
         @NonNull ImageButton button1,
         @NonNull ImageButton button2,
         @NonNull ImageButton button3,
         @NonNull ImageButton button4,
         @NonNull ImageButton button5,
         @NonNull ImageButton button6,
         @NonNull LinearLayout headerLayout,
         @NonNull ConstraintLayout contentLayout,
         @NonNull ImageListBinding toolbarActionsLayout,
         @NonNull ImageView imageOne,
         @NonNull ImageView imageTwo,
         @NonNull ImageView imageThree,
         @NonNull SpinKitView loadingIndicator,
         @NonNull RecyclerView listView,
         @NonNull ScrollView scrollView,
         @NonNull CoordinatorLayout coordinatorRoot,
         @NonNull TextView titleText,
         @NonNull TextView subtitleText,
         @NonNull TextView statusText,
         @NonNull TextView footerText,
         @NonNull View dividerView,
         @NonNull ImageView logoImage
   ) {
      this.rootView = rootView;
      this.button1 = button1;
      this.button2 = button2;
      this.button3 = button3;
      this.button4 = button4;
      this.button5 = button5;
      this.button6 = button6;
      this.headerLayout = headerLayout;
      this.contentLayout = contentLayout;
      this.toolbarActionsLayout = toolbarActionsLayout;
      this.imageOne = imageOne;
      this.imageTwo = imageTwo;
      this.imageThree = imageThree;
      this.loadingIndicator = loadingIndicator;
      this.listView = listView;
      this.scrollView = scrollView;
      this.coordinatorRoot = coordinatorRoot;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.statusText = statusText;
      this.footerText = footerText;
      this.dividerView = dividerView;
      this.logoImage = logoImage;
   }

   /**
    * Each nested level looks up one view and goes deeper only when that view is non-null. The
    * first null falls out through every closing brace to the throw at the end. Each found view is
    * also cast to its field's type, so a view of another class under an expected ID throws
    * ClassCastException instead of the missing-view error.
    */
   @NonNull
   public static AltMainScreenBinding bind(@NonNull View rootView) {
      int id;
      // id is reassigned before each lookup and is the only state carried to the error path. For
      // example, if buttons one to five are found and button6 is not, id still holds button6's ID
      // when control reaches the throw.
      id = 2131362869;
      ImageButton button1 = (ImageButton)ViewBindings.findChildViewById(rootView, 2131362869);
      if (button1 != null) {
         id = 2131362870;
         ImageButton button2 = (ImageButton)ViewBindings.findChildViewById(rootView, 2131362870);
         if (button2 != null) {
            id = 2131362871;
            ImageButton button3 = (ImageButton)ViewBindings.findChildViewById(rootView, 2131362871);
            if (button3 != null) {
               id = 2131362872;
               ImageButton button4 = (ImageButton)ViewBindings.findChildViewById(rootView, 2131362872);
               if (button4 != null) {
                  id = 2131362873;
                  ImageButton button5 = (ImageButton)ViewBindings.findChildViewById(rootView, 2131362873);
                  if (button5 != null) {
                     id = 2131362874;
                     ImageButton button6 = (ImageButton)ViewBindings.findChildViewById(rootView, 2131362874);
                     if (button6 != null) {
                        id = 2131362875;
                        LinearLayout headerLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131362875);
                        if (headerLayout != null) {
                           id = 2131362876;
                           ConstraintLayout contentLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, 2131362876);
                           if (contentLayout != null) {
                              id = 2131362877;
                              // Kept as a plain View because it is only passed on.
                              // ImageListBinding.bind runs right after this check and before
                              // imageOne is looked up, so anything it throws propagates from here
                              // and no later lookup happens.
                              View toolbarActionsLayoutView = ViewBindings.findChildViewById(rootView, 2131362877);
                              if (toolbarActionsLayoutView != null) {
                                 ImageListBinding toolbarActionsLayout = ImageListBinding.bind(toolbarActionsLayoutView);
                                 id = 2131362879;
                                 ImageView imageOne = (ImageView)ViewBindings.findChildViewById(rootView, 2131362879);
                                 if (imageOne != null) {
                                    id = 2131362882;
                                    ImageView imageTwo = (ImageView)ViewBindings.findChildViewById(rootView, 2131362882);
                                    if (imageTwo != null) {
                                       id = 2131362886;
                                       ImageView imageThree = (ImageView)ViewBindings.findChildViewById(rootView, 2131362886);
                                       if (imageThree != null) {
                                          id = 2131362887;
                                          SpinKitView loadingIndicator = (SpinKitView)ViewBindings.findChildViewById(rootView, 2131362887);
                                          if (loadingIndicator != null) {
                                             id = 2131362888;
                                             RecyclerView listView = (RecyclerView)ViewBindings.findChildViewById(rootView, 2131362888);
                                             if (listView != null) {
                                                id = 2131362889;
                                                ScrollView scrollView = (ScrollView)ViewBindings.findChildViewById(rootView, 2131362889);
                                                if (scrollView != null) {
                                                   // The root is cast only at this depth. If an earlier
                                                   // view is missing, the missing-view error is thrown
                                                   // before a non-CoordinatorLayout root could cause a
                                                   // ClassCastException. The constructor call below
                                                   // casts the same object again for rootView.
                                                   CoordinatorLayout coordinatorRoot = (CoordinatorLayout)rootView;
                                                   id = 2131362892;
                                                   TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, 2131362892);
                                                   if (titleText != null) {
                                                      id = 2131362893;
                                                      TextView subtitleText = (TextView)ViewBindings.findChildViewById(rootView, 2131362893);
                                                      if (subtitleText != null) {
                                                         id = 2131362899;
                                                         TextView statusText = (TextView)ViewBindings.findChildViewById(rootView, 2131362899);
                                                         if (statusText != null) {
                                                            id = 2131362900;
                                                            TextView footerText = (TextView)ViewBindings.findChildViewById(rootView, 2131362900);
                                                            if (footerText != null) {
                                                               id = 2131362901;
                                                               // No cast, which matches the View-typed field.
                                                               View dividerView = ViewBindings.findChildViewById(rootView, 2131362901);
                                                               if (dividerView != null) {
                                                                  id = 2131362902;
                                                                  ImageView logoImage = (ImageView)ViewBindings.findChildViewById(rootView, 2131362902);
                                                                  if (logoImage != null) {
                                                                     // The root is passed twice, once as rootView and
                                                                     // once as coordinatorRoot.
                                                                     return new AltMainScreenBinding(
                                                                           (CoordinatorLayout)rootView,
                                                                           button1,
                                                                           button2,
                                                                           button3,
                                                                           button4,
                                                                           button5,
                                                                           button6,
                                                                           headerLayout,
                                                                           contentLayout,
                                                                           toolbarActionsLayout,
                                                                           imageOne,
                                                                           imageTwo,
                                                                           imageThree,
                                                                           loadingIndicator,
                                                                           listView,
                                                                           scrollView,
                                                                           coordinatorRoot,
                                                                           titleText,
                                                                           subtitleText,
                                                                           statusText,
                                                                           footerText,
                                                                           dividerView,
                                                                           logoImage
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

      // getResourceName turns the numeric ID into its package:type/entry name so the message is
      // readable. It throws Resources.NotFoundException if no resource has that ID.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException(("Missing required view with ID: ").concat(missingId));
   }

   @NonNull
   public static AltMainScreenBinding inflate(
         @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
   ) {
      // parent is given to the inflater with attach false, so the root gets layout params
      // generated for parent without being added to it. With a null parent, the root's layout
      // attributes are not turned into layout params.
      View root = inflater.inflate(2131558504, parent, false);
      // The explicit addView does the attaching, so parent must be non-null whenever
      // attachToParent is true.
      if (attachToParent) {
         parent.addView(root);
      }

      // bind runs after attachment, so when attachToParent is true the returned binding's root is
      // already a child of parent.
      return bind(root);
   }
}
