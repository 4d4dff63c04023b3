/*
 * Flattens Realm notes into one list of rows: month header rows of view type 1 and note rows of
 * view type 2, both subclasses of ListItem. buildItems walks the notes in the order given and
 * inserts a header before a note whenever isNewMonth reports a change of month or year.
 * getItemViewType tells onCreateViewHolder which holder to inflate, and onBindViewHolder casts
 * item and holder to the matching pair. updateNotes rebuilds and redraws, while a Realm change
 * only redraws the rows already built. A click on a note row reaches the listener through
 * NoteItemViewHolder.openNote, carrying the tag from setTag.
 */
package app.history.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.history.fragment.HistoryFragment;

import app.diary.AppUtils;
import app.emotion.EmotionAssets;
import app.prefs.PrefHelper;
import app.ui.binding.TwoLabelBinding;
import app.ui.binding.TwoTextBinding;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.OrderedRealmCollection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.bumptech.glide.request.RequestOptions;

public class HistoryListAdapter extends RecyclerView.Adapter implements RealmChangeListener {

    /**
     * The tag goes to the listener only while hasTag is true; otherwise an empty string is sent.
     */
    private boolean hasTag = false;
    private String tag = "";
    /**
     * Rows in display order; null until buildItems runs with a valid collection, which
     * getItemCount treats as zero rows.
     */
    private List<ListItem> items;

    private EmotionAssets theme;
    private HistoryFragment.OnFragmentSelectListener listener;
    /**
     * When false, buildItems adds no headers, and note rows show month and day instead of the day
     * alone.
     */
    private boolean showHeaders = true;
    private boolean showThumbnail;
    /**
     * Right and bottom padding in pixels for moon images, set only for the default theme type.
     */
    private int padding = 0;
    private int textColor = 0;

    /**
     * Provide a suitable constructor (depends on the kind of dataset)
     */
    public HistoryListAdapter(Context context) {
        // With a null context the theme stays null and the preference fields keep their defaults.
        if (context == null) {
            return;
        }

        this.showThumbnail = PrefHelper.getBooleanPref(context, "moon_list_thumbnail", false);
        this.showHeaders = PrefHelper.getBooleanPref(context, "moon_list_header", true);
        this.theme = new EmotionAssets(PrefHelper.getStringPref(context, "moon_theme", "emotion_moon"), true);
        this.textColor = theme.getBackgroundColor(context);

        if (theme.isDefaultType()) {
            boolean smallMoon = PrefHelper.getIntPref(context,
                    "moon_column_count",
                    7) == 7;
            // The default column count of 7 gives 4 dp, and any other value gives 6 dp.
            this.padding = AppUtils.dpToPx(context, smallMoon ? 4 : 6);
        }
    }

    /**
     * Check if a new month started with this diary entry
     */
    private boolean isNewMonth(Note prevDate, Note currentDate) {
        // True for the first note. After that, the month and year are compared, and if either
        // date is null no header is added.
        return prevDate == null ||
                (
                        prevDate.getDate() != null && currentDate.getDate() != null &&
                                (AppUtils.getMonth(prevDate.getDate()) != AppUtils.getMonth(currentDate.getDate()) ||
                                        !new SimpleDateFormat("yyyy", Locale.getDefault()).format(prevDate.getDate())
                                                .equals(new SimpleDateFormat("yyyy", Locale.getDefault()).format(currentDate.getDate())))
                );
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 2 is the view type of note items
        if (viewType == 2) {
            // Note rows get a note holder; the header type 1, and any other value, get a header
            // holder.
            TwoTextBinding binding = TwoTextBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent, false);
            return new NoteItemViewHolder(binding);
        } else { // HEADER
            TwoLabelBinding binding = TwoLabelBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent, false);

