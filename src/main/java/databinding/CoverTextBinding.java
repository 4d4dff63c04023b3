/*
 * Wraps the cover sentence layout, whose one text view is required. inflate checks that the view
 * is there and throws, naming its resource, when it is not, so a built binding never holds a null
 * view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.quaretec.lunadiary.R;

/** Binding for R.layout.cover_text: the home cover's sentence over its frame. */
public final class CoverTextBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView textView;

    private CoverTextBinding(@NonNull View rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CoverTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params; attaching is a separate addView, so the returned
        // root is the inflated view itself.
        View root = inflater.inflate(R.layout.cover_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Searches below the root. A null result means the layout has no view with this id.
        TextView textView = ViewBindings.findChildViewById(root, R.id.textView);
        if (textView == null) {
            // getResourceName turns the numeric id into its package:type/name form for the
            // message.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.textView)));
        }
        return new CoverTextBinding(root, textView);
    }
}
