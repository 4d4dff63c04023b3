/*
 * Binds a list of ThemeItem to cells and passes taps back by theme name. setThemes must run before
 * binding, because it supplies both the items and the context that the lock check uses. release
 * empties the list and clears the context and listener. The current theme, compact mode and
 * premium ownership are fixed at construction.
 */
package themeui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.diary.ImageLoader;
import app.emotion.ThemeItem;
import app.ui.binding.ThemeItemBinding;

/**
 * Theme cells of the theme picker. A compact cell shows the theme's background only, a full one
 * also its main image. The applied theme carries the badge, and a locked theme its lock unless
 * premium themes are owned. A tap hands the theme's name to the listener.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    /**
     * Compared by name to decide which cell shows the badge.
     */
    private final ThemeItem current;
    private final boolean compact;
    private final boolean purchased;
    /**
     * The adapter's own list, filled by setThemes, so later changes to the caller's list don't
     * reach it.
     */
    private final List<ThemeItem> themes = new ArrayList<>();
    /**
     * Used only for isUnlocked, and null after release.
     */
    private Context context;
    private ThemeSelectListener listener;

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        final ThemeItemBinding binding;

        ThemeViewHolder(ThemeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The position is read at tap time. A null listener, before one is set or after
            // release, or an unbound holder drops the tap.
            binding.cardView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onThemeSelected(themes.get(position).getName());
                }
            });
        }
    }

    public ThemeAdapter(ThemeItem current, boolean compact, boolean purchased) {
        this.current = current;
        this.compact = compact;
        this.purchased = purchased;
    }

    public void setThemes(Context context, List<ThemeItem> themes) {
        this.context = context;
        this.themes.clear();
        this.themes.addAll(themes);
        // Redraws the whole list, since the new items may share nothing with the old ones.
        notifyDataSetChanged();
    }

    public void setOnThemeSelectListener(ThemeSelectListener listener) {
        this.listener = listener;
    }

    /** Drops the themes, context and listener when the list's view goes. */
    public void release() {
        themes.clear();
        context = null;
        listener = null;
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeViewHolder(ThemeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
        ThemeItem item = themes.get(position);
        ThemeItemBinding b = holder.binding;
        // Remote themes load their background through ImageLoader, while built-in ones set a
        // resource directly.
        if (item.isRemote()) {
            ImageLoader.load(b.backgroundImage, item.getRemoteBackground());
        } else {
            b.backgroundImage.setImageResource(item.getBackgroundRes());
        }
        // Holders are recycled, so the main image is cleared when it isn't shown; otherwise a
        // compact cell could keep another theme's image.
        if (!compact && item.hasCustomImages()) {
            ImageLoader.load(b.themeImage, item.getMainImage());
        } else {
            b.themeImage.setImageDrawable(null);
        }
        // The price is always hidden in this adapter.
        b.priceText.setVisibility(View.GONE);
        // Owning premium hides every lock. Otherwise the theme's own isUnlocked decides: with
        // purchased false, a locked theme shows the lock.
        b.lockIcon.setVisibility(purchased || item.isUnlocked(context) ? View.GONE : View.VISIBLE);
        // The badge follows a name match: if the current theme is named Night, only the cell named
        // Night shows it.
        b.unlockedBadge.setVisibility(item.getName().equals(current.getName()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }
}