            return new HeaderViewHolder(binding);
        }
    }

    /**
     * Only the first of several "//%//"-joined paths is loaded, at half size and centre-cropped.
     */
    private void loadThumbnail(String imagePath, ImageView imageView) {
        if (imagePath == null || imagePath.isEmpty()) {
            return;
        }

        List<String> paths = new ArrayList<>();
        if (imagePath.contains("//%//")) {
            paths.addAll(Arrays.asList(imagePath.split("//%//")));
        }

        String firstPath = imagePath.contains("//%//") ? paths.get(0) : imagePath;

        Glide.with(imageView.getContext())
                .load(firstPath)
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions().centerCrop())
                .into(imageView);
    }

    /**
     * Nothing changes when the theme's imageTypeKey is the same. Otherwise all rows are redrawn,
     * since header and day text colours come from the theme.
     */
    public void updateTheme(Context context, EmotionAssets newTheme) {
        // The theme is null only when the constructor got a null context.
        if (theme == null) {
            return;
        }

        if (theme.imageTypeKey.equals(newTheme.imageTypeKey)) {
            return;
        }

        this.theme = newTheme;
        this.textColor = theme.getBackgroundColor(context);

        notifyDataSetChanged();
    }

    /**
     * Update UI on Realm change
     */
    public void onRealmChanged(RealmResults realmResults) {
        // Does not rebuild the rows, so the row list changes only through updateNotes or
        // buildItems.
        notifyDataSetChanged();
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Parse note list
     */
    public void buildItems(OrderedRealmCollection<Note> notes) {
        //Check if the note list has a value
        if (!notes.isValid()) {
            // An invalid collection leaves the previous rows in place.
            return;
        }

        // prevDate advances only while headers are shown, since isNewMonth is consulted only then.
        Note prevDate = null;
        items = new ArrayList<>();

        for (final Note note : notes) {

            if (showHeaders) {
                // Notes dated January, January, February give header, note, note, header, note; a
                // month that comes back after another month gets a second header.
                if (isNewMonth(prevDate, note)) {
                    items.add(new HeaderItem(note.getDate()));
                }

                prevDate = note;
            }

            // The note's image paths travel with the row only when thumbnails are on, so turning
            // them off makes every row a moon.
            if (showThumbnail && note.getImagePaths() != null && !note.getImagePaths().isEmpty()) {
                items.add(new NoteItem(note.getId(), note.getMoonPhase(), note.getDate(), note.getImagePaths()));
            } else {
                items.add(new NoteItem(note.getId(), note.getMoonPhase(), note.getDate()));
            }
        }
    }

    public void setListener(HistoryFragment.OnFragmentSelectListener listener) {
        this.listener = listener;
    }

    public void setTag(boolean hasTag, String tag) {
        this.hasTag = hasTag;
        this.tag = tag;
    }

    public void updateNotes(OrderedRealmCollection<Note> notes) {
        buildItems(notes);
        notifyDataSetChanged();
    }

    @Override
    public void onChange(Object data) {
        onRealmChanged((RealmResults) data);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int index) {
        // 1 for a header and 2 for a note, matching the check in onCreateViewHolder.
        return items.get(index).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The holder's binding position picks the row; the position argument is not used.
        int adapterPosition = holder.getBindingAdapterPosition();

        ListItem listItem = items.get(adapterPosition);
        if (listItem == null) {
            return;
        }

        if (listItem instanceof HeaderItem) {
            HeaderItem headerItem = (HeaderItem) listItem;
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.binding.integratedMainItemSecondTextView.setText(headerItem.subtitle);
            headerHolder.binding.integratedMainItemFirstTextView.setText(headerItem.title);
            // The header's title and subtitle both take the theme's colour.
            headerHolder.binding.integratedMainItemSecondTextView.setTextColor(textColor);
            headerHolder.binding.integratedMainItemFirstTextView.setTextColor(textColor);
        } else {
            NoteItem item = (NoteItem) listItem;

            Date date = item.date;

            // With headers the month already shows above, so only the day appears; without them,
            // getMonth plus one, a dot and the day are joined, so getMonth 2 and day 9 give "3.9".
            String day = showHeaders ?
                    String.valueOf(AppUtils.getDayOfMonth(date)) :
                    AppUtils.getMonth(date)+1 +"."+
                            AppUtils.getDayOfMonth(date);
            NoteItemViewHolder noteHolder = (NoteItemViewHolder) holder;
            noteHolder.binding.titleText.setText(day);
            noteHolder.binding.titleText.setTextColor(textColor);

            // Each branch sets both image visibilities, because a reused holder may have shown the
            // other image.
            if (showThumbnail && item.thumbnailPath != null && !item.thumbnailPath.isEmpty()) {
                noteHolder.binding.firstImage.setVisibility(View.GONE);
                noteHolder.binding.secondImage.setVisibility(View.VISIBLE);
                loadThumbnail(item.thumbnailPath, noteHolder.binding.secondImage);
            } else {
                noteHolder.binding.secondImage.setVisibility(View.GONE);
                noteHolder.binding.firstImage.setVisibility(View.VISIBLE);

                // Padding is set only when the theme gave a nonzero value.
                if (padding != 0) {
                    noteHolder.binding.firstImage.setPadding(
                            0, 0, padding, padding);
                }

                theme.loadSequenceImage(noteHolder.binding.firstImage, item.moonPhase);
            }
        }
    }

    /**
     * Static because header rows need nothing from the adapter; note holders are inner classes,
     * since openNote reads items and listener.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TwoLabelBinding binding;

        public HeaderViewHolder(TwoLabelBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class NoteItemViewHolder extends RecyclerView.ViewHolder {

        private final TwoTextBinding binding;

        public NoteItemViewHolder(TwoTextBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // The day number shows unless the "moon_list_day_number" preference is off, read once
            // when the holder is made.
            binding.titleText.setVisibility(PrefHelper.getBooleanPref(
                    binding.titleText.getContext(),
                    "moon_list_day_number", true) ?
                    View.VISIBLE : View.GONE
            );

            binding.contentContainer.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            openNote();
        }

        void openNote() {
            if (listener == null) {
                return;
            }

            int position = getBindingAdapterPosition();
            // The position is -1 while the holder is being removed, and the list may have shrunk
            // since binding.
            if (position >= items.size() || position < 0) {
                return;
            }


            ListItem item = items.get(position);
            // Header rows never open anything.
            if (!(item instanceof NoteItem)) {
                return;
            }

            if (listener != null) {
                NoteItem noteItem = (NoteItem) item;
                // The tag is sent only when hasTag is set, and the note's date goes as
                // milliseconds.
                listener.onEntryOpened(position, noteItem.noteId,
                        hasTag ? tag : "", false, noteItem.date.getTime(), true);
            }
        }
    }

    /**
     * A month header row: the month name as title and the year as subtitle.
     */
    private class HeaderItem extends ListItem {
        /**
         * The title holds the month name and the subtitle the year, both formatted for the default
         * locale.
         */
        String title, subtitle;

        public HeaderItem(Date date) {
            // Type 1 marks a header for getItemViewType.
            this.viewType = 1;
            this.title = new SimpleDateFormat("MMMM", Locale.getDefault()).format(date);
            this.subtitle = new SimpleDateFormat("yyyy", Locale.getDefault()).format(date);
        }
    }

    private class NoteItem extends ListItem {
        int moonPhase, noteId;
        String thumbnailPath;

        Date date;

        public NoteItem(int noteId, int moonPhase, Date date) {
            // Type 2 marks a note row.
            this.viewType = 2;
            this.moonPhase = moonPhase;
            this.noteId = noteId;
            this.date = date;
        }

        /**
         * thumbnailPath may hold several paths joined by "//%//", and binding loads the first.
         */
        public NoteItem(int noteId, int moonPhase, Date date, String thumbnailPath) {
            this.viewType = 2;
            this.moonPhase = moonPhase;
            this.noteId = noteId;
            this.date = date;
            this.thumbnailPath = thumbnailPath;
        }
    }
}
