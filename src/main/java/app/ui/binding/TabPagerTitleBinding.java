/*
 * Binds the tab_pager_title layout to typed references: an icon, a ViewPager2, a TabLayout and a
 * title text, with the root exposed as content. inflate builds the tree and passes it to bind.
 * bind casts the root first, then checks the four title-prefixed ids in order. It either
 * constructs the binding or throws naming the first missing id.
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
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerTitleBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root view; changing the root type in the layout affects this field too.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView title;

  private TabPagerTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull ImageView icon, @NonNull ViewPager2 pager,
      @NonNull TabLayout tabs, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.icon = icon;
    this.pager = pager;
    this.tabs = tabs;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached so the parent's layout parameters apply. It attaches afterwards only if
   * attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static TabPagerTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_pager_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerTitleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any id is checked.
      ConstraintLayout content = (ConstraintLayout) rootView;

      // The ids carry a title_ prefix that the field names drop; a renamed id must be changed
      // here, not in the field.
      id = R.id.title_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title_pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.title_tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TabPagerTitleBinding((ConstraintLayout) rootView, content, icon, pager, tabs,
          title);
    }
    // For example, a missing title_pager view yields a message ending in package:id/title_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
