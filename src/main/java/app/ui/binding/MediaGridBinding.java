/*
 * Binds ten child views of the media_grid layout to typed fields: two RelativeLayout panels, seven
 * ImageViews and a TextView. inflate builds the layout and delegates to bind. bind resolves the
 * ids in a fixed order and throws a NullPointerException naming the first absent one. The
 * ConstraintLayout root is kept for getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaretec.lunadiary.R;

import androidx.viewbinding.ViewBindings;

public final class MediaGridBinding {
    private final ConstraintLayout rootView;

    /**
     * The icon fields are declared in alphabetical order, but bind fills them from first_icon
     * through seventh_icon in numeric order.
     */
    public final ImageView fifthIcon;

    public final ImageView firstIcon;

    /**
     * firstPanel and secondPanel are RelativeLayout children; a view of another class under these
     * ids throws ClassCastException during bind.
     */
    public final RelativeLayout firstPanel;

    public final ImageView fourthIcon;

    public final ImageView secondIcon;

    public final RelativeLayout secondPanel;

    public final ImageView seventhIcon;

    public final ImageView sixthIcon;

    public final TextView titleText;

    public final ImageView thirdIcon;

    /**
     * Arguments are positional: two panels, then icons one to seven, then the title. Seven
     * consecutive ImageView parameters make a misordered call compile without error.
     */
    private MediaGridBinding(ConstraintLayout rootView, RelativeLayout firstPanel,
            RelativeLayout secondPanel, ImageView firstIcon,
            ImageView secondIcon, ImageView thirdIcon,
            ImageView fourthIcon, ImageView fifthIcon,
            ImageView sixthIcon, ImageView seventhIcon,
            TextView titleText) {
        this.rootView = rootView;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.sixthIcon = sixthIcon;
        this.seventhIcon = seventhIcon;
        this.titleText = titleText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MediaGridBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflated root, not parent, is passed to bind; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.media_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MediaGridBinding bind(View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // Any failed lookup breaks here with id still set to that view, and no later lookup runs.
        missingId: {
            // The panels are checked before the icons, so a layout lacking both second_panel and
            // first_icon reports second_panel.
            id = R.id.first_panel;
            RelativeLayout firstPanel = ViewBindings.findChildViewById(rootView, id);
            if (firstPanel == null) {
                break missingId;
            }

            id = R.id.second_panel;
            RelativeLayout secondPanel = ViewBindings.findChildViewById(rootView, id);
            if (secondPanel == null) {
                break missingId;
            }

            id = R.id.first_icon;
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = R.id.second_icon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = R.id.third_icon;
            ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = R.id.fourth_icon;
            ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
            if (fourthIcon == null) {
                break missingId;
            }

            id = R.id.fifth_icon;
            ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
            if (fifthIcon == null) {
                break missingId;
            }

            id = R.id.sixth_icon;
            ImageView sixthIcon = ViewBindings.findChildViewById(rootView, id);
            if (sixthIcon == null) {
                break missingId;
            }

            id = R.id.seventh_icon;
            ImageView seventhIcon = ViewBindings.findChildViewById(rootView, id);
            if (seventhIcon == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Runs only when all ten views were found; the root is cast to ConstraintLayout here.
            return new MediaGridBinding((ConstraintLayout) rootView, firstPanel, secondPanel,
                    firstIcon, secondIcon, thirdIcon, fourthIcon, fifthIcon, sixthIcon,
                    seventhIcon, titleText);
        }
        // Converts the failing id to its resource name so the message shows which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
