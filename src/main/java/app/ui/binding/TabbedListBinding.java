/*
 * Binds a screen layout holding a tab bar, two RecyclerViews, an image and a title text under a
 * CoordinatorLayout root. inflate builds the tree and passes its root to bind. bind casts the
 * root, looks up the five children by id in order, and either returns a binding holding all of
 * them or throws a NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

public final class TabbedListBinding {

  @NonNull private final CoordinatorLayout rootView;
  /**
   * Same instance as rootView, exposed publicly while rootView is reached through getRoot.
   */
  @NonNull public final CoordinatorLayout contentRoot;
  @NonNull public final ImageView emptyIcon;
  /**
   * The binding only hands out both lists; adapters and layout managers are left to the caller.
   */
  @NonNull public final RecyclerView recyclerViewPrimary;
  @NonNull public final RecyclerView recyclerViewSecondary;
  @NonNull public final TabLayout tabs;
  @NonNull public final TextView titleText;

  private TabbedListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout contentRoot, @NonNull ImageView emptyIcon,
      @NonNull RecyclerView recyclerViewPrimary, @NonNull RecyclerView recyclerViewSecondary,
      @NonNull TabLayout tabs, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.emptyIcon = emptyIcon;
    this.recyclerViewPrimary = recyclerViewPrimary;
    this.recyclerViewSecondary = recyclerViewSecondary;
    this.tabs = tabs;
    this.titleText = titleText;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root even when a
    // parent is given. The parent then only supplies layout parameters and is joined afterwards if
    // attachToParent is true.
    View root = inflater.inflate(2131558499, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbedListBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root is cast first, so a wrong root type throws ClassCastException before any child is
      // checked.
      CoordinatorLayout contentRoot = (CoordinatorLayout) rootView;

      id = 2131362729;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = 2131362730;
      RecyclerView recyclerViewPrimary = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPrimary == null) {
        break missingId;
      }

      id = 2131362731;
      RecyclerView recyclerViewSecondary = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSecondary == null) {
        break missingId;
      }

      id = 2131362732;
      // The view type is checked only at the assignment, so a child with this id that is not a
      // TabLayout throws ClassCastException instead of being reported missing.
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = 2131362733;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new TabbedListBinding((CoordinatorLayout) rootView, contentRoot, emptyIcon,
          recyclerViewPrimary, recyclerViewSecondary, tabs, titleText);
    }
    // id holds the lookup that broke out. For example, a missing tabs view is named after the
    // image and both lists were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
