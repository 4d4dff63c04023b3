/*
 * Shows a Realm collection of Note objects in a RecyclerView using one of five row layouts, picked
 * from the list_item_type preference each time a holder is created. Each holder subclass passes
 * its binding's views into shared helpers of the abstract NoteViewHolder. Those helpers draw the
 * moon-phase image from the current EmotionAssets theme, the title, a photo indicator or
 * thumbnail, and a short or long date. A row click reads the note at the holder's current position
 * and hands its id and date to the fragment listener. setNotes or setNotesAndShowing must supply
 * data before rows appear, and accepted data updates, theme switches and Realm changes each redraw
 * the whole list.
 */
package app.history.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.history.fragment.HistoryFragment;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.OrderedRealmCollection;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.prefs.FontManager;
import app.prefs.PrefHelper;
import app.emotion.EmotionAssets;
import app.diary.AppUtils;
import app.ui.binding.CardItemBinding;
import app.ui.binding.CardStatsBinding;
import app.ui.binding.CardSummaryBinding;
import app.ui.binding.CompactStatsBinding;
import app.ui.binding.StatsRowBinding;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NoteAdapter extends RecyclerView.Adapter implements RealmChangeListener {
    /**
     * Inner rather than static, so every holder reads the adapter's notes, theme, listener,
     * showing and label directly; subclasses only choose which binding views feed these helpers.
     */
    public abstract class NoteViewHolder extends RecyclerView.ViewHolder {
        /**
         * Right and bottom padding for the moon image, applied in bindNoteContent only when
         * nonzero, so 0 keeps the layout's own padding.
         */
        int padding = 0;

        public NoteViewHolder(View view) {
            super(view);
        }

        public abstract void bind(Note note);


        /**
         * Click handler installed by setupCard; setupFlat installs onSecondClick instead, and both
         * report through notifyClick.
         */
        private void onFirstClick(View view) {
            notifyClick();
        }

        private void onSecondClick(View view) {
            notifyClick();
        }

        // Changing the background resource resets the padding, so it is restored afterwards.
        private void setBackgroundAndPadding(ViewGroup container, int background) {
            int left = container.getPaddingLeft();
            int top = container.getPaddingTop();
            int right = container.getPaddingRight();
            int bottom = container.getPaddingBottom();
            container.setBackgroundResource(background);
            container.setPadding(left, top, right, bottom);
        }

        private void notifyClick() {
            // The live position is -1 while the holder is unbound and may exceed a collection that
            // has since shrunk, so the range check below drops such clicks instead of reading a
            // missing row.
            int position = getBindingAdapterPosition();
            if (position >= 0 && position < notes.size()) {
                Note note = (Note) notes.get(position);
                if (note != null && note.isValid()) {
                    // Notes with id -1, or a cleared listener, end the click silently. The tag is
                    // the adapter label only while showing is true, otherwise empty; the call
                    // passes position, id, tag, false, the date in epoch milliseconds and the
                    // showing flag.
                    if (note.getId() != -1 && NoteAdapter.this.listener != null) {
                        String tag="";
                        if (showing) {
                            tag=label;
                        }
                        NoteAdapter.this.listener.onEntryOpened(position, note.getId(),tag , false, note.getDate().getTime (),NoteAdapter.this.showing);

                        return;
                    }
                    return;
                }
            }
        }

        /**
         * Base binding used by every layout: returns false for a null or no longer valid Realm
         * note so callers skip their later steps, otherwise sets the theme's image for the note's
         * moon phase and the title text.
         */
        public boolean bindNoteContent(Note note, ImageView img, TextView label, TextView title, ImageView album) {
            if (note == null || !note.isValid()) {
                return false;
            }

            if (padding != 0) img.setPadding(0, 0, padding, padding);
            theme.loadSequenceImage(img, note.getMoonPhase());

            String locationLabel ;
            // A non-empty location is prefixed to the title, e.g. location Park and title Walk
            // give "Park, Walk"; the label view is hidden in both branches.
            if (( locationLabel = note.getLocation()) != null && !locationLabel.isEmpty()) {
                label.setVisibility(View.GONE);
                title.setText(note.getLocation() + ", " + note.getTitle());
            } else {
                label.setVisibility(View.GONE);
                title.setText(note.getTitle());
            }

            String photo = note.getImagePaths();
            // The album icon shows whenever any image path string is stored, without checking that
            // the files exist.
            album.setVisibility(photo == null || photo.isEmpty() ? View.GONE : View.VISIBLE);
            return true;
        }

        /**
         * Adds a photo thumbnail on top of bindNoteContent; returns false when the base binding
         * fails or the layout has no chart container, which lets bindNoteWithTint skip tinting.
         */
        public boolean bindNoteWithImage(Note note, ImageView img, TextView label, TextView title, ImageView album, View chart, ImageView item) {

            if (!bindNoteContent(note, img, label, title, album) || chart == null) {
                return false;
            }

            String photo  ;
            if ((photo = note.getImagePaths()) == null || photo.isEmpty()) {
                chart.setVisibility(View.GONE);
            } else {
                // Paths are joined with //%//, and only the first is loaded, e.g. a.jpg//%//b.jpg
                // shows a.jpg. A string made only of separators splits to an empty array and hides
                // the container.
                String[] list = photo.split("//%//");
                 if (list == null || list.length == 0) {
                    chart .setVisibility(View.GONE);
                }else {
                    chart .setVisibility(View.VISIBLE);

                    // Clipping makes the image follow the view's outline shape; the load below is
                    // scaled to 0.75 of the target size through sizeMultiplier.
                    item.setClipToOutline(true);
                    ((RequestBuilder) Glide
                            .with(chart.getContext())
                            .load(list[0])
                            .listener(new RequestListener() {
                                // Returning false lets Glide go on to place the drawable into the
                                // target itself.
                                public boolean handleReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                    // On failure the whole container is hidden so no empty frame
                                    // remains; returning false keeps Glide's default error
                                    // handling.
                                    chart.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    return handleReady((Drawable) resource, model, target, dataSource, isFirstResource);
                                }
                            }).sizeMultiplier(0.75f)).into(item);
                }
            }
            return true;
        }

        /**
         * Returns false without setting text if the view has no context. Otherwise the label gets
         * the date in the pattern from the date_format string resource, and the title gets the
         * full weekday name, both in the device locale.
         */
        public boolean bindLongDate(Date date, TextView label, TextView title) {
           Context context=label.getContext();
 if (context==null)    return false;
            label.setText(new SimpleDateFormat(context.getString(R.string.date_format), Locale.getDefault()).format(date));
            title.setText(new SimpleDateFormat("EEEE", Locale.getDefault()).format(date));
            return true;
        }
        public void bindShortDate(Date date, TextView box, TextView item) {
            // The month addition happens before concatenation because the two int operands come
            // first, e.g. getMonth 2 and day 15 give "3.15"; the weekday below uses a fixed US
            // locale, e.g. "Mon".
            box.setText(AppUtils.getMonth(date) + 1 + "." + AppUtils.getDayOfMonth(date));
            item.setText(new SimpleDateFormat("EEE", Locale.US).format(date));
        }
        /**
         * Tints the moon image's background with the theme's pattern color for the note's phase,
         * but only after bindNoteWithImage succeeded.
         */
        public void bindNoteWithTint(Note note, ImageView img, TextView label, TextView title, ImageView album, View chart, ImageView item)  {



            if (bindNoteWithImage(note, img,    label, title, album, chart, item)&& chart != null ) {

                img.setBackgroundTintList(ColorStateList.valueOf(theme.getPatternColor(note.getMoonPhase())));
            }
        }


        /**
         * Called on recycling so an animation started on an earlier row does not carry over into
         * the reused view.
         */
        public void resetAnimation() {
            itemView.clearAnimation();
        }

        /**
         * Card-style setup run once per holder, not per bind: uses the round outline selector when
         * the theme has a background and the moon outline otherwise, then installs the click
         * handler and fonts.
         */
        void setupCard(ViewGroup transformer, TextView diary, TextView frame) {
            Context context = itemView.getContext( );
            transformer.setBackgroundResource(theme.hasBackground(context) ? R.drawable.selector_ripple_with_round_outline : R.drawable.selector_ripple_with_moon_outline);
            itemView.setOnClickListener( NoteViewHolder.this::onFirstClick);

            if (FontManager.isSupportedLanguage()) {
                Typeface typeface = FontManager.loadSavedTypeface(context);
                if (typeface != null) {
                    diary.setTypeface(typeface);
                    frame.setTypeface(typeface);
                }
                int fontSize = FontManager.getCurrentFontSize(context);
                int fontSize_2 = PrefHelper.getFontSize(context);
                // Sizes are in sp (unit 2) and equal the font manager size plus the user
                // preference plus 1, e.g. 14 and 0 give 15; unsupported languages get a fixed 15
                // sp.
                int size = fontSize + fontSize_2 + 1;
                diary.setTextSize(2, (float) size);
                frame.setTextSize(2, (float) size);
            } else {
                diary.setTextSize(2, 15.0f);
                frame.setTextSize(2, 15.0f);
            }
        }

        /**
         * Flat-row setup: like setupCard, but it keeps the container's padding when swapping the
         * background, and it sizes four text views.
         */
        void setupFlat(ViewGroup container, TextView label, TextView title, TextView content, TextView box) {
            Context context = itemView.getContext( );
            setBackgroundAndPadding(container, theme.hasBackground(context) ? R.drawable.selector_ripple_with_round_outline : R.drawable.selector_ripple_with_moon_outline);
            itemView.setOnClickListener( NoteViewHolder.this::onSecondClick);


            if (FontManager.isSupportedLanguage()) {
                Typeface typeface = FontManager.loadSavedTypeface(context);
                if (typeface != null) {
                    label.setTypeface(typeface);
                    title.setTypeface(typeface);
                    content.setTypeface(typeface);
                    box.setTypeface(typeface);
                }
                int fontSize = FontManager.getCurrentFontSize(context);
                int fontSize_2 = PrefHelper.getFontSize(context) + fontSize;

                // Label and title get one sp more than content and box, e.g. a combined size of 14
                // gives 15 and 14; the fallback keeps the same 15 to 14 split.
                int size_2 = fontSize_2 + 1;
                label.setTextSize(2, (float) size_2);
                title.setTextSize(2, (float) size_2);
                content.setTextSize(2, (float) fontSize_2);
                box.setTextSize(2, (float) fontSize_2);
            } else {

                label.setTextSize(2, 15.0f);
                title.setTextSize(2, 15.0f);
                content.setTextSize(2, 14.0f);
                box.setTextSize(2, 14.0f);
            }
        }
    }


    /**
     * Card layout: base content plus short date, with no photo thumbnail.
     */
    public class CardViewHolder extends NoteViewHolder {

        CardStatsBinding binding;

        public CardViewHolder(CardStatsBinding binding) {
            super(binding.getRoot( ));
            this.binding = binding;
            setupCard(binding.card, binding.footer, binding.firstText);
        }

        @Override
        public void bind(Note note) {
            if (note.isValid()== false)return;
             bindNoteContent(note, binding.leftIcon, binding.footer, binding.firstText, binding.rightIcon);

             bindShortDate(note.getDate(), binding.secondText, binding.thirdText);
        }

    }


    /**
     * Same binding steps as CardViewHolder on a summary binding, with the header as the background
     * container.
     */
    public class FlatCardViewHolder extends NoteViewHolder {
        CardSummaryBinding binding;

        public FlatCardViewHolder(CardSummaryBinding binding) {
            super(binding.getRoot( ));
            this.binding=binding;

            setupCard(binding.header, binding.footer, binding.firstText);
        }
        @Override
        public void bind(Note note) {

            if (note.isValid()== false) {
                return;
            }

             bindNoteContent(note, binding.leftIcon, binding.footer, binding.firstText, binding.rightIcon);
            bindShortDate(note.getDate(), binding.secondText, binding.thirdText);

        }

    }


    /**
     * Small card variant with the same base content and short date.
     */
    public class SmallCardViewHolder extends NoteViewHolder {

        CardItemBinding binding;

        public SmallCardViewHolder(CardItemBinding binding) {
            super(binding.getRoot());
            this.binding=binding;
            setupCard(binding.continueWatchingCardview, binding.tvTrendingNumber, binding.continueWatchingTxt);
        }

        @Override
        public void bind(Note note) {

            if (note.isValid()== false) {
                return;
            }


            bindNoteContent(note, binding.maximumFinish, binding.tvTrendingNumber, binding.continueWatchingTxt, binding.play2);
            bindShortDate(note.getDate(), binding.continueWatchingProgress, binding.continueWatchingServerTxt);
        }

    }
    /**
     * Compact layout that also loads the first photo into its chart container and shows a short
     * date.
     */
    public class FlatLongViewHolder extends NoteViewHolder {

        CompactStatsBinding binding;

        public FlatLongViewHolder(CompactStatsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            setupCard(binding.innerLayout, binding.detailView, binding.nameView);
        }


        @Override
        public void bind(Note note) {

            if (note.isValid()== false) {
                return;
            }
            bindNoteWithImage(note, binding.trendIcon, binding.detailView, binding.nameView, binding.arrowIcon, binding.chartContainer, binding.iconView);

            bindShortDate(note.getDate(), binding.valueView, binding.labelView);
        }
    }

    /**
     * Used for the flat preference and for any unknown value: tinted moon image, photo, full date
     * and weekday, plus the padding-preserving setupFlat.
     */
    public class FlatViewHolder extends NoteViewHolder {
        StatsRowBinding binding;
        public FlatViewHolder(  StatsRowBinding binding) {
            super(binding.getRoot( ));
            this.binding=binding;
            setupFlat(binding.innerLayout,   binding.detailView, binding.nameView, binding.valueView, binding.labelView);
        }
        @Override
        public void bind(Note note) {

            if (note.isValid()== false) {
                return;
            }
            bindNoteWithTint(note,  binding.trendIcon, binding.detailView, binding.nameView, binding.arrowIcon,binding.chartContainer , binding.iconView);

            bindLongDate(note.getDate (),  binding.valueView, binding.labelView);
        }
    }


    /**
     * Maps the preference string to a layout; a value matching none of the four names, including
     * the default list_item_type_flat, falls through to FlatViewHolder.
     */
    private NoteViewHolder createViewHolder(LayoutInflater inflater, ViewGroup container, String viewType)   {
        if ("list_item_type_card".equals(viewType)) {

            CardStatsBinding binding = CardStatsBinding.inflate(inflater, container, false);

            return new CardViewHolder(binding);
        }
        if ("list_item_type_flat_card".equals(viewType)) {

            CardSummaryBinding binding = CardSummaryBinding.inflate(inflater, container, false);

            return new FlatCardViewHolder(binding);
        }
        if ("list_item_type_small_card".equals(viewType)) {

            CardItemBinding binding = CardItemBinding.inflate(inflater, container, false);
            return new SmallCardViewHolder(binding);
        }
        if ("list_item_type_flat_long".equals(viewType)) {


        CompactStatsBinding binding =     CompactStatsBinding
                    .inflate(inflater,container,false);
                return new FlatLongViewHolder( binding );
            }


        StatsRowBinding binding = StatsRowBinding
                .inflate(inflater   , container, false);


        return  new FlatViewHolder ((
                StatsRowBinding
                )binding);
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder view) {

        // The cast holds because onCreateViewHolder only ever creates NoteViewHolder subclasses.
        releaseHolder ((NoteViewHolder)view);
    }

    /**
     * Replaces the theme only when its imageTypeKey differs from the current one, then caches its
     * background color and redraws all rows. An equal key, or a null current theme, returns with
     * nothing changed.
     */
    public void updateTheme(Context context, EmotionAssets theme) {
        if (this.theme == null || this.theme.imageTypeKey.equals(theme.imageTypeKey))return;
            this.theme = theme;
        themeColor = this.theme.getBackgroundColor(context);

            notifyDataSetChanged();


    }


    public OrderedRealmCollection getNotes() {
        return notes;
    }

    /**
     * Receives row clicks; after clearListener sets it to null, clicks do nothing.
     */
    private HistoryFragment.OnFragmentSelectListener listener;
    private EmotionAssets theme;
    /**
     * Binds from the holder's own adapter position rather than the index argument.
     */
    public void bindHolder(NoteViewHolder holder, int index) {
        int position = holder.getBindingAdapterPosition();

        holder.bind((Note) notes.get(position));
    }

    /**
     * Any Realm change redraws every row; no per-item change notifications are computed.
     */
    public void onNotesChanged(RealmResults results) {
        notifyDataSetChanged();
    }


    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext( );
        String itemType = PrefHelper.getStringPref(context, "list_item_type", "list_item_type_flat");

        return createViewHolder( LayoutInflater.from( context ),parent, itemType);
    }
    /**
     * Calls the base recycled hook, then stops any running animation on the row.
     */
    public void releaseHolder(NoteViewHolder holder) {
        super.onViewRecycled(holder);
        holder.resetAnimation();
    }

    /**
     * Realm-backed rows; null until set, which getItemCount reports as zero items.
     */
    private OrderedRealmCollection notes;
    public final String tag = "NoteAdapter";
    /**
     * When true, clicks send label as the tag.
     */
    private boolean showing = false;

    /**
     * Starts with an empty label, a zero theme color and the theme named by the moon_theme
     * preference, emotion_moon by default.
     */
    public NoteAdapter(Context context) {
        this.label = "";
         this.themeColor = 0;
        this.theme = new EmotionAssets(PrefHelper.getStringPref(context, "moon_theme", "emotion_moon"));
    }

    public void clearListener() {
        listener = null;
    }

    public void setListener(HistoryFragment.OnFragmentSelectListener listener) {
        this.listener = listener;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;

    }




    private String label;
    /**
     * Background color of the current theme, refreshed by updateTheme.
     */
    private int themeColor;

    /**
     * An invalid collection, such as one whose Realm is closed, is ignored and the previous data
     * stays.
     */
    public void setNotes(OrderedRealmCollection notes) {
        if (notes.isValid() == false) return;
        this.notes = notes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.notes == null ? 0 : this.notes.size();
    }

    @Override
    public long getItemId(int index) {
        // The item id is simply the position, so ids shift whenever rows move.
        return (long) index;
    }


    /**
     * Applies the same validity rule as setNotes and also updates showing before a single redraw.
     */
    public void setNotesAndShowing(OrderedRealmCollection notes, boolean showing) {
        if (!notes.isValid()) return;
        this.notes = notes;
        this.showing = showing;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  holder , int i) {

        bindHolder((NoteViewHolder ) holder  , i);
    }


    @Override
    public void onChange(Object obj) {

        // The changed object must be a RealmResults. Any change redraws the whole list.
        onNotesChanged((RealmResults)obj);
    }
}
