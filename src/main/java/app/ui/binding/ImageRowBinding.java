/*
 * Wraps the image_row layout so callers reach its root ConstraintLayout and its two ImageViews
 * through fields rather than repeated id lookups. bind is the only place views are resolved: it
 * tries image_row_1, then image_row_2, and stops at the first miss; inflate only inflates the
 * layout and delegates to it.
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

public final class ImageRowBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    private ImageRowBinding(@NonNull final ConstraintLayout rootView,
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
    public static ImageRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        final var root =  inflater.inflate(R.layout.image_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageRowBinding bind(@NonNull View rootView) {
        // id holds the last looked-up id, which names the missing view on a break.
        int id;
        missingId: {
        final ImageView imageView1 =
                ViewBindings.findChildViewById(rootView, id = R.id.image_row_1);
        if (imageView1 == null) {
            break missingId;
        }
        final ImageView imageView2 =
                ViewBindings.findChildViewById(rootView, id = R.id.image_row_2);
        if (imageView2 == null) {
            break missingId;
        }
        // The root itself is cast, not looked up, because findChildViewById only searches below
        // the view it is given. A root of another type fails here with ClassCastException rather
        // than with the missing-view message.
        return new ImageRowBinding((ConstraintLayout) rootView, imageView1, imageView2);
        }
        // getResourceName yields the package:type/entry form, so a missing second image names
        // image_row_2 in full.
        final var name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
