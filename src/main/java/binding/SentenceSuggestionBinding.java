/*
 * Holds the views of the sentence suggestion sheet, found once by findViewById in the private
 * constructor that inflate and bind both reach. An id absent from the layout leaves its field
 * null.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.R;

/**
 * Binding for sentence_suggestion, the list of suggested card sentences.
 */
public final class SentenceSuggestionBinding {
    private final View rootView;

    public final ImageView closeButton;
    public final TextView titleView;
    /**
     * A RecyclerView, so the caller must set its adapter and layout manager before suggestions
     * appear.
     */
    public final RecyclerView suggestionList;
    public final Button selectButton;

    private SentenceSuggestionBinding(View rootView) {
        this.rootView = rootView;
        closeButton = rootView.findViewById(R.id.close_button);
        titleView = rootView.findViewById(R.id.title_view);
        suggestionList = rootView.findViewById(R.id.suggestion_list);
        selectButton = rootView.findViewById(R.id.select_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static SentenceSuggestionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; addView below runs only when attachToParent is true
        // and then needs a non-null parent.
        View root = inflater.inflate(R.layout.sentence_suggestion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SentenceSuggestionBinding bind(View rootView) {
        return new SentenceSuggestionBinding(rootView);
    }
}
