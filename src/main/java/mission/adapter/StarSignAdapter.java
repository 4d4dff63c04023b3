/*
 * Lists star signs from a live Realm collection, with a name, a checkbox and an icon in each row.
 * The checkbox is checked only for the sign whose id equals selectedId. The click handlers on the
 * checkbox and the icon go through getListener. bindStarSign fills the name, the checkbox state,
 * the icon padding and the image for a position.
 */
package mission.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.mission.model.StarSign;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import app.diary.ImageLoader;
import app.ui.binding.StarSignItemBinding;

public class StarSignAdapter extends RealmRecyclerViewAdapter<StarSign, StarSignAdapter.StarSignViewHolder> {
    /**
     * Id of the sign shown as checked; it is set only in the constructor, so it stays fixed for
     * the adapter's life.
     */
    private long selectedId;

    public StarSignAdapter(OrderedRealmCollection<StarSign> starSigns, long selectedId) {
        // The true flag makes RealmRecyclerViewAdapter follow changes to the collection on its
        // own.
        super(starSigns, true);
        this.selectedId = selectedId;
    }

    public interface OnStarSignClickListener {
    }

    /**
     * Returns null, so both click handlers return at their null check.
     */
    static OnStarSignClickListener getListener(StarSignAdapter adapter) {
        return null;
    }

    public class StarSignViewHolder extends RecyclerView.ViewHolder {

        StarSignItemBinding binding;

        public StarSignViewHolder(StarSignItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCheckClicked();
                }
            });
            this.binding.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onIconClicked();
                }
            });
        }

        void onCheckClicked() {
            if (getListener(StarSignAdapter.this) == null) {
                return;
            }
        }

        void onIconClicked() {
            if (getListener(StarSignAdapter.this) == null) {
                return;
            }
        }
    }

    public void bindStarSign(StarSignViewHolder holder, int adapterPosition) {
        // Positions at or past the item count, and null items, leave the holder as it was.
        if (adapterPosition >= getItemCount()) {
            return;
        }
        StarSign starSign = getItem(adapterPosition);
        if (starSign == null) {
            return;
        }
        holder.binding.nameText.setText(starSign.getName());
        // The checked state is set on every bind, so a recycled holder drops the previous row's
        // state.
        holder.binding.checkBox.setChecked(selectedId == starSign.getId());

        // The sign works out its own padding from the icon view's context, and the same value goes
        // on all four sides.
        int padding = starSign.getPadding(holder.binding.iconView.getContext());
        holder.binding.iconView.setPadding(padding, padding, padding, padding);
        ImageLoader.load(holder.binding.iconView, starSign.getImage());
    }

    @Override
    public StarSignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StarSignItemBinding binding = StarSignItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new StarSignViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        if (getData() == null) {
            return 0;
        }
        return getData().size();
    }

    /**
     * Row ids are the star signs' own ids, found by the position passed as manager.
     */
    @Override
    public long getItemId(int manager) {
        return getItem(manager).getId();
    }

    @Override
    public void onBindViewHolder(StarSignViewHolder holder, int adapterPosition) {
        bindStarSign(holder, adapterPosition);
    }
}
