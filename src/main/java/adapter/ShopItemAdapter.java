/*
 * Builds the premium shop's feature list. ShopItems are appended one at a time through addItem,
 * and each row is drawn from item_shop_feature showing the item's icon, title and description.
 * Rows have no click handling, and the list only grows because nothing removes items.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.settings.inapp.ShopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The premium shop's feature list: icon, title and description.
 */
public class ShopItemAdapter extends RecyclerView.Adapter<ShopItemAdapter.ShopItemViewHolder> {
    /**
     * Owned by the adapter and filled only through addItem, so its size always equals the number
     * of rows announced to the RecyclerView.
     */
    private final List<ShopItem> items = new ArrayList<>();

    static class ShopItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView description;

        ShopItemViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.shop_item_icon);
            title = view.findViewById(R.id.shop_item_title);
            description = view.findViewById(R.id.shop_item_description);
        }
    }

    public void addItem(ShopItem item) {
        items.add(item);
        // Announces just the appended row at index size minus one; for example, the third item
        // lands at position 2.
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public ShopItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToParent false because the RecyclerView attaches rows
        // itself; the parent is still passed so the row's layout params come from it.
        return new ShopItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_feature, parent, false));
    }

    @Override
    public void onBindViewHolder(ShopItemViewHolder holder, int position) {
        ShopItem item = items.get(position);
        holder.icon.setImageResource(item.getIconRes());
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
