/*
 * Wraps the list_tabs layout in typed view references: a heading, a toolbar with an icon, two
 * RecyclerViews with their titles, a TabLayout and a divider. inflate creates the tree and passes
 * it to bind. bind casts the root as body, then checks ten children in a fixed order, and either
 * builds the binding or throws naming the first absent id. All fields are final and set only in
 * the private constructor.
 */
package app.ui.binding;

import com.quaretec.lunadiary.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

public final class ListTabsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root ConstraintLayout; no lookup produces it.
   */
  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  /**
   * Found under the list_tab_layout id, not an id matching the field name.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView firstTitle;

  @NonNull
  public final TextView secondTitle;

  /**
   * Typed as plain View, so any view class under the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  private ListTabsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout body,
      @NonNull ConstraintLayout content, @NonNull TextView heading,
      @NonNull ConstraintLayout toolbar, @NonNull ImageView icon,
      @NonNull RecyclerView firstList, @NonNull RecyclerView secondList,
      @NonNull TabLayout tabs, @NonNull TextView firstTitle, @NonNull TextView secondTitle,
      @NonNull View divider) {
    this.rootView = rootView;
    this.body = body;
    this.content = content;
    this.heading = heading;
    this.toolbar = toolbar;
    this.icon = icon;
    this.firstList = firstList;
    this.secondList = secondList;
    this.tabs = tabs;
    this.firstTitle = firstTitle;
    this.secondTitle = secondTitle;
    this.divider = divider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so the parent's layout parameters still apply. When attachToParent
   * is true the view is added here, which needs a non-null parent.
   */
  @NonNull
  public static ListTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListTabsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A null result at any step jumps to the code after this block; id then names the step that
    // failed.
    missingId: {
      // The cast runs before any lookup. A root that is not a ConstraintLayout therefore throws
      // ClassCastException at once, never the missing-view message.
      ConstraintLayout body = (ConstraintLayout) rootView;

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.first_list;
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = R.id.second_list;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = R.id.list_tab_layout;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.first_title;
      TextView firstTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstTitle == null) {
        break missingId;
      }

      id = R.id.second_title;
      TextView secondTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Only reached when all ten lookups succeeded; the root appears as both rootView and body.
      return new ListTabsBinding((ConstraintLayout) rootView, body, content, heading, toolbar, icon,
          firstList, secondList, tabs, firstTitle, secondTitle, divider);
    }
    // The resource name, such as package:id/divider, makes the exception identify the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
