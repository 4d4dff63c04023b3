/*
 * Holds one font row's name text and check mark, each looked up by id when the row is inflated.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quaretec.lunadiary.R;

/** Binding for R.layout.layout_font_item, one row of the font list. */
public final class FontItemBinding implements ViewBinding {
    private final View rootView;
    public final TextView fontName;
    public final View checkIcon;

    /**
     * No null checks here: a row layout without these ids yields null fields.
     */
    private FontItemBinding(View rootView) {
        this.rootView = rootView;
        fontName = rootView.findViewById(R.id.font_item_text_view);
        checkIcon = rootView.findViewById(R.id.font_item_selected_image_view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FontItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Takes layout params from parent and adds the row only on request, so a RecyclerView can
        // pass false and add the row itself.
        View root = inflater.inflate(R.layout.layout_font_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FontItemBinding(root);
    }
}
