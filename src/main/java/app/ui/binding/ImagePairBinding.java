/*
 * Gives typed, non-null access to the two ImageView children of the image_pair layout. inflate
 * creates the view tree and passes its root to bind, which looks up each child by id in a fixed
 * order. bind either builds the binding or throws a NullPointerException naming the first id that
 * did not resolve. All fields are final and set only in the private constructor, so a binding
 * stays tied to the one tree it was built from.
 */
package app.ui.binding;

import com.quaretec.lunadiary.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class ImagePairBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    private ImagePairBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final ImageView imageView1, @NonNull final ImageView imageView2) {
        this.rootView = rootView;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImagePairBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater gets parent only for its layout params; with attachToRoot false it returns
        // the new root rather than parent. parent must be non-null when attachToParent is true, or
        // the addView call throws.
        final var root =  inflater.inflate(R.layout.image_pair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImagePairBinding bind(@NonNull View rootView) {
        // id holds the last looked-up id, which names the missing view on a break.
        int id;
        missingId: {
        final ImageView imageView1 =
                ViewBindings.findChildViewById(rootView, id = R.id.image_pair_1);
        if (imageView1 == null) {
            break missingId;
        }
        final ImageView imageView2 =
                ViewBindings.findChildViewById(rootView, id = R.id.image_pair_2);
        if (imageView2 == null) {
            break missingId;
        }
        return new ImagePairBinding((ConstraintLayout) rootView, imageView1, imageView2);
        }
        final var name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
