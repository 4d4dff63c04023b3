/*
 * Binds the ten child views of the detail_card layout to typed public fields. inflate creates the
 * layout and hands its root to bind, which looks up each id in a fixed order. bind returns a
 * complete binding or throws a NullPointerException naming the first absent id. The root is kept
 * privately as a ConstraintLayout and returned by getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaretec.lunadiary.R;

import androidx.viewbinding.ViewBindings;

public final class DetailCardBinding {
    private final ConstraintLayout rootView;

    /**
     * dividerTop and dividerBottom are typed as plain View, so a view of any class under those ids
     * satisfies the lookup.
     */
    public final View dividerBottom;

    public final View dividerTop;

    public final ImageView centerIcon;

    public final TextView footerText;

    /**
     * firstRow and secondRow are ConstraintLayout children found by id; they are separate objects
     * from the root.
     */
    public final ConstraintLayout firstRow;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final ConstraintLayout secondRow;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * Arguments are positional in lookup order. Three are TextViews, three ImageViews and two
     * ConstraintLayouts, so a swap of same-typed arguments would compile silently.
     */
    private DetailCardBinding(ConstraintLayout rootView, TextView titleText,
            TextView subtitleText, ConstraintLayout firstRow,
            ConstraintLayout secondRow, ImageView leftIcon,
            ImageView centerIcon, ImageView rightIcon,
            TextView footerText, View dividerTop, View dividerBottom) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.leftIcon = leftIcon;
        this.centerIcon = centerIcon;
        this.rightIcon = rightIcon;
        this.footerText = footerText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DetailCardBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The root is added to parent only when attachToParent is true, and parent must then be
        // non-null; the inflated root is what goes to bind.
        View root = inflater.inflate(R.layout.detail_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DetailCardBinding bind(View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // Any null lookup breaks here with id still set to the failing view, skipping the
        // remaining lookups and the constructor.
        missingId: {
            id = R.id.detail_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.first_row;
            // The generic lookup's result is cast on assignment, so a view with this id that is
            // not a ConstraintLayout throws ClassCastException rather than being treated as
            // absent.
            ConstraintLayout firstRow = ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }

            id = R.id.second_row;
            ConstraintLayout secondRow = ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }

            id = R.id.left_icon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.center_icon;
            ImageView centerIcon = ViewBindings.findChildViewById(rootView, id);
            if (centerIcon == null) {
                break missingId;
            }

            id = R.id.right_icon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.divider_top;
            View dividerTop = ViewBindings.findChildViewById(rootView, id);
            if (dividerTop == null) {
                break missingId;
            }

            id = R.id.divider_bottom;
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) {
                break missingId;
            }

            // Runs only after all ten lookups succeed; the root is cast to ConstraintLayout here.
            return new DetailCardBinding((ConstraintLayout) rootView, titleText, subtitleText,
                    firstRow, secondRow, leftIcon, centerIcon, rightIcon, footerText, dividerTop,
                    dividerBottom);
        }
        // The exception message names the first id in lookup order that was not found, e.g.
        // second_row if both second_row and footer_text are absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
