/*
 * Holds the history options sheet's rows, check icons and tags button as fields, each read once by
 * id. The root must be a LinearLayout: inflate casts it, and getRoot returns it with that type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaretec.lunadiary.R;

/**
 * Binding for R.layout.history_menu, the history view-options sheet: three pairs of on/off rows,
 * each row with its check icon, and the saved-tags button.
 */
public final class HistoryMenuBinding {
  private final LinearLayout rootView;

  /**
   * Row containers as found by id. calendarLayout and titleLayout have no matching off-layout
   * field.
   */
  public final View gridLayout, gridOffLayout, listLayout, listOffLayout, calendarLayout, titleLayout;

  /**
   * Check icons, one on and one off for each view mode: grid, list and calendar.
   */
  public final ImageView gridOnIcon, gridOffIcon, listOnIcon, listOffIcon, calendarOnIcon, calendarOffIcon;

  public final TextView extraButton;

  private HistoryMenuBinding(LinearLayout root) {
    rootView = root;
    gridLayout = root.findViewById(R.id.grid_layout);
    gridOffLayout = root.findViewById(R.id.grid_off_layout);
    listLayout = root.findViewById(R.id.list_layout);
    listOffLayout = root.findViewById(R.id.list_off_layout);
    calendarLayout = root.findViewById(R.id.calendar_layout);
    titleLayout = root.findViewById(R.id.title_layout);
    gridOnIcon = root.findViewById(R.id.grid_on_icon);
    gridOffIcon = root.findViewById(R.id.grid_off_icon);
    listOnIcon = root.findViewById(R.id.list_on_icon);
    listOffIcon = root.findViewById(R.id.list_off_icon);
    calendarOnIcon = root.findViewById(R.id.calendar_on_icon);
    calendarOffIcon = root.findViewById(R.id.calendar_off_icon);
    extraButton = root.findViewById(R.id.extra_button);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static HistoryMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params, and attached only when attachToParent is set.
    View root = inflater.inflate(R.layout.history_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws ClassCastException if the history_menu root is not a LinearLayout.
    return new HistoryMenuBinding((LinearLayout) root);
  }
}
