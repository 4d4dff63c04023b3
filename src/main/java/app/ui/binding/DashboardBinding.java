/*
 * Binds the dashboard layout's eighteen child views to typed public fields, with the root kept
 * apart and returned by getRoot. inflate creates the layout from R.layout.dashboard and delegates
 * to bind. bind looks each id up in a fixed order and stops at the first one that is absent. It
 * then throws a NullPointerException carrying that id's resource name, so a binding exists only
 * when every view was found. The fields are final and are set once, in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.quaretec.lunadiary.R;

import androidx.viewbinding.ViewBindings;

public final class DashboardBinding {
    /**
     * Root passed to bind, cast to ConstraintLayout; getRoot returns it, and it is distinct from
     * bodyLayout, which is a child found by id.
     */
    private final ConstraintLayout rootView;

    public final ConstraintLayout bodyLayout;

    public final Button actionButton;

    public final ImageView bottomIcon;

    public final ImageView footerIcon;

    public final ImageView middleIcon;

    public final RecyclerView listView;

    public final RoundCornerProgressBar progressBar;

    public final TextView headerText;

    /**
     * statusText1 through statusText9 are nine separate TextView fields, each filled from its own
     * status_text_N id.
     */
    public final TextView statusText1;

    public final TextView statusText2;

    public final TextView statusText3;

    public final TextView statusText4;

    public final TextView statusText5;

    public final TextView statusText6;

    public final TextView statusText7;

    public final TextView statusText8;

    public final TextView statusText9;

    public final ImageView topIcon;

    /**
     * Parameters are positional and follow bind's lookup order, not the field declaration order.
     * Because ten of them are TextViews, swapping two would still compile but would wire the wrong
     * view to a field, so bind's call must match this list exactly.
     */
    private DashboardBinding(ConstraintLayout rootView, Button actionButton,
            TextView headerText, ConstraintLayout bodyLayout,
            ImageView topIcon, ImageView middleIcon,
            ImageView bottomIcon, ImageView footerIcon,
            RecyclerView listView, RoundCornerProgressBar progressBar,
            TextView statusText1, TextView statusText2,
            TextView statusText3, TextView statusText4,
            TextView statusText5, TextView statusText6,
            TextView statusText7, TextView statusText8,
            TextView statusText9) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.headerText = headerText;
        this.bodyLayout = bodyLayout;
        this.topIcon = topIcon;
        this.middleIcon = middleIcon;
        this.bottomIcon = bottomIcon;
        this.footerIcon = footerIcon;
        this.listView = listView;
        this.progressBar = progressBar;
        this.statusText1 = statusText1;
        this.statusText2 = statusText2;
        this.statusText3 = statusText3;
        this.statusText4 = statusText4;
        this.statusText5 = statusText5;
        this.statusText6 = statusText6;
        this.statusText7 = statusText7;
        this.statusText8 = statusText8;
        this.statusText9 = statusText9;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DashboardBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attach is false here so the call returns the dashboard root itself; when attachToParent
        // is true the root is added to parent afterwards, which requires a non-null parent.
        View root = inflater.inflate(R.layout.dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DashboardBinding bind(View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // All eighteen lookups share this labeled block; any null breaks to the throw below with
        // id set to the view that failed, and later lookups are skipped.
        missingId: {
            id = R.id.action_button;
            // findChildViewById is generic and the assignment casts its result, so a view with
            // this id but an incompatible class throws ClassCastException instead of returning
            // null.
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.header_text;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.body_layout;
            ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            id = R.id.top_icon;
            ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
            if (topIcon == null) {
                break missingId;
            }

            id = R.id.middle_icon;
            ImageView middleIcon = ViewBindings.findChildViewById(rootView, id);
            if (middleIcon == null) {
                break missingId;
            }

            id = R.id.bottom_icon;
            ImageView bottomIcon = ViewBindings.findChildViewById(rootView, id);
            if (bottomIcon == null) {
                break missingId;
            }

            id = R.id.footer_icon;
            ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
            if (footerIcon == null) {
                break missingId;
            }

            id = R.id.list_view;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // Typed as the library's RoundCornerProgressBar, so the layout must declare that class
            // (or a subclass) under this id.
            id = R.id.dashboard_progress_bar;
            RoundCornerProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The nine status lookups run in numeric order, so if status_text_3 and status_text_7
            // are both absent, the error names status_text_3.
            id = R.id.status_text_1;
            TextView statusText1 = ViewBindings.findChildViewById(rootView, id);
            if (statusText1 == null) {
                break missingId;
            }

            id = R.id.status_text_2;
            TextView statusText2 = ViewBindings.findChildViewById(rootView, id);
            if (statusText2 == null) {
                break missingId;
            }

            id = R.id.status_text_3;
            TextView statusText3 = ViewBindings.findChildViewById(rootView, id);
            if (statusText3 == null) {
                break missingId;
            }

            id = R.id.status_text_4;
            TextView statusText4 = ViewBindings.findChildViewById(rootView, id);
            if (statusText4 == null) {
                break missingId;
            }

            id = R.id.status_text_5;
            TextView statusText5 = ViewBindings.findChildViewById(rootView, id);
            if (statusText5 == null) {
                break missingId;
            }

            id = R.id.status_text_6;
            TextView statusText6 = ViewBindings.findChildViewById(rootView, id);
            if (statusText6 == null) {
                break missingId;
            }

            id = R.id.status_text_7;
            TextView statusText7 = ViewBindings.findChildViewById(rootView, id);
            if (statusText7 == null) {
                break missingId;
            }

            id = R.id.status_text_8;
            TextView statusText8 = ViewBindings.findChildViewById(rootView, id);
            if (statusText8 == null) {
                break missingId;
            }

            id = R.id.status_text_9;
            TextView statusText9 = ViewBindings.findChildViewById(rootView, id);
            if (statusText9 == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups returned non-null; the cast to
            // ConstraintLayout happens here, after every child check.
            return new DashboardBinding((ConstraintLayout) rootView, actionButton, headerText,
                    bodyLayout, topIcon, middleIcon, bottomIcon, footerIcon, listView, progressBar,
                    statusText1, statusText2, statusText3, statusText4, statusText5, statusText6,
                    statusText7, statusText8, statusText9);
        }
        // Turns the failing numeric id into its resource name so the exception shows which view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
