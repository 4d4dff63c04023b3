/*
 * Loads each ornament set's top image into a 64dp square cell and reports taps by set name. The
 * list is kept as given, not copied, and is read both when a cell binds and when a tap resolves
 * its position.
 */
package theme;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.diary.AppUtils;
import app.diary.ImageLoader;
import app.emoji.Ornament;
import app.ui.binding.SingleImageBinding2;

/** Ornament sets in a row, each shown by its top image; a tap names the set to the listener. */
public class OrnamentListAdapter extends RecyclerView.Adapter<OrnamentListAdapter.OrnamentViewHolder> {

    public interface OnOrnamentSelectedListener {
        void onOrnamentSelected(String ornament);
    }

    private final List<String> ornaments;
    private final OnOrnamentSelectedListener listener;

    /**
     * Not static, so the click handler can reach the adapter's list and listener.
     */
    public class OrnamentViewHolder extends RecyclerView.ViewHolder {
        final SingleImageBinding2 binding;

        OrnamentViewHolder(SingleImageBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Set once per holder; the position is read at tap time, so recycled or moved cells
            // report the set they show now.
            binding.getRoot().setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                // NO_POSITION means the holder is no longer bound to an item, so the tap is
                // dropped.
                if (position != RecyclerView.NO_POSITION) listener.onOrnamentSelected(ornaments.get(position));
            });
        }
    }

    public OrnamentListAdapter(List<String> ornaments, OnOrnamentSelectedListener listener) {
        this.ornaments = ornaments;
        this.listener = listener;
    }

    @NonNull
    @Override
    public OrnamentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SingleImageBinding2 binding = SingleImageBinding2.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // Layout params exist because the binding was inflated against parent. Every cell is then
        // forced to a 64dp square.
        ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
        params.width = params.height = AppUtils.dpToPx(parent.getContext(), 64);
        return new OrnamentViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull OrnamentViewHolder holder, int position) {
        // An Ornament is built from the name on each bind to get its top image path.
        ImageLoader.load(holder.binding.image, new Ornament(ornaments.get(position)).topImagePath());
    }

    @Override
    public int getItemCount() {
        return ornaments.size();
    }
}
