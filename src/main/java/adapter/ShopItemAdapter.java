package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.settings.inapp.ShopItem;

import app.ui.binding.ThumbnailItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The premium shop's feature cards: icon, title and description.
 */
public class ShopItemAdapter extends RecyclerView.Adapter<ShopItemAdapter.ShopItemViewHolder> {
    private final List<ShopItem> items = new ArrayList<>();

    static class ShopItemViewHolder extends RecyclerView.ViewHolder {
        final ThumbnailItemBinding binding;

        ShopItemViewHolder(ThumbnailItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void addItem(ShopItem item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public ShopItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopItemViewHolder(ThumbnailItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ShopItemViewHolder holder, int position) {
        ShopItem item = items.get(position);
        holder.binding.imageView.setImageResource(item.getIconRes());
        holder.binding.titleText.setText(item.getTitle());
        holder.binding.subtitleText.setText(item.getDescription());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
