/*
 * Shows mission reviews from a live Realm collection, with title, numeric rating, rating bar,
 * formatted date and optional content per row. The holder is an inner class, so its row click
 * reads the enclosing adapter's listener through getListener. notifyReviewClicked turns a tap into
 * the MissionReview at the holder's current position. bindReview fills the views for a position
 * and hides the content view when there is no text.
 */
package mission.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.mission.model.MissionReview;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.prefs.FontManager;
import app.ui.binding.ReviewItemBinding;

public class ReviewAdapter extends RealmRecyclerViewAdapter<MissionReview, ReviewAdapter.ReviewViewHolder> {
    /**
     * Built once per adapter and reused for every row; the pattern gives year, month and day
     * separated by dots, with month and day not zero-padded.
     */
    private final SimpleDateFormat dateFormat;
    private OnReviewClickListener listener;

    public interface OnReviewClickListener {
        void onReviewSelected(MissionReview review);
    }

    public ReviewAdapter(OrderedRealmCollection<MissionReview> reviews) {
        // The true flag makes RealmRecyclerViewAdapter refresh the list when the collection
        // changes.
        super(reviews, true);
        dateFormat = new SimpleDateFormat("yyyy.M.d", Locale.getDefault());
        listener = null;
    }

    public void setOnReviewClickListener(OnReviewClickListener listener) {
        this.listener = listener;
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder {

        ReviewItemBinding binding;

        public ReviewViewHolder(ReviewItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyReviewClicked();
                }
            });

            // The title is bold at two sp above the saved size, while content and date use the
            // saved size as is, e.g. 16 and 14 sp for a saved 14.
            Context context = this.binding.getRoot().getContext();
            if (context != null) {
                if (FontManager.isSupportedLanguage()) {
                    Typeface typeface = FontManager.loadSavedTypeface(context);
                    this.binding.titleText.setTypeface(typeface, Typeface.BOLD);
                    this.binding.contentText.setTypeface(typeface);
                    this.binding.dateText.setTypeface(typeface);

                    int textSize = FontManager.getCurrentFontSize(context);
                    this.binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize + 2);
                    this.binding.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    this.binding.dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                }
            }
        }

        void notifyReviewClicked() {
            // A tap is dropped when no listener is set, when the holder has no valid position such
            // as during removal, or when no item is found there.
            if (getListener(ReviewAdapter.this) == null) {
                return;
            }
            // The position is read at tap time, not bind time, so a tap follows the row to its
            // current place after updates.
            int position = getBindingAdapterPosition();
            if (position < 0) {
                return;
            }
            MissionReview review = getItem(position);
            if (review == null) {
                return;
            }
            getListener(ReviewAdapter.this).onReviewSelected(review);
        }
    }

    /**
     * Static accessor for the private listener, used by the inner holder.
     */
    static OnReviewClickListener getListener(ReviewAdapter adapter) {
        return adapter.listener;
    }

    public void bindReview(final ReviewViewHolder holder, int adapterPosition) {
        // Out-of-range positions and null reviews leave the holder as it was.
        if (adapterPosition >= getData().size()) {
            return;
        }

        MissionReview review = getData().get(adapterPosition);
        if (review == null) {
            return;
        }
        holder.binding.titleText.setText(review.getTitle());
        // Concatenation with an empty string turns the rating into its text form for the label.
        holder.binding.ratingText.setText(review.getRating() + "");
        holder.binding.ratingBar.setRating(review.getRating());
        holder.binding.dateText.setText(dateFormat.format(review.getDate()).toUpperCase());

        String content = review.getContent();
        // Visibility is set in both branches because a recycled holder could still be hidden from
        // an earlier review with no content.
        if (content == null || content.isEmpty()) {
            holder.binding.contentText.setVisibility(View.GONE);
        }
        else {
            holder.binding.contentText.setVisibility(View.VISIBLE);
            holder.binding.contentText.setText(content);
        }
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ReviewItemBinding binding = ReviewItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ReviewViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        if (getData() == null) {
            return 0;
        }
        return getData().size();
    }

    @Override
    public long getItemId(int index) {
        // Row ids come from the reviews' own ids, so a row keeps its id when the collection is
        // reordered.
        return getItem(index).getId();
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder viewHolder, int position) {
        bindReview(viewHolder, position);
    }
}
