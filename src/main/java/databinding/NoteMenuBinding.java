/*
 * Holds the note sheet's title, divider, auto-play icon and four action rows, each found by id
 * once under a LinearLayout root.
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
 * Binding for R.layout.note_menu, the note page's sheet: the music title with its auto-play icon,
 * and the edit, settings, save-image and delete rows.
 */
public final class NoteMenuBinding {
  private final LinearLayout rootView;

  public final TextView titleText, editItem, copyItem, moveItem, deleteItem;

  public final View titleDivider;

  public final ImageView autoPlayIcon;

  private NoteMenuBinding(LinearLayout root) {
    rootView = root;
    // A missing id leaves its field null; nothing here checks.
    titleText = root.findViewById(R.id.menu_title);
    titleDivider = root.findViewById(R.id.menu_title_divider);
    autoPlayIcon = root.findViewById(R.id.menu_auto_play);
    editItem = root.findViewById(R.id.menu_modify);
    // copyItem holds the menu_settings view, and moveItem holds the menu_screenshot view.
    copyItem = root.findViewById(R.id.menu_settings);
    moveItem = root.findViewById(R.id.menu_screenshot);
    deleteItem = root.findViewById(R.id.menu_delete);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static NoteMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The cast requires the note_menu root to be a LinearLayout.
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.note_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new NoteMenuBinding(root);
  }
}
