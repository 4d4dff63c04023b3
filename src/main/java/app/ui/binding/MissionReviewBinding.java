/*
 * Holds the views of the mission review form. The private constructor looks up all eight views
 * once with findViewById, and both inflate and bind reach it. Because findViewById returns null
 * for an absent id, a field can be null, so a caller relying on a view must have it in the layout
 * passed in.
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
 * Binding for mission_review, the review form included in mission_complete.
 */
public final class MissionReviewBinding {
    private final View rootView;

    public final TextView missionNameText;
    public final TextView dateText;
    public final Button saveButton;
    public final TextView captionText;
    public final TextView subtitleText;
    public final EditText reviewInput;
    public final ImageView bookmarkButton;
    public final RatingBar ratingBar;

    private MissionReviewBinding(View rootView) {
        this.rootView = rootView;
        missionNameText = rootView.findViewById(R.id.mission_name_text);
        dateText = rootView.findViewById(R.id.date_text);
        saveButton = rootView.findViewById(R.id.save_button);
        captionText = rootView.findViewById(R.id.caption_text);
        subtitleText = rootView.findViewById(R.id.subtitle_text);
        reviewInput = rootView.findViewById(R.id.review_input);
        bookmarkButton = rootView.findViewById(R.id.bookmark_button);
        ratingBar = rootView.findViewById(R.id.rating_bar);
    }

    public View getRoot() {
        return rootView;
    }

    public static MissionReviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent, when given, only supplies layout params here. The view is attached afterwards by
        // addView only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.mission_review, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also used by MissionCompleteBinding on the view of its included review_layout, not only on a
     * freshly inflated root.
     */
    public static MissionReviewBinding bind(View rootView) {
        return new MissionReviewBinding(rootView);
    }
}
