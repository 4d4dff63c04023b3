package emojipicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ImageRowBinding;
import app.emoji.EmojiCategories;
import app.emoji.Ornament;
import app.diary.ImageLoader;
import app.diary.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for displaying emoji items in a RecyclerView with expandable/collapsible functionality.
 * Manages both default and visible emoji items, and applies themes to emojis.
 */
public class EmojiPickerAdapter extends RecyclerView.Adapter {

    // Full padded item list, including placeholders and the ornament marker
    private List<String> defaultItems;

    // Currently visible items (changes based on expanded state)
    private List<String> visibleItems;

    // Helper for loading emoji images
    private ImageLoader imageLoader;

    // Current expanded state of the adapter
    private boolean expanded = true;

    // Theme to apply to emoji items
    private final Ornament theme;

    // Ornament image path for ornamental display
    private final String ornamentKey;

    /**
     * Utility method to pad a list with placeholder items.
     *
     * @param originalList The original list of items
     * @param desiredSize The desired total size after padding
     * @param placeholder The placeholder item to use for padding
     * @return A new padded list
     */
    public static List<String> padWithPlaceholders(List<String> originalList, int desiredSize, String placeholder) {
        // The input is copied, so the caller's list is not modified. For example, 4 items with
        // desiredSize 9 gives 4 items, 5 placeholders and the marker: 10 entries. An input already
        // at or above desiredSize gets no placeholders but still gets the marker.
        List<String> paddedList = new ArrayList<>(originalList);

        // Calculate how many placeholders are needed
        int placeholdersNeeded = Math.max(0, desiredSize - originalList.size());

        // Add placeholder items to fill the desired size
        paddedList.addAll(Collections.nCopies(placeholdersNeeded, placeholder));

        // Add special marker for ornament display
        paddedList.add("/ornament_");

        return paddedList;
    }

    /**
     * Constructor for the EmojiPickerAdapter.
     *
     * @param theme The theme to apply to emoji items
     */
    public EmojiPickerAdapter(Ornament theme) {
        this.theme = theme;
        this.ornamentKey = theme.randomOrnamentPath();
        this.imageLoader = new ImageLoader();
        // Before setEmojis, the list holds nine placeholders and no ornament marker.
        this.defaultItems = new ArrayList<>(Collections.nCopies(9, "emoji_beads"));
        this.visibleItems = new ArrayList<>(this.defaultItems);
    }

    /**
     * ViewHolder class for emoji items in the picker.
     * Uses ViewBinding for efficient view access.
     */
    static class EmojiViewHolder extends RecyclerView.ViewHolder {

        private final ImageRowBinding binding;

        /**
         * Constructor for the ViewHolder.
         *
         * @param binding ViewBinding for the item layout
         */
        public EmojiViewHolder(ImageRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Binds an emoji item to a ViewHolder.
     * Handles both regular emoji items and ornamental markers.
     *
     * @param holder The ViewHolder to bind to
     * @param position The position of the item
     */
    public void bindItem(EmojiViewHolder holder, int position) {
        String item = (String) visibleItems.get(position);
        // Null or empty entries skip binding, so a recycled holder keeps its previous content.
        if (item == null || item.isEmpty()) {
            return; // Skip if item is null or empty
        }
        if (imageLoader == null) imageLoader = new ImageLoader(); // Initialize if needed

        // Get the layout parameters for the image view
        ViewGroup.LayoutParams params = holder.binding.imageView2.getLayoutParams();

        // Handle ornamental display
        if ("/ornament_".equals(item)) {
            // Set larger height for ornament
            params.height = AppUtils.dpToPx(
                    holder.binding.getRoot().getContext(), 96.0f);
            // The ornament row is 96 dp tall. The regular branch resets the height to 48 dp, which
            // matters because holders are recycled between both kinds.
            holder.binding.imageView2.setLayoutParams(params);

            // Load ornament image
            imageLoader.load(holder.binding.imageView2, ornamentKey);
            // The regular branch sets this back to VISIBLE, so both branches must set it
            // explicitly.
            holder.binding.imageView1.setVisibility(View.GONE);
        } else {
            // Handle regular emoji items
            if ("emoji_beads".equals(item)) {
                // Load beads image for placeholder items
                imageLoader.load(holder.binding.imageView2, theme.beadsImagePath());
            } else {
                // Load emoji image by category
                imageLoader.load(holder.binding.imageView2, EmojiCategories.emojiPathWithCategory(item));
            }

            // Set standard height for emoji items
            params.height = AppUtils.dpToPx(
                    holder.binding.getRoot().getContext(), 48.0f);
            // The height is set on every bind because a recycled holder may still carry the 96 dp
            // ornament height.
            holder.binding.imageView2.setLayoutParams(params);

            // Show and configure the secondary image view
            holder.binding.imageView1.setVisibility(View.VISIBLE);

            // Set appropriate thumbnail based on item type
            holder.binding.imageView1.setImageResource(
                    EmojiCategories.isAlphabetOrNumber(item)
                            ? theme.getThumbnailResId()
                            : theme.getImageResId());
        }
    }

    /**
     * Updates the adapter with a new list of emoji items.
     * Pads the list with placeholders to ensure consistent grid layout.
     *
     * @param items The new list of emoji items
     */
    public void setEmojis(List<String> items) {
        this.defaultItems = padWithPlaceholders(items, 9, "emoji_beads");
        this.visibleItems = new ArrayList<>(this.defaultItems);
        this.expanded = true;
        notifyDataSetChanged();
    }

    /**
     * Toggles between expanded and collapsed states.
     * When collapsing, removes the items at positions 1 to 8 of the default list.
     * When expanding, inserts them again after the first item.
     *
     * @return The new expanded state
     */
    public boolean toggleExpanded() {
        // Toggle the expanded state
        expanded = !expanded;

        // Get the secondary items (excluding the first item)
        List<String> secondaryItems = new ArrayList<>(defaultItems.subList(1, 9));

        // subList(1, 9) needs at least 9 entries; both the constructor and padWithPlaceholders
        // guarantee that.
        if (expanded) {
            // When expanding, add the secondary items back to the visible list
            visibleItems.addAll(1, secondaryItems);
            // The eight items are reinserted after position 0; the ornament marker and any items
            // past index 8 stay after them.
            notifyItemRangeInserted(1, secondaryItems.size());
        } else {
            // When collapsing, remove the secondary items from the visible list
            for (String item : secondaryItems) {
                // Removal goes by value: each pass removes the first matching entry. With repeated
                // placeholders, the entries removed need not be the ones at positions 1 to 8.
                int index = visibleItems.indexOf(item);
                if (index > -1) {
                    visibleItems.remove(index);
                }
            }
            // A full refresh is used because removals by value need not form one contiguous range.
            notifyDataSetChanged();
        }

        // expanded starts true, so the first call collapses the list and returns false.
        return expanded;
    }

    /**
     * Creates a new ViewHolder for emoji items.
     *
     * @param parent The parent ViewGroup
     * @param viewType The view type
     * @return A new EmojiViewHolder instance
     */
    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the item layout with ViewBinding
        ImageRowBinding binding = ImageRowBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new EmojiViewHolder(binding);
    }

    /**
     * Returns the total number of items in the adapter.
     *
     * @return The number of items
     */
    @Override
    public int getItemCount() {
        return visibleItems == null ? 0 : visibleItems.size();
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
        bindItem((EmojiViewHolder) holder, position);
    }
}
