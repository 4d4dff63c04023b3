/*
 * Shows one cell per day slot of a month, built from Realm notes by CalendarDay.forMonth, with a
 * moon image, a thumbnail or nothing in each slot. A setNotes method must run before any cell
 * appears, since getItemCount reports zero while the list is null. updateNotes rebuilds the slots
 * and redraws, while a Realm change only redraws the slots already built. Theme, text colour,
 * padding and the thumbnail choice are read from preferences once in the constructor and shared by
 * every bind, and updateTheme can swap the theme later. A click goes from NoteViewHolder.openNote
 * to the listener, either as a selected date or as an opened entry.
 */
package app.history.ui;

import android.content.Context;
import android.graphics.Typeface;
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
import app.prefs.FontManager;
import app.prefs.PrefHelper;
import app.ui.binding.TwoTextBinding;

import calendar.CalendarDay;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.OrderedRealmCollection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.NoteViewHolder> implements RealmChangeListener {

    /**
     * Day slots in display order, replaced whole by each setNotes call and null until the first
     * one.
     */
    private List<CalendarDay> notes;
    private EmotionAssets theme;
    private HistoryFragment.OnFragmentSelectListener listener;
    /**
     * Read once from the "moon_list_thumbnail" preference; when true, a day with a thumbnail path
     * shows that picture instead of a moon.
     */
    private boolean showThumbnail;
    /**
     * Holds the right and bottom padding in pixels for the moon image, not a count; zero leaves
     * the image unpadded.
     */
    private int columnCount = 0;
    /**
     * Taken from the theme's background colour and used for the day numbers.
     */
    private int textColor = 0;

    /**
     * Provide a suitable constructor (depends on the kind of dataset)
     */
    public HistoryAdapter(Context context) {
        // With a null context every field keeps its default and theme stays null, which also makes
        // updateTheme ignore later themes.
        if (context == null) {
            return;
        }

        showThumbnail = PrefHelper.getBooleanPref(context, "moon_list_thumbnail", false);

        this.theme = new EmotionAssets(PrefHelper.getStringPref(context, "moon_theme", "emotion_moon"), true);
        this.textColor = theme.getBackgroundColor(context);

        // Only the default theme type gets padding: the default column count of 7 gives 4 dp, and
        // any other count gives 6 dp.
        if (theme.isDefaultType()) {
            boolean smallMoon = PrefHelper.getIntPref(context,
                    "moon_column_count",
                    7) == 7;
            columnCount = AppUtils.dpToPx(context, smallMoon ? 4 : 6);
        }
    }

    /**
     * Check input data
     */
    private boolean hasNotes(OrderedRealmCollection<Note> notes) {
        // An invalid collection is treated like an empty one, so the caller falls back to the
        // current month.
        return notes != null && notes.isValid() && !notes.isEmpty();
    }

    /**
     * Several paths may be joined by "//%//", and only the first is loaded, so "a.jpg//%//b.jpg"
     * shows "a.jpg". Glide loads it at half size, centre-cropped.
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
     * Nothing changes when the theme's imageTypeKey is the same. Otherwise every cell is redrawn,
     * because the moon image and text colour of each cell depend on the theme.
     */
    public void updateTheme(Context context, EmotionAssets newTheme) {
        // The theme is null only after a constructor call with a null context.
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
     * Bind note holder with note data
     */
    public void bindNote(NoteViewHolder noteHolder, final int position) {
        // The holder's own binding position picks the slot; the position argument is not used.
        int adapterPosition = noteHolder.getBindingAdapterPosition();

        CalendarDay note = notes.get(adapterPosition);
        if (note == null) {
            return;
        }

        // A blank slot keeps its cell but hides all content; the title stays INVISIBLE to hold its
        // space when day numbers are on, and is GONE when they are off.
        if (note.isBlank()) {
            noteHolder.binding.firstImage.setVisibility(View.INVISIBLE);
            noteHolder.binding.secondImage.setVisibility(View.INVISIBLE);
            noteHolder.binding.subtitleText.setVisibility(View.INVISIBLE);

            int visibility = noteHolder.dayNumberVisible ? View.INVISIBLE : View.GONE;
            noteHolder.binding.titleText.setVisibility(visibility);
        } else {
            String day = String.valueOf(AppUtils.getDayOfMonth(note.getDate()));
            if (noteHolder.dayNumberVisible) {
                noteHolder.binding.titleText.setVisibility(View.VISIBLE);
                noteHolder.binding.titleText.setText(day);
                noteHolder.binding.titleText.setTextColor(textColor);
            } else {
                noteHolder.binding.titleText.setVisibility(View.GONE);
            }

            // The cell has two image views and only one is visible at a time, so each branch sets
            // both visibilities, because a recycled holder may carry either state.
            if (showThumbnail && note.getThumbnailPath() != null && !note.getThumbnailPath().isEmpty()) {
                noteHolder.binding.firstImage.setVisibility(View.GONE);
                noteHolder.binding.secondImage.setVisibility(View.VISIBLE);
                loadThumbnail(note.getThumbnailPath(), noteHolder.binding.secondImage);
            } else {
                noteHolder.binding.secondImage.setVisibility(View.GONE);
                noteHolder.binding.firstImage.setVisibility(View.VISIBLE);

                // A day without a note shows the empty moon image
                if (note.getNoteId() == -1) {
                    theme.loadImage(noteHolder.binding.firstImage);
                } else {
                    theme.loadSequenceImage(noteHolder.binding.firstImage, note.getMoonPhase());
                }

                // Both branches set the padding because holders are reused, so a cell never keeps
                // padding from an earlier bind.
                if (columnCount != 0) {
                    noteHolder.binding.firstImage.setPadding(
                            0, 0, columnCount, columnCount);
                } else {
                    noteHolder.binding.firstImage.setPadding(
                            0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Only redraws; the day slots are not rebuilt from the result, so added or removed notes
     * appear only after updateNotes or a setNotes call.
     */
    public void onRealmChanged(RealmResults result) {
        notifyDataSetChanged();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        TwoTextBinding binding = TwoTextBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false);

        return new NoteViewHolder(binding);
    }

    @Override
    public void onChange(Object data) {
        // Realm passes the changed collection as an Object, and the cast expects a RealmResults.
        onRealmChanged((RealmResults) data);
    }

    public void clearListener() {
        listener = null;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return notes == null ? 0 : notes.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public void onBindViewHolder(NoteViewHolder noteViewHolder, int i) {
        bindNote(noteViewHolder, i);
    }

    /**
     * Parse note list
     */
    public void setNotesForCurrentMonth(OrderedRealmCollection<Note> notes) {
        Calendar moonCal = Calendar.getInstance();
        // The month shown is that of the first note in the collection, or the current month when
        // the collection is null, invalid or empty.
        moonCal.setTime(hasNotes(notes) ? ((Note) notes.get(0)).getDate() : new Date());

        // Calendar.MONTH is zero-based, so this is the month form that forMonth receives here.
        this.notes = CalendarDay.forMonth(moonCal.get(Calendar.YEAR), moonCal.get(Calendar.MONTH), notes);
    }

    /**
     * The year and month go to forMonth unchanged, so the month should follow the zero-based
     * Calendar.MONTH form that setNotesForCurrentMonth passes.
     */
    public void setNotesForMonth(OrderedRealmCollection<Note> notes, int year, int month) {
        this.notes = CalendarDay.forMonth(year, month, notes);
    }

    public void setListener(HistoryFragment.OnFragmentSelectListener listener) {
        this.listener = listener;
    }

    public void updateNotes(OrderedRealmCollection<Note> notes) {
        setNotesForCurrentMonth(notes);
        // A full redraw follows because the number of day slots can differ from one month to the
        // next.
        notifyDataSetChanged();
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder {

        /**
         * Read once per holder in its constructor, so a change to the "moon_list_day_number"
         * preference reaches only holders created after it.
         */
        private boolean dayNumberVisible = true;

        private final TwoTextBinding binding;

        public NoteViewHolder(TwoTextBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            dayNumberVisible = PrefHelper.getBooleanPref(binding.getRoot().getContext(),
                    "moon_list_day_number",
                    true);

            binding.contentContainer.setOnClickListener(this::onItemClick);

            // Typeface and size apply only for languages FontManager supports. The size is the
            // saved font size minus 2, so 16 becomes 14, in sp as setTextSize(float) uses.
            if (FontManager.isSupportedLanguage()) {
                Context context = binding.getRoot().getContext();
                // A null context skips the font setup, but the click listener is already attached.
                if (context == null) {
                    return;
                }

                Typeface typeface = FontManager.loadSavedTypeface(context);

                binding.titleText.setTypeface(typeface);

                float sizeOffset = -2;
                float size = FontManager.getCurrentFontSize(context) + sizeOffset;
                binding.titleText.setTextSize(size);
            }
        }

        private void onItemClick(View view) {
            openNote();
        }

        void openNote() {
            int position = getBindingAdapterPosition();
            // The position is -1 (RecyclerView.NO_POSITION) while the holder is being removed or
            // before layout, and the list may have shrunk since binding.
            if (position >= notes.size() || position < 0) {
                return;
            }

            CalendarDay item = notes.get(position);
            // Blank slots and a missing listener ignore the click. A day with note id -1 has no
            // entry, so only its date is sent; otherwise the entry opens with an empty tag and its
            // date in milliseconds.
            if (listener != null && !item.isBlank()) {
                if (item.getNoteId() == -1) {
                    listener.onDateSelected(item.getDate());
                } else {
                    listener.onEntryOpened(position, item.getNoteId(),
                            "", false, item.getDate().getTime(), false);
                }
            }
        }
    }
}
