/*
 * Binds the single_text layout, a ConstraintLayout root with one TextView. With a single lookup,
 * bind needs no labelled block: it casts the root, resolves textView, and throws naming the id if
 * it is absent. inflate inflates the layout and optionally attaches it before calling bind.
 */
package app.ui.binding;

import com.quaretec.lunadiary.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class SingleTextBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final TextView textView;

    private SingleTextBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final ConstraintLayout layout, @NonNull final TextView textView) {
        this.rootView = rootView;
        this.layout = layout;
        this.textView = textView;
    }

    @NonNull
    public static SingleTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        final var root =  inflater.inflate(R.layout.single_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleTextBinding bind(@NonNull View rootView) {
        // A final local is allowed because its only assignment is inside the lookup call, which
        // always runs before the null check reads it.
        final int id;
        final var layout = (ConstraintLayout) rootView;
        final TextView textView =
                ViewBindings.findChildViewById(rootView, id = R.id.textView);
        if (textView == null) {
        final var name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // layout and the private root are the same cast view.
        return new SingleTextBinding(layout, layout, textView);
    }
}
