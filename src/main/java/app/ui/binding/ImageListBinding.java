/*
 * Binds the header image, footer image and item list of an already inflated view to typed fields.
 * Callers inflate the layout themselves and pass its root to bind. bind looks up three ids in
 * order and throws a NullPointerException naming the first absent one, or returns the binding with
 * the root kept for getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.R;

import androidx.viewbinding.ViewBindings;

public final class ImageListBinding {
    private final ConstraintLayout rootView;

    public final ImageView footerImage;

    public final RecyclerView itemList;

    public final ImageView headerImage;

    private ImageListBinding(ConstraintLayout rootView, ImageView headerImage,
            ImageView footerImage, RecyclerView itemList) {
        this.rootView = rootView;
        this.headerImage = headerImage;
        this.footerImage = footerImage;
        this.itemList = itemList;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The argument must be a ConstraintLayout whose descendants include header_image, footer_image
     * and item_list; otherwise bind throws.
     */
    public static ImageListBinding bind(View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.header_image;
            ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            id = R.id.footer_image;
            ImageView footerImage = ViewBindings.findChildViewById(rootView, id);
            if (footerImage == null) {
                break missingId;
            }

            id = R.id.item_list;
            // The lookup result is cast on assignment, so an item_list view that is not a
            // RecyclerView throws ClassCastException.
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            return new ImageListBinding((ConstraintLayout) rootView, headerImage, footerImage,
                    itemList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
