/*
 * Finds the two image views of a collection badge once and keeps them with its root view. inflate
 * always inflates detached, adds the root to the parent itself when asked, and then calls bind.
 * bind does not check the ids, so a layout missing one leaves that field null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaretec.lunadiary.R;

/**
 * Binding for collection_badge, one badge in the collection: its image and the check mark.
 */
public final class CollectionBadgeBinding {
    private final View rootView;

    public final ImageView imageFirst;
    public final ImageView imageSecond;

    private CollectionBadgeBinding(View rootView) {
        this.rootView = rootView;
        imageFirst = rootView.findViewById(R.id.image_first);
        imageSecond = rootView.findViewById(R.id.image_second);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is called on it.
     */
    public static CollectionBadgeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.collection_badge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CollectionBadgeBinding bind(View rootView) {
        return new CollectionBadgeBinding(rootView);
    }
}
