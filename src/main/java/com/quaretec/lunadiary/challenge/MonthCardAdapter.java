/*
 * RecyclerView adapter that shows each MonthCard as a thumbnail loaded from Firebase Storage
 * through Glide and reports taps to one listener. Each holder wires its click once when created,
 * and the listener and card are looked up at click time, so setListener and clearListener take
 * effect for holders already on screen.
 */
package com.quaretec.lunadiary.challenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import io.realm.RealmList;

import app.ui.binding.ThreeImageBinding;

import app.history.ui.CachedBitmapLoaderFactory;

public class MonthCardAdapter extends RecyclerView.Adapter {
    /**
     * Never null; the constructor substitutes an empty list.
     */
    private final RealmList<MonthCard> cards;
    private OnCardClickListener listener;

    public interface OnCardClickListener {
        void onCardClick(MonthCard card);
    }

    public MonthCardAdapter(RealmList<MonthCard> cards) {
        this.cards = (cards != null) ? cards : new RealmList<>();
    }

    private void loadImage(final ImageView imageView, String url, int order) {
        // url is a Firebase Storage path, here the one from MonthCard.getThumbPath.
        StorageReference reference = FirebaseStorage.getInstance().getReference(url);
        final Context context = imageView.getContext();
        if (context == null) return;

        // Images are decoded at 120 px, and the value passed to CachedBitmapLoaderFactory grows by
        // 20 per position, e.g. position 3 gives 410, so later cells get a larger value.
        Glide.with(context)
                .load(reference)
                .override(120)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.with(new CachedBitmapLoaderFactory(350 + 20 * order)))
                .into(imageView);
    }

    public void bindCard(CardViewHolder viewHolder, int position) {
        MonthCard card = cards.get(position);
        // Invalid cards, such as those whose Realm was closed, are skipped, so a recycled holder
        // keeps its previous image.
        if (card == null || !card.isValid()) return;

        viewHolder.binding.firstImage.setClipToOutline(true);
        loadImage(viewHolder.binding.firstImage, card.getThumbPath(), position);
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ThreeImageBinding binding = ThreeImageBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new CardViewHolder(binding);
    }

    public void setListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindCard((CardViewHolder) viewHolder, i);
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        ThreeImageBinding binding;

        public CardViewHolder(ThreeImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Set once per holder; which card it reports is decided when the click happens.
            binding.firstImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCardClicked();
                }
            });
        }

        void onCardClicked() {
            if (listener == null) return;
            // Uses the holder's current position rather than the one at bind time, so items moved
            // after binding still report the right card.
            int position = getAbsoluteAdapterPosition();
            // NO_POSITION occurs when the holder is no longer tied to an adapter item, e.g. while
            // it is being removed.
            if (position == RecyclerView.NO_POSITION) return;
            listener.onCardClick(cards.get(position));
        }
    }
}
