/*
 * Binds a ConstraintLayout-rooted layout holding a button, containers, images, two RecyclerViews,
 * a ShimmerFrameLayout, a HorizontalScrollView and five labels. inflate creates the tree from a
 * fixed layout resource and hands it to bind. bind looks up each child by id in a fixed order and
 * throws with the resource name of the first one absent; otherwise it passes them all to the
 * private constructor. The contentContainer field is the root itself rather than a looked-up
 * child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Fields are final and set only by the private constructor, so each instance stays tied to the one
 * tree that bind received.
 */
public final class ShimmerListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final LinearLayout linksLayout;

  /**
   * Refers to the root view, the same object getRoot returns, since bind fills it from a cast of
   * the root.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final ConstraintLayout footerContainer;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  /**
   * Both RecyclerViews are required: bind fails if either id is absent, so an instance never holds
   * a missing list.
   */
  @NonNull
  public final RecyclerView firstRecyclerView;

  @NonNull
  public final RecyclerView secondRecyclerView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final HorizontalScrollView scrollView;

  /**
   * labelText1 to labelText5 come from five consecutive ids, looked up in ascending order at the
   * end of bind.
   */
  @NonNull
  public final TextView labelText1;

  @NonNull
  public final TextView labelText2;

  @NonNull
  public final TextView labelText3;

  @NonNull
  public final TextView labelText4;

  @NonNull
  public final TextView labelText5;

  /**
   * Many of these positional parameters share a type; the call in bind must list the views in
   * exactly this order, since a swap would still compile.
   */
  private ShimmerListBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull ConstraintLayout headerContainer, @NonNull LinearLayout linksLayout,
      @NonNull ConstraintLayout contentContainer, @NonNull ConstraintLayout footerContainer,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull ImageView thirdImage, @NonNull RecyclerView firstRecyclerView,
      @NonNull RecyclerView secondRecyclerView, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull HorizontalScrollView scrollView, @NonNull TextView labelText1,
      @NonNull TextView labelText2, @NonNull TextView labelText3, @NonNull TextView labelText4,
      @NonNull TextView labelText5) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.headerContainer = headerContainer;
    this.linksLayout = linksLayout;
    this.contentContainer = contentContainer;
    this.footerContainer = footerContainer;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.firstRecyclerView = firstRecyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.shimmerLayout = shimmerLayout;
    this.scrollView = scrollView;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
    this.labelText5 = labelText5;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, otherwise parent.addView throws
   * NullPointerException; a missing view is then reported by bind after the root may already be in
   * parent.
   */
  @NonNull
  public static ShimmerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated root instead of parent, while parent, if given,
    // still supplies the root's layout params.
    View root = inflater.inflate(2131558502, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of lookups decides the error: if linksLayout and footerContainer were both absent,
   * id would hold the linksLayout value when the block is left, so only that name is reported.
   */
  @NonNull
  public static ShimmerListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Success returns from inside this labelled block; only a break on a null lookup reaches the
    // code after it.
    missingId: {
      id = 2131362780;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131362781;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = 2131362782;
      LinearLayout linksLayout = ViewBindings.findChildViewById(rootView, id);
      if (linksLayout == null) {
        break missingId;
      }

      // Cast without changing id; a root that is not a ConstraintLayout throws ClassCastException
      // here, after the first three lookups have passed.
      ConstraintLayout contentContainer = (ConstraintLayout) rootView;

      id = 2131362784;
      ConstraintLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = 2131362785;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131362786;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131362787;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131362788;
      RecyclerView firstRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (firstRecyclerView == null) {
        break missingId;
      }

      id = 2131362789;
      RecyclerView secondRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secondRecyclerView == null) {
        break missingId;
      }

      id = 2131362790;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = 2131362791;
      // The view at this id must be a HorizontalScrollView; another class throws
      // ClassCastException on assignment instead of breaking out.
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131362792;
      TextView labelText1 = ViewBindings.findChildViewById(rootView, id);
      if (labelText1 == null) {
        break missingId;
      }

      id = 2131362793;
      TextView labelText2 = ViewBindings.findChildViewById(rootView, id);
      if (labelText2 == null) {
        break missingId;
      }

      id = 2131362794;
      TextView labelText3 = ViewBindings.findChildViewById(rootView, id);
      if (labelText3 == null) {
        break missingId;
      }

      id = 2131362795;
      TextView labelText4 = ViewBindings.findChildViewById(rootView, id);
      if (labelText4 == null) {
        break missingId;
      }

      id = 2131362796;
      TextView labelText5 = ViewBindings.findChildViewById(rootView, id);
      if (labelText5 == null) {
        break missingId;
      }

      // The root is cast again for the first slot, so rootView and contentContainer hold the same
      // object.
      return new ShimmerListBinding((ConstraintLayout) rootView, actionButton, headerContainer,
          linksLayout, contentContainer, footerContainer, firstImage, secondImage, thirdImage,
          firstRecyclerView, secondRecyclerView, shimmerLayout, scrollView, labelText1, labelText2,
          labelText3, labelText4, labelText5);
    }
    // getResourceName turns the saved id into its resource name and throws
    // Resources.NotFoundException if the resources do not know it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
