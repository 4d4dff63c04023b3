/*
 * Holds one carousel item's icon, name and check box, looked up once by findViewById in the
 * private constructor. inflate and bind both go through that constructor, and an absent id leaves
 * its field null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaretec.lunadiary.R;

/**
 * Binding for star_sign_item, one star sign in the carousel.
 */
public final class StarSignItemBinding {
    private final View rootView;

    public final ImageView iconView;
    public final TextView nameText;
    public final CheckBox checkBox;

    private StarSignItemBinding(View rootView) {
        this.rootView = rootView;
        iconView = rootView.findViewById(R.id.icon_view);
        nameText = rootView.findViewById(R.id.name_text);
        // The id name_text is also used by StarSignBinding, but these lookups search only this
        // item's subtree, so the two do not clash.
        checkBox = rootView.findViewById(R.id.check_box);
    }

    public View getRoot() {
        return rootView;
    }

    public static StarSignItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.star_sign_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StarSignItemBinding bind(View rootView) {
        return new StarSignItemBinding(rootView);
    }
}
