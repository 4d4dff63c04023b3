/*
 * Binds the two image views of the dual_image layout to typed fields, via inflate, which adds to
 * the parent on request and delegates, or via bind directly. bind throws a NullPointerException
 * naming the first of the two ids it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaretec.lunadiary.R;

import androidx.viewbinding.ViewBindings;

public final class DualImageBinding {
    private final ConstraintLayout rootView;

    public final ImageView leftImage;

    public final ImageView rightImage;

    private DualImageBinding(ConstraintLayout rootView, ImageView leftImage,
            ImageView rightImage) {
        this.rootView = rootView;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DualImageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dual_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DualImageBinding bind(View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // left_image is checked first, so if both images are absent the message names left_image.
        missingId: {
            id = R.id.left_image;
            ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break missingId;
            }

            id = R.id.right_image;
            ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new DualImageBinding((ConstraintLayout) rootView, leftImage, rightImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
