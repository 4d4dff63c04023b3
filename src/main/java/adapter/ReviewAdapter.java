/*
 * Shows a fixed list of reviews in a RecyclerView, each row inflated through the thumbnail-item
 * binding with the reviewer's name in its title and the review in its subtitle. The constructor
 * keeps the caller's list as given, so later changes to that list show only after the caller
 * notifies the adapter.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ThumbnailItemBinding;

import java.util.List;

/**
 * Shows the premium shop's quoted reviews, one card each: name and text.
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {
    private final List<ReviewItem> reviews;

    public ReviewAdapter(List<ReviewItem> reviews) {
        this.reviews = reviews;
    }

    static class ReviewViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so that binding reaches the named views directly, without a lookup on each bind.
         */
        final ThumbnailItemBinding binding;

        ReviewViewHolder(ThumbnailItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReviewViewHolder(ThumbnailItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        holder.binding.titleText.setText(reviews.get(position).getName());
        holder.binding.subtitleText.setText(reviews.get(position).getText());
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }
}
