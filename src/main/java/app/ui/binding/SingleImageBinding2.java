/*
 * Binds the single image view of the single_image layout to a typed field. inflate builds the
 * layout, adds it to the parent on request and calls bind. bind throws a NullPointerException
 * naming the id when the image view is absent, and otherwise returns the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaretec.lunadiary.R;

import androidx.viewbinding.ViewBindings;

public final class SingleImageBinding2 {
    private final ConstraintLayout rootView;

    public final ImageView image;

    private SingleImageBinding2(ConstraintLayout rootView, ImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SingleImageBinding2 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.single_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SingleImageBinding2 bind(View rootView) {
        // With only one lookup, a plain null check replaces the labeled block the other bindings
        // use, and the same message is thrown.
        int id = R.id.image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a ConstraintLayout or this cast throws ClassCastException.
        return new SingleImageBinding2((ConstraintLayout) rootView, image);
    }
}
