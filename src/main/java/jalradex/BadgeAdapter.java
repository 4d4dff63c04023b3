/*
 * Shows Realm badges in a list that updates itself, using one of two row layouts. The layout is
 * chosen by the adapter's own ViewType field, not by RecyclerView's view type. The selection is
 * kept as a badge title in selectedName. Tapping a badge image runs selectBadge, which records the
 * title, tells the listener and rebinds every row so the check mark moves. bindViews shows a badge
 * in full colour and clickable only when its progress equals 7; otherwise it is grey and not
 * clickable.
 */
package jalradex;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CollectionBadgeBinding;
import app.ui.binding.TwoImageItemBinding;
import app.diary.ImageLoader;

import com.bumptech.glide.Glide;

import com.quaretec.lunadiary.copingcard.model.CopingBadge;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

/**
 * {@link RecyclerView.Adapter} that can display a {@link CopingBadge}.
 */
public class BadgeAdapter extends RealmRecyclerViewAdapter<CopingBadge, BadgeAdapter.BadgeViewHolder> {

    /**
     * Picks which holder and binding onCreateViewHolder inflates for every row.
     */
    public enum ViewType { Collection, Editor }

    public interface BadgeListener {
        void onBadgeSelected(CopingBadge badge);
    }

    /**
     * Starts empty; bindViews returns early for untitled badges, so no row is checked until a
     * selection is set.
     */
    private String selectedName = "";

    private BadgeListener listener;
    private ViewType viewType = ViewType.Collection;

    public BadgeAdapter(OrderedRealmCollection<CopingBadge> cards, ViewType viewType) {
        // The true flag asks the Realm adapter to refresh itself when the collection changes.
        super(cards, true);
        this.viewType = viewType;
    }

    /**
     * Opens in editor layout with a badge already marked as selected.
     */
    public BadgeAdapter(OrderedRealmCollection<CopingBadge> cards, String selectedName) {
        super(cards, true);
        this.viewType = ViewType.Editor;
        this.selectedName = selectedName;
    }

    public String getSelectedName() {
        return this.selectedName;
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public long getItemId(int index) {
        // Returns -1 for an index past the end instead of reading the collection.
        if (index >= getData().size()) return -1;
        return getItem(index).getId();
    }

    public void bindItem(BadgeViewHolder holder, int position) {
        CopingBadge badge = getItem(position);
        holder.bindBadge(badge);
    }

    @Override
    public void onBindViewHolder(BadgeViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Uses the adapter-wide field, so all rows share one layout.
        if (this.viewType == ViewType.Collection) {
            CollectionBadgeBinding binding = CollectionBadgeBinding.inflate(inflater, parent, false);
            return new CollectionViewHolder(binding);
        } else {
            TwoImageItemBinding binding = TwoImageItemBinding.inflate(inflater, parent, false);
            return new EditorViewHolder(binding);
        }
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public void setListener(BadgeListener listener) {
        this.listener = listener;
    }

    public abstract class BadgeViewHolder extends RecyclerView.ViewHolder {

        public BadgeViewHolder(View itemView) {
            super(itemView);
        }

        // Bind the templated views
        public void bindViews(CopingBadge badge, ImageView badgeImage, ImageView checkedBadgeImage) {
            String name = badge.getTitle();
            // A badge without a title only has its views reset, since its images are looked up by title.
            if (name == null || name.isEmpty()) {
                Glide.with(badgeImage).clear(badgeImage);
                badgeImage.setClickable(true);
                badgeImage.setColorFilter(null);
                checkedBadgeImage.setVisibility(View.GONE);
                return;
            }

            badgeImage.setClipToOutline(true);

            // Only progress 7 loads the static badge image path with a 120 ms fade; other values
            // use the badge's own image path with a 200 ms fade.
            if (badge.getProgress() == 7) {
                ImageLoader.loadImageWithFade(badgeImage, CopingBadge.badgeImagePath(name), 120);
                badgeImage.setClickable(true);
                badgeImage.setColorFilter(null);
            }
            else {
                ImageLoader.loadImageWithFade(badgeImage, badge.imagePath(name), 200);
                // Turns clicks off for this view, which is the one setClickListener wires, so grey
                // badges do not reach selectBadge by touch.
                badgeImage.setClickable(false);
                // Saturation 0 renders the image in greyscale.
                applySaturation(badgeImage, 0);
            }

            // Exactly one title can match, so at most one titled row shows the check image.
            checkedBadgeImage.setVisibility(name.equals(selectedName) ? View.VISIBLE : View.GONE);
        }

        public abstract void bindBadge(CopingBadge badge);

        void setClickListener(ImageView imageView) {
            // Only the first image gets a listener; the second image is the check mark.
            imageView.setOnClickListener((View view) -> { onClick(view); });
        }

        private void onClick(View view) {
            selectBadge();
        }

        /**
         * Does nothing without a listener, while the holder has no adapter position (-1), or when
         * the item is null.
         */
        void selectBadge() {
            if (listener == null) return;
            int position = getBindingAdapterPosition();
            if (position < 0) return;
            CopingBadge badge = getItem(position);
            if (badge == null) return;

            selectedName = badge.getTitle();
            // An untitled badge is stored under the literal name "CARD_BACKGROUND" rather than an
            // empty string.
            if (selectedName == null || selectedName.isEmpty()) selectedName = "CARD_BACKGROUND";
            listener.onBadgeSelected(badge);
            // Rebinds every row so the old row loses its check mark and the new one gains it.
            notifyDataSetChanged();
        }
    }

    /**
     * Use this class to view a {@link CopingBadge} in the collection.
     */
    public class CollectionViewHolder extends BadgeViewHolder {

        CollectionBadgeBinding binding;

        public CollectionViewHolder(CollectionBadgeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            setClickListener(binding.imageFirst);
        }

        public void bindBadge(CopingBadge badge) {
            bindViews(badge, binding.imageFirst, binding.imageSecond);
        }
    }

    /**
     * Use this class to select a {@link CopingBadge}.
     */
    public class EditorViewHolder extends BadgeViewHolder {

        TwoImageItemBinding binding;

        public EditorViewHolder(TwoImageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            setClickListener(binding.imageFirst);
        }

        public void bindBadge(CopingBadge badge) {
            bindViews(badge, binding.imageFirst, binding.imageSecond);
        }
    }

    /**
     * Applies a ColorMatrix filter with the given saturation; 0 gives greyscale and 1 leaves
     * colours unchanged.
     */
    private void applySaturation(ImageView imageView, int value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(value);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
