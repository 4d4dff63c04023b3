/*
 * Holds the five views of one review row. The private constructor looks them up with findViewById,
 * and inflate and bind both end there. A missing id leaves its field null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaretec.lunadiary.R;

/**
 * Binding for review_item, one mission review in a list.
 */
public final class ReviewItemBinding {
    private final View rootView;

    public final TextView titleText;
    public final TextView contentText;
    public final TextView dateText;
    /**
     * ratingText and ratingBar are separate views; the binding only finds them and leaves their
     * contents to the caller.
     */
    public final TextView ratingText;
    public final RatingBar ratingBar;

    private ReviewItemBinding(View rootView) {
        this.rootView = rootView;
        titleText = rootView.findViewById(R.id.title_text);
        contentText = rootView.findViewById(R.id.content_text);
        dateText = rootView.findViewById(R.id.date_text);
        ratingText = rootView.findViewById(R.id.rating_text);
        ratingBar = rootView.findViewById(R.id.rating_bar);
    }

    public View getRoot() {
        return rootView;
    }

    public static ReviewItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // For a list row, pass the RecyclerView as parent with attachToParent false, since
        // RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.review_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ReviewItemBinding bind(View rootView) {
        return new ReviewItemBinding(rootView);
    }
}
