/*
 * Shows Realm cards in one row layout and marks the card whose id equals selectedId. The selected
 * row shows its second row, its bottom divider and a background drawable. Tapping the left icon
 * selects a card through selectCard. The title text and the centre icon report onTitleClick, and
 * the subtitle text and the right icon report onSubtitleClick, each with the card id. Each holder
 * takes the saved typeface and font size from FontManager when the language is supported.
 */
package jalradex;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.copingcard.model.CopingBadge;
import com.quaretec.lunadiary.copingcard.model.CopingCard;

import app.prefs.FontManager;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import app.ui.binding.DetailCardBinding;

/**
 * {@link RecyclerView.Adapter} that can display a {@link CopingCard}.
 */
public class CardAdapter extends RealmRecyclerViewAdapter<CopingCard, CardAdapter.CardViewHolder> {

    public interface CardListener {
        void onCardSelected(int position);
        void onSubtitleClick(long cardId);
        void onTitleClick(long cardId);
    }

    private CardListener listener;
    /**
     * The selection is stored by card id, so it survives reordering of the collection.
     */
    private long selectedId;

    public CardAdapter(OrderedRealmCollection<CopingCard> cards, long selectedId) {
        super(cards, true);
        this.selectedId = selectedId;
    }

    public long getSelectedId() {
        return this.selectedId;
    }

    /**
     * Scans the data in order and returns the first index whose id matches. It returns 0 when
     * nothing matches or the data is empty, which callers cannot tell apart from a match on the
     * first row.
     */
    public int findSelectedPosition() {
        for (int i = 0; i < getData().size(); i++) {
            long id = getData().get(i).getId();
            if (id == selectedId) return i;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public long getItemId(int index) {
        return getItem(index).getId();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        DetailCardBinding binding = DetailCardBinding.inflate(inflater, parent, false);
        return new CardViewHolder(binding);
    }

    public void bindCard(CardViewHolder holder, int position) {
        CopingCard card = getItem(position);
        // A missing item leaves the holder as it was last bound.
        if (card == null) return;

        holder.binding.footerText.setText(card.getTitle());
        holder.binding.footerText.setTypeface(holder.binding.footerText.getTypeface(), card.getOrder());

        if (selectedId == card.getId()) {
            holder.binding.dividerBottom.setVisibility(View.VISIBLE);
            holder.binding.secondRow.setVisibility(View.VISIBLE);
            holder.binding.getRoot().setBackgroundResource(2131230999);
        }
        else {
            holder.binding.dividerBottom.setVisibility(View.GONE);
            // INVISIBLE keeps the second row's space, so selected and unselected rows keep the
            // same layout height, while the bottom divider is removed with GONE.
            holder.binding.secondRow.setVisibility(View.INVISIBLE);
            holder.binding.getRoot().setBackground(null);
        }

        // The left icon's badge image is chosen from the card's title text.
        String badgePrefix = card.getTitleText();
        CopingBadge.loadBadgeImage(holder.binding.leftIcon, badgePrefix);
        holder.binding.leftIcon.setClipToOutline(true);

        // bringToFront moves these views to the top of their parent's drawing order, so the
        // divider and footer are drawn above the other children.
        holder.binding.dividerTop.bringToFront();
        holder.binding.footerText.bringToFront();
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        bindCard(holder, position);
    }

    public void setListener(CardListener listener) {
        this.listener = listener;
    }

    // Receives events from a DetailCardBinding
    public class CardViewHolder extends RecyclerView.ViewHolder {

         DetailCardBinding binding;

        public CardViewHolder(DetailCardBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
            // Four views map to two listener calls: title text and centre icon go to the title
            // handler, and subtitle text and right icon go to the subtitle handler.
            this.binding.leftIcon.setOnClickListener((View view) -> { onCardClick(view); });
            this.binding.titleText.setOnClickListener((View view) -> { onFirstButtonClick(view); });
            this.binding.centerIcon.setOnClickListener((View view) -> { onSecondButtonClick(view); });
            this.binding.subtitleText.setOnClickListener((View view) -> { onThirdButtonClick(view); });
            this.binding.rightIcon.setOnClickListener((View view) -> { onFourthButtonClick(view); });

            // Without a supported language, the layout's own fonts and sizes are kept.
            if (!FontManager.isSupportedLanguage()) return;

            Context context = this.binding.getRoot().getContext();
            if (context == null) return;

            Typeface typeface = FontManager.loadSavedTypeface(context);
            this.binding.titleText.setTypeface(typeface);
            this.binding.subtitleText.setTypeface(typeface);
            this.binding.footerText.setTypeface(typeface);

            int fontSize = FontManager.getCurrentFontSize(context);
            this.binding.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            this.binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            // The footer is 2 sp larger than the other texts; a saved size of 14 gives 16 sp.
            this.binding.footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 2);
        }

        private void onCardClick(View view) {
            selectCard();
        }

        private void onFirstButtonClick(View view) {
            notifyTitleClick();
        }

        private void onSecondButtonClick(View view) {
            notifyTitleClick();
        }

        private void onThirdButtonClick(View view) {
            notifySubtitleClick();
        }

        private void onFourthButtonClick(View view) {
            notifySubtitleClick();
        }

        void notifySubtitleClick() {
            if (listener == null) return;
            int position = getBindingAdapterPosition();
            // Checks the position against both ends, so a stale position after a data change is
            // ignored.
            if (position < 0 || position >= getItemCount()) return;
            CopingCard brick = getItem(position);
            if (brick == null) return;
            listener.onSubtitleClick(brick.getId());
        }

        void notifyTitleClick() {
            if (listener == null) return;
            int position = getBindingAdapterPosition();
            if (position < 0 || position >= getItemCount()) return;

            CopingCard card = getItem(position);
            if (card == null) return;
            listener.onTitleClick(card.getId());
        }

        /**
         * Unlike the title and subtitle handlers, it checks only for a negative position before
         * reading the item.
         */
        void selectCard() {
            if (listener == null) return;
            int position = getBindingAdapterPosition();
            if (position < 0) return;
            CopingCard card = getItem(position);
            if (card == null) return;
            // Stores the new id before notifying, so the listener sees the updated getSelectedId,
            // then rebinds all rows so the highlight moves.
            selectedId = card.getId();
            listener.onCardSelected(position);
            notifyDataSetChanged();
        }
    }
}
