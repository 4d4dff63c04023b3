/*
 * Gives typed access to every required view of a screen layout, including an included image list
 * that gets its own binding object. inflate creates the tree and calls bind, which looks up each
 * child by id in a fixed order. bind also wraps the included view with ImageListBinding.bind and
 * casts the root for both rootView and coordinatorLayout. It calls the private constructor only
 * after every lookup has succeeded; the first missing view aborts with an exception naming its
 * resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;

import androidx.viewbinding.ViewBindings;

public final class MainScreenBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton actionButton1;

  @NonNull
  public final ImageButton actionButton2;

  @NonNull
  public final ImageButton actionButton3;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ConstraintLayout container1;

  @NonNull
  public final ConstraintLayout container2;

  @NonNull
  public final ConstraintLayout container3;

  @NonNull
  public final ConstraintLayout container4;

  /**
   * Not a child lookup: bind assigns the root itself here, so this field and getRoot return the
   * same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Typed as plain View, so a view of any class with this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout formLayout;

  /**
   * Holds the ImageListBinding that bind builds from the view found under this id, rather than
   * that view itself.
   */
  @NonNull
  public final ImageListBinding imageList;

  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final EditText inputName;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image10;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final ImageView image5;

  @NonNull
  public final ImageView image6;

  @NonNull
  public final ImageView image7;

  @NonNull
  public final ImageView image8;

  @NonNull
  public final ImageView image9;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final SpinKitView loadingView;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final RecyclerView gridView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  /**
   * Thirty-seven parameters arrive in an order unlike the field declarations, with many of one
   * type (eleven ImageViews, six ImageButtons, five TextViews). bind must pass its arguments in
   * exactly this sequence, since a swap between same-typed views compiles without error.
   */
  private MainScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView headerIcon,
      @NonNull ImageButton backButton, @NonNull ImageView image1, @NonNull ImageView image2,
      @NonNull ImageButton menuButton, @NonNull ImageButton searchButton,
      @NonNull ImageView image3, @NonNull ImageView image4, @NonNull ImageView image5,
      @NonNull ImageView image6, @NonNull ImageButton actionButton1,
      @NonNull ImageButton actionButton2, @NonNull ImageButton actionButton3,
      @NonNull EditText inputName, @NonNull EditText inputEmail,
      @NonNull ConstraintLayout container1, @NonNull ConstraintLayout container2,
      @NonNull RelativeLayout formLayout, @NonNull ImageListBinding imageList,
      @NonNull ConstraintLayout container3, @NonNull ConstraintLayout container4,
      @NonNull ImageView image7, @NonNull ImageView image8, @NonNull ImageView image9,
      @NonNull ImageView image10, @NonNull RecyclerView listView,
      @NonNull SpinKitView loadingView, @NonNull RecyclerView gridView,
      @NonNull ScrollView scrollView, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView text4, @NonNull TextView text5, @NonNull View divider) {
    this.rootView = rootView;
    this.headerIcon = headerIcon;
    this.backButton = backButton;
    this.image1 = image1;
    this.image2 = image2;
    this.menuButton = menuButton;
    this.searchButton = searchButton;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.image6 = image6;
    this.actionButton1 = actionButton1;
    this.actionButton2 = actionButton2;
    this.actionButton3 = actionButton3;
    this.inputName = inputName;
    this.inputEmail = inputEmail;
    this.container1 = container1;
    this.container2 = container2;
    this.formLayout = formLayout;
    this.imageList = imageList;
    this.container3 = container3;
    this.container4 = container4;
    this.image7 = image7;
    this.image8 = image8;
    this.image9 = image9;
    this.image10 = image10;
    this.listView = listView;
    this.loadingView = loadingView;
    this.gridView = gridView;
    this.scrollView = scrollView;
    this.coordinatorLayout = coordinatorLayout;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.divider = divider;
  }

  /**
   * Returns the CoordinatorLayout root, the view to add to a hierarchy or set as a content view.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater can still derive layout params from parent without
    // adding the view. The explicit addView below then attaches it, and that requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(2131558579, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search the root's descendants but not the root, so the two fields that are the root
   * come from casts. Each result's type is inferred from its assignment, so a view of another
   * class fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // break missingId leaves the block with id still holding the failed lookup's value, skipping
    // the remaining lookups and the constructor call. If searchButton is absent, for instance, the
    // message names searchButton's entry and the EditText lookups never run.
    missingId: {
      id = 2131363387;
      ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = 2131363388;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = 2131363389;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = 2131363390;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = 2131363391;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = 2131363392;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = 2131363393;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = 2131363394;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = 2131363395;
      ImageView image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = 2131363396;
      ImageView image6 = ViewBindings.findChildViewById(rootView, id);
      if (image6 == null) {
        break missingId;
      }

      id = 2131363397;
      ImageButton actionButton1 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton1 == null) {
        break missingId;
      }

      id = 2131363398;
      ImageButton actionButton2 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton2 == null) {
        break missingId;
      }

      id = 2131363399;
      ImageButton actionButton3 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton3 == null) {
        break missingId;
      }

      id = 2131363400;
      EditText inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = 2131363401;
      EditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = 2131363402;
      ConstraintLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = 2131363403;
      ConstraintLayout container2 = ViewBindings.findChildViewById(rootView, id);
      if (container2 == null) {
        break missingId;
      }

      id = 2131363404;
      RelativeLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = 2131363405;
      // Fetched as a plain View and checked only for presence; the typed wrapper is built on the
      // next line from this view.
      View imageList = ViewBindings.findChildViewById(rootView, id);
      if (imageList == null) {
        break missingId;
      }
      // If ImageListBinding.bind throws, the exception leaves this method directly, bypassing the
      // missingId error path and every lookup after this one.
      ImageListBinding binding_imageList = ImageListBinding.bind(imageList);

      id = 2131363406;
      ConstraintLayout container3 = ViewBindings.findChildViewById(rootView, id);
      if (container3 == null) {
        break missingId;
      }

      id = 2131363407;
      ConstraintLayout container4 = ViewBindings.findChildViewById(rootView, id);
      if (container4 == null) {
        break missingId;
      }

      id = 2131363408;
      ImageView image7 = ViewBindings.findChildViewById(rootView, id);
      if (image7 == null) {
        break missingId;
      }

      id = 2131363409;
      ImageView image8 = ViewBindings.findChildViewById(rootView, id);
      if (image8 == null) {
        break missingId;
      }

      id = 2131363410;
      ImageView image9 = ViewBindings.findChildViewById(rootView, id);
      if (image9 == null) {
        break missingId;
      }

      id = 2131363411;
      ImageView image10 = ViewBindings.findChildViewById(rootView, id);
      if (image10 == null) {
        break missingId;
      }

      id = 2131363412;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = 2131363413;
      SpinKitView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = 2131363414;
      RecyclerView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = 2131363415;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast leaves id untouched and needs no lookup. A root that is not a CoordinatorLayout
      // throws ClassCastException here rather than the missing-view error.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
      id = 2131363417;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = 2131363418;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = 2131363419;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = 2131363420;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = 2131363421;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = 2131363422;
      // Last required lookup; the binding is built only once it succeeds.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // rootView and coordinatorLayout receive the same root object, and the argument order tracks
      // the constructor's parameter list.
      return new MainScreenBinding((CoordinatorLayout) rootView, headerIcon, backButton, image1,
          image2, menuButton, searchButton, image3, image4, image5, image6, actionButton1,
          actionButton2, actionButton3, inputName, inputEmail, container1, container2, formLayout,
          binding_imageList, container3, container4, image7, image8, image9, image10, listView,
          loadingView, gridView, scrollView, coordinatorLayout, text1, text2, text3, text4, text5,
          divider);
    }
    // Reached only via a break, so id names the first absent view; getResourceName supplies its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partly filled binding, so no instance ever holds a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
