/*
 * Binds the list_header layout, a ConstraintLayout root with one TextView and four plain View
 * children. inflate creates the tree, optionally attaches it, and then calls bind. bind resolves
 * textView and view1 through view4 in order, throwing a NullPointerException that names the first
 * missing id. The root is kept in a private field beside the five public view fields.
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

public final class ListHeaderBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textView;

    /**
     * Typed as plain View, so any widget carrying the view1 id satisfies the lookup; only its
     * absence makes bind fail.
     */
    @NonNull
    public final View view1;

    @NonNull
    public final View view2;

    @NonNull
    public final View view3;

    @NonNull
    public final View view4;

    private ListHeaderBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final TextView textView, @NonNull final View view1, @NonNull final View view2,
            @NonNull final View view3, @NonNull final View view4) {
        this.rootView = rootView;
        this.textView = textView;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
    }

    @NonNull
    public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params only, and it must be non-null when attachToParent is true.
        final var root =  inflater.inflate(R.layout.list_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListHeaderBinding bind(@NonNull View rootView) {
        // id holds the last looked-up id, which names the missing view on a break.
        int id;
        missingId: {
        final TextView textView =
                ViewBindings.findChildViewById(rootView, id = R.id.textView);
        if (textView == null) {
            break missingId;
        }
        final View view1 =
                ViewBindings.findChildViewById(rootView, id = R.id.view1);
        if (view1 == null) {
            break missingId;
        }
        final View view2 =
                ViewBindings.findChildViewById(rootView, id = R.id.view2);
        if (view2 == null) {
            break missingId;
        }
        final View view3 =
                ViewBindings.findChildViewById(rootView, id = R.id.view3);
        if (view3 == null) {
            break missingId;
        }
        final View view4 =
                ViewBindings.findChildViewById(rootView, id = R.id.view4);
        if (view4 == null) {
            break missingId;
        }
        // The cast requires the list_header root to be a ConstraintLayout, and it runs only after
        // all five lookups succeed.
        return new ListHeaderBinding((ConstraintLayout) rootView, textView, view1, view2, view3, view4);
        }
        // id here is whichever of textView and view1 to view4 was searched last; for example it is
        // R.id.view3 when view1 and view2 resolve and view3 does not.
        final var name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
