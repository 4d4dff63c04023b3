/*
 * Looks up the coping card editor's close button, text input, suggestion button, badge list and
 * save button once from the inflated root and keeps them as final fields. inflate inflates
 * detached, optionally adds the root to the given parent, and then binds. bind can also be called
 * on a view the caller already has. Ids are not checked, so a missing one leaves its field null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.R;

/**
 * Binding for coping_card_editor: the card's sentence, its picture and the buttons.
 */
public final class CopingCardEditorBinding {
    private final View rootView;

    public final ImageView closeButton;
    public final EditText textInput;
    public final Button suggestionButton;
    public final RecyclerView badgeList;
    public final Button saveButton;

    /**
     * Each lookup searches the root's whole subtree, so an id used twice in it resolves to the
     * first match found.
     */
    private CopingCardEditorBinding(View rootView) {
        this.rootView = rootView;
        closeButton = rootView.findViewById(R.id.close_button);
        textInput = rootView.findViewById(R.id.text_input);
        suggestionButton = rootView.findViewById(R.id.suggestion_button);
        badgeList = rootView.findViewById(R.id.badge_list);
        saveButton = rootView.findViewById(R.id.save_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static CopingCardEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the returned view is the inflated layout itself rather than
        // the parent, and the parent still supplies the layout params.
        View root = inflater.inflate(R.layout.coping_card_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CopingCardEditorBinding bind(View rootView) {
        return new CopingCardEditorBinding(rootView);
    }
}
