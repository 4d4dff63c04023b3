/*
 * Binds one tag row; it has no bind method, so the only way to build one is inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaretec.lunadiary.R;

/**
 * Binding for R.layout.tag_item: one saved tag and its remove button.
 */
public final class TagItemBinding {
  private final LinearLayout rootView;

  public final TextView tagText;

  public final ImageButton removeButton;

  private TagItemBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.tagText = rootView.findViewById(R.id.tag_text);
    this.removeButton = rootView.findViewById(R.id.remove_button);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TagItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The cast throws ClassCastException if the layout's root is not a LinearLayout. The row's two
    // views are then looked up with findViewById and are null if absent.
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new TagItemBinding(root);
  }
}
