/*
 * Wraps the views of the action_buttons layout in typed public fields so callers can reach them
 * without repeated lookups. inflate builds the layout, adds it to the parent if asked, and passes
 * the root to bind. bind resolves five child ids in a fixed order. It either returns a binding
 * holding all five views or throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaretec.lunadiary.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class ActionButtonsBinding {
    /**
     * Held privately and returned by getRoot; bind casts the view it is given to ConstraintLayout,
     * so a root of any other class fails with a ClassCastException.
     */
    private final ConstraintLayout rootView;

    public final ImageView badgeIcon;

    public final TextView captionText;

    public final ImageView iconView;

    public final MaterialButton primaryButton;

    public final MaterialButton secondaryButton;

    private ActionButtonsBinding(ConstraintLayout rootView, ImageView iconView,
            MaterialButton primaryButton, MaterialButton secondaryButton,
            ImageView badgeIcon, TextView captionText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.badgeIcon = badgeIcon;
        this.captionText = captionText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActionButtonsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding by hand returns the layout's own root, which bind
        // needs, rather than parent; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.action_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActionButtonsBinding bind(View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // Each failed check breaks out with id still holding the id that failed. For example, if
        // btn1 and badge_icon are both absent, the btn1 check fires first and the message names
        // btn1.
        missingId: {
            id = R.id.action_icon_view;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.btn1;
            MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.btn2;
            MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.badge_icon;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            return new ActionButtonsBinding((ConstraintLayout) rootView, iconView, primaryButton,
                    secondaryButton, badgeIcon, captionText);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
