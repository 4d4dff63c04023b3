package emojipicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.ui.binding.DualImageBinding;
import app.emoji.EmojiCategories;
import app.diary.ImageLoader;

/**
 * Adapter for displaying emoji items in a RecyclerView.
 * Manages emoji items and handles interactions with selected emojis.
 */
public class RecentAdapter extends RecyclerView.Adapter {

    private List<String> items;          // List of emoji items to display
    private OnEmojiSelectedListener listener; // Callback for emoji selection
    private ImageLoader imageLoader;     // Helper for loading emoji images

    private String category = "recent";  // Current category (default: "recent")
    private final boolean showAllItems;  // When set, the right image is always hidden

    /**
     * ViewHolder class for emoji items in the recent adapter.
     * Uses ViewBinding for efficient view access.
     */
    class RecentViewHolder extends RecyclerView.ViewHolder {
        private final DualImageBinding binding;  // View binding for the item layout

        /**
         * Constructor for the ViewHolder.
         *
         * @param binding ViewBinding for the item layout
         */
        public RecentViewHolder(DualImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Only the left image gets a click listener; the right image has none here.
            binding.leftImage.setOnClickListener(this::onItemClick);
        }

        /**
         * Handles click events on emoji items.
         * Notifies the listener of the selected emoji.
         *
         * @param view The clicked view
         */
        private void onItemClick(View view) {
            // Clicks that arrive with NO_POSITION, or while no listener is set, are dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || listener == null) {
                return;
            }
            String selectedItem = (String) items.get(position);
            listener.onEmojiSelected(selectedItem);
        }
    }

    /**
     * Interface for receiving emoji selection events.
     */
    public interface OnEmojiSelectedListener {
        void onEmojiSelected(String emojiPath);
    }

    /**
     * Constructor for the RecentAdapter.
     *
     * @param items The list of emoji items to display
     * @param showAllItems Whether the right image is always hidden
     */
    public RecentAdapter(List<String> items, boolean showAllItems) {
        // This stores the caller's list itself. addItem, removeItem and moveItem mutate it, so it
        // must be mutable and is shared with the caller.
        this.items = items;
        this.imageLoader = new ImageLoader();
        this.showAllItems = showAllItems;
    }

    /**
     * Checks if the right image should be hidden for an emoji path,
     * based on the settings and the category.
     *
     * @param path The emoji path to check
     * @return True if the right image should be hidden
     */
    private boolean isHidden(String path) {
        // showAllItems overrides the category: the right image is then hidden for every item.
        if (showAllItems) {
            return true;
        }
        String categoryForHiding;
        // In the recent list each path carries its own category, so the category is resolved per
        // item. Otherwise the adapter's category applies to every item.
        if ("recent".equals(category)) {
            categoryForHiding = EmojiCategories.resolveCategory(path);
        } else {
            categoryForHiding = category;
        }
        // The right image is shown only for categories that need a download.
        return !EmojiCategories.needsDownload(categoryForHiding);
    }

    /**
     * Clears the item click listener.
     */
    public void clearListener() {
        this.listener = null;
    }

    /**
     * Adds a new emoji item and notifies adapter.
     *
     * @param item The emoji item to add
     */
    public void addItem(String item) {
        items.add(item);
        // The item is appended, so the last position is reported even if item was already present.
        notifyItemInserted(items.size() - 1); // Calculate actual index after adding
    }

    /**
     * Removes an emoji item and notifies adapter.
     *
     * @param item The emoji item to remove
     */
    public void removeItem(String item) {
        // Only the first occurrence is removed. An absent item leaves both the list and the
        // adapter untouched.
        int position = items.indexOf(item);
        if (position == -1) return; // Item not found
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Moves an item within the RecyclerView.
     *
     * @param fromPos The starting position
     * @param toPos The destination position
     */
    public void moveItem(int fromPos, int toPos) {
        // Adjacent swaps shift every item between the two positions by one. For example, moving 0
        // to 3 turns [A, B, C, D] into [B, C, D, A].
        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPos, toPos);
    }

    /**
     * Gets the index of a specific item.
     *
     * @param item The item to find
     * @return The index of the item, or -1 if not found
     */
    public int indexOfItem(String item) {
        return items.indexOf(item);
    }

    /**
     * Creates a new ViewHolder for emoji items.
     *
     * @param parent The parent ViewGroup
     * @param viewType The view type
     * @return A new RecentViewHolder instance
     */
    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DualImageBinding binding = DualImageBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new RecentViewHolder(binding);
    }

    /**
     * Binds an emoji item to a ViewHolder.
     *
     * @param holder The ViewHolder to bind to
     * @param position The position of the item
     */
    public void bindItem(RecentViewHolder holder, int position) {
        String item = (String) items.get(position);
        // A null entry skips binding, so a recycled holder keeps whatever it showed for its
        // previous item.
        if (item == null) return; // Skip if item is null
        if (imageLoader == null) imageLoader = new ImageLoader();
        imageLoader.load(
                holder.binding.leftImage,
                EmojiCategories.emojiPathWithCategory(item),
                2131231327);

        // Hide or show the right image based on category
        holder.binding.rightImage.setVisibility(isHidden(item) ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets a new list of emoji items.
     *
     * @param newList The new list of items
     */
    public void setItems(List<String> newList) {
        // The reference is replaced without copying; later add, remove and move calls modify
        // newList itself.
        this.items = newList;
        notifyDataSetChanged();
    }

    /**
     * Sets the emoji selection listener.
     *
     * @param listener The listener to set
     */
    public void setListener(OnEmojiSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the total number of items in the adapter.
     *
     * @return The number of items
     */
    @Override
    public int getItemCount() {
        // A null list passed to setItems counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Binds data to a ViewHolder at the specified position.
     *
     * @param holder The ViewHolder to bind data to
     * @param position The position of the data item
     */
    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            int position) {
        bindItem((RecentViewHolder) holder, position);
    }
}
