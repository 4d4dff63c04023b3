/*
 * Binds a stats row whose RelativeLayout root holds text, icon and chart views, giving callers
 * typed fields instead of lookups. bind checks each required child in order and throws with the
 * first missing one's resource name. CompactStatsBinding uses these same child id values with
 * another layout. innerLayout and getRoot refer to the same root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class StatsRowBinding {
  private final RelativeLayout rootView;

  public final ConstraintLayout chartContainer;

  public final TextView detailView;

  /**
   * Same object as rootView; it comes from the root cast in bind, not from a lookup.
   */
  public final RelativeLayout innerLayout;

  public final ImageView arrowIcon;

  public final ImageView iconView;

  public final TextView labelView;

  public final TextView nameView;

  public final ImageView trendIcon;

  public final TextView valueView;

  /**
   * Only bind calls this, after every lookup has succeeded; the cast root arrives both as rootView
   * and as innerLayout.
   */
  private StatsRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView detailView,
      @NonNull TextView labelView, @NonNull TextView nameView,
      @NonNull RelativeLayout innerLayout, @NonNull ConstraintLayout chartContainer,
      @NonNull ImageView arrowIcon, @NonNull ImageView iconView, @NonNull ImageView trendIcon,
      @NonNull TextView valueView) {
    this.rootView = rootView;
    this.detailView = detailView;
    this.labelView = labelView;
    this.nameView = nameView;
    this.innerLayout = innerLayout;
    this.chartContainer = chartContainer;
    this.arrowIcon = arrowIcon;
    this.iconView = iconView;
    this.trendIcon = trendIcon;
    this.valueView = valueView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent only supplies layout params; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(2131558628, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatsRowBinding bind(@NonNull View rootView) {
    // Each missing required child breaks out to the error below.
    int id;
    // After a break, id holds the value of the failed lookup. If the three text views are found
    // but the chart container is not, id is 2131362557.
    missingId: {
      id = 2131362553;
      TextView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = 2131362554;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = 2131362555;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, after the first three
      // lookups have passed.
      RelativeLayout innerLayout = (RelativeLayout) rootView;

      id = 2131362557;
      ConstraintLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = 2131362558;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = 2131362559;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131362560;
      ImageView trendIcon = ViewBindings.findChildViewById(rootView, id);
      if (trendIcon == null) {
        break missingId;
      }

      id = 2131362561;
      TextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // innerLayout fills both the root argument and the innerLayout argument.
      return new StatsRowBinding(innerLayout, detailView, labelView, nameView, innerLayout,
          chartContainer, arrowIcon, iconView, trendIcon, valueView);
    }
    // Reached only by a break; getResourceName throws Resources.NotFoundException if id is
    // unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
