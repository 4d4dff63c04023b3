/*
 * Holds the views of the review editing sheet. The private constructor finds all eight views once
 * with findViewById, and inflate and bind both go through it. Nothing is checked, so an id absent
 * from the layout leaves its field null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaretec.lunadiary.R;

/**
 * Binding for review_dialog, the sheet that edits a mission review.
 */
public final class ReviewDialogBinding {
    private final View rootView;

    public final TextView titleText;
    public final TextView dateText;
    public final Button saveButton;
    public final TextView subtitleText;
    public final TextView hintText;
    public final EditText reviewInput;
    /**
     * Looked up by favourite_button, where the mission review form uses bookmark_button and
     * caption_text, so the two bindings cannot stand in for each other on one layout.
     */
    public final ImageView favouriteButton;
    public final RatingBar ratingBar;

    private ReviewDialogBinding(View rootView) {
        this.rootView = rootView;
        titleText = rootView.findViewById(R.id.title_text);
        dateText = rootView.findViewById(R.id.date_text);
        saveButton = rootView.findViewById(R.id.save_button);
        subtitleText = rootView.findViewById(R.id.subtitle_text);
        hintText = rootView.findViewById(R.id.hint_text);
        reviewInput = rootView.findViewById(R.id.review_input);
        favouriteButton = rootView.findViewById(R.id.favourite_button);
        ratingBar = rootView.findViewById(R.id.rating_bar);
    }

    public View getRoot() {
        return rootView;
    }

    public static ReviewDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so parent only lends layout params; with attachToParent true the
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.review_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ReviewDialogBinding bind(View rootView) {
        return new ReviewDialogBinding(rootView);
    }
}
