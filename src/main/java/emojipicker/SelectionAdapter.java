package emojipicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.binding.SingleImageBinding2;
import app.emoji.EmojiCategories;

/**
 * Adapter for displaying emoji categories in a RecyclerView.
 * This adapter manages the selection state and click interactions for category icons.
 */
public class SelectionAdapter extends RecyclerView.Adapter {

    /**
     * List of emoji categories to display
     */
    private final List<String> items;

    /**
     * Interface for handling category selection clicks
     */
    private OnIndexClickListener listener;

    /**
     * Currently selected category index
     */
    private int selectedIndex;

    /**
     * ViewHolder class for category icons in the selection adapter.
     * Holds a reference to the binding.
     */
    static class IconViewHolder extends RecyclerView.ViewHolder {
        private SingleImageBinding2 binding;

        /**
         * Constructor for the ViewHolder.
         *
         * @param binding The ViewBinding for the item layout
         */
        IconViewHolder(SingleImageBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Interface for receiving category selection callbacks.
     */
    public interface OnIndexClickListener {
        /**
         * Called when a category is selected.
         *
         * @param index The index of the selected category
         */
        void onIndexClick(int index);
    }

    /**
     * Constructor for the SelectionAdapter.
     *
     * @param selectedIndex The initially selected category index
     * @param listener The listener for category selection events
     */
    public SelectionAdapter(int selectedIndex, OnIndexClickListener listener) {
        // The category list is set once here and never modified in this class, so a position
        // always maps to the same category index reported to the listener.
        this.items = EmojiCategories.CategoryHelper.defaultCategories();
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    /**
     * Handles click events for category items.
     *
     * @param index The index of the clicked item
     * @param view The clicked view
     */
    private void onItemClick(int index, View view) {
        // listener is not null-checked, so the constructor must receive a non-null listener.
        listener.onIndexClick(index);
    }

    /**
     * Binds data to a ViewHolder at the specified position.
     *
     * @param holder The ViewHolder to bind data to
     * @param position The position of the data item
     */
    public void bindItem(IconViewHolder holder, int position) {
        String item = (String) items.get(position);
        // The third argument marks whether this position is the selected one. For example,
        // position 2 with selectedIndex 2 asks for the selected icon.
        int resId = EmojiCategories.CategoryHelper.categoryIconId(
                holder.binding.getRoot().getContext(), item, selectedIndex == position);
        // -1 means no icon was found; the view then keeps the image from its previous binding.
        if (resId != -1) {
            holder.binding.image.setImageResource(resId);
        }
        // The captured position is the bind-time position. It stays valid because the item list
        // never changes after construction.
        holder.binding.image.setOnClickListener(view -> onItemClick(position, view));
    }

    /**
     * Sets the selected category index.
     *
     * @param index The new selected index
     */
    public void setSelectedIndex(int index) {
        // This only stores the index. bindItem reads selectedIndex, so icons change only once the
        // affected rows are bound again.
        this.selectedIndex = index;
    }

    /**
     * Returns the total number of items in the adapter.
     *
     * @return The number of items
     */
    @Override
    public int getItemCount() {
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
        bindItem((IconViewHolder) holder, position);
    }

    /**
     * Creates a new ViewHolder for category items.
     *
     * @param parent The parent ViewGroup
     * @param viewType The view type
     * @return A new IconViewHolder instance
     */
    @Override
    public IconViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {
        SingleImageBinding2 binding = SingleImageBinding2.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new IconViewHolder(binding);
    }
}
