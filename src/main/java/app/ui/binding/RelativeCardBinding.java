/*
 * Binds the relative_card layout, a ConstraintLayout root containing two RelativeLayouts, two
 * ImageViews and a TextView. inflate, in a one-argument or a parent-aware form, builds the tree
 * and passes the root to bind. bind resolves the children in order and throws a
 * NullPointerException naming the first missing id. The root is exposed twice, through getRoot()
 * and as contentLayout.
 */
package app.ui.binding;

import com.quaretec.lunadiary.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class RelativeCardBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout relativeLayout1;

    @NonNull
    public final RelativeLayout relativeLayout2;

    /**
     * This is the layout root, not a child: bind casts rootView and passes it as both rootView and
     * contentLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final TextView textView;

    private RelativeCardBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final RelativeLayout relativeLayout1,
            @NonNull final RelativeLayout relativeLayout2,
            @NonNull final ConstraintLayout contentLayout, @NonNull final ImageView imageView1,
            @NonNull final ImageView imageView2, @NonNull final TextView textView) {
        this.rootView = rootView;
        this.relativeLayout1 = relativeLayout1;
        this.relativeLayout2 = relativeLayout2;
        this.contentLayout = contentLayout;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.textView = textView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RelativeCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the inflater has nothing to build layout params from, so the root's
        // layout_* attributes are dropped and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RelativeCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent feeds only layout params here; attaching happens in addView, which requires a
        // non-null parent when attachToParent is true.
        final var root =  inflater.inflate(R.layout.relative_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RelativeCardBinding bind(@NonNull View rootView) {
        // id holds the last looked-up id, which names the missing view on a break.
        int id;
        missingId: {
        final RelativeLayout relativeLayout1 =
                ViewBindings.findChildViewById(rootView, id = R.id.relativeLayout1);
        if (relativeLayout1 == null) {
            break missingId;
        }
        final RelativeLayout relativeLayout2 =
                ViewBindings.findChildViewById(rootView, id = R.id.relativeLayout2);
        if (relativeLayout2 == null) {
            break missingId;
        }
        // Cast rather than looked up, because findChildViewById does not examine rootView itself.
        // The cast comes after the relativeLayout lookups, so with a missing relativeLayout2 the
        // method throws the missing-view message before it ever checks the root's type.
        final var contentLayout = (ConstraintLayout) rootView;
        final ImageView imageView1 =
                ViewBindings.findChildViewById(rootView, id = R.id.card_imageView1);
        if (imageView1 == null) {
            break missingId;
        }
        final ImageView imageView2 =
                ViewBindings.findChildViewById(rootView, id = R.id.card_imageView2);
        if (imageView2 == null) {
            break missingId;
        }
        final TextView textView =
                ViewBindings.findChildViewById(rootView, id = R.id.card_textView);
        if (textView == null) {
            break missingId;
        }
        // The cast root fills both the private rootView and the public contentLayout, so the two
        // are one object.
        return new RelativeCardBinding(contentLayout, relativeLayout1, relativeLayout2, contentLayout, imageView1, imageView2, textView);
        }
        final var name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
