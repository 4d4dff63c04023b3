/*
 * Builds the ornament picker as an AlertDialog around three lists: category tabs, a grid of the
 * current category's emojis and a row of picked ones. The picked list comes from the "ornaments"
 * argument, which newInstance always sets. A tab tap swaps the grid's items, and a grid tap adds
 * to the picked row while fewer than nine are picked. The results are handed back in onDismiss, so
 * the recent list and the listener see the picks as they stand when the dialog closes.
 */
package com.quaretec.lunadiary.ornament.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.emoji.EmojiCategories;
import app.prefs.PrefHelper;
import emojipicker.RecentAdapter;
import emojipicker.SelectionAdapter;

/**
 * Picks the ornaments (emoji keys such as "emoji_weather_3") hung on an entry: category tabs, the
 * category's emojis (tap to add) and the picked row (tap to remove). Closing hands the picked
 * list to the listener and puts it first in the recent emojis.
 */
public class OrnamentCreationFragment extends DialogFragment {

    /** The most an entry carries: EmojiPickerAdapter hangs nine beads. */
    private static final int MAX_ORNAMENTS = 9;
    /** The emojis of a category are emoji_<category>_1 .. _12 (EmojiCategories resolves the category back). */
    private static final int EMOJIS_PER_CATEGORY = 12;

    public interface OnOrnamentsSelectedListener {
        void onOrnamentsSelected(List ornaments);
    }

    private OnOrnamentsSelectedListener listener;
    private ArrayList<String> picked;

    public static OrnamentCreationFragment newInstance(List ornaments) {
        OrnamentCreationFragment fragment = new OrnamentCreationFragment();
        Bundle args = new Bundle();
        // A copy is stored, and null becomes an empty list, so onCreateDialog always finds a list
        // under "ornaments".
        args.putStringArrayList("ornaments", ornaments == null ? new ArrayList<>() : new ArrayList<String>(ornaments));
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnOrnamentsSelectedListener(OnOrnamentsSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * For "recent" the list comes from preferences; any other category expands to twelve keys,
     * e.g. "weather" gives emoji_weather_1 through emoji_weather_12.
     */
    static List<String> emojisOf(android.content.Context context, String category) {
        if ("recent".equals(category)) return PrefHelper.getRecentEmojis(context);
        List<String> emojis = new ArrayList<>();
        for (int i = 1; i <= EMOJIS_PER_CATEGORY; i++) emojis.add("emoji_" + category + "_" + i);
        return emojis;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        picked = requireArguments().getStringArrayList("ornaments");
        View view = getLayoutInflater().inflate(R.layout.ornament_creation, null);
        RecentAdapter pickedAdapter = new RecentAdapter(picked, true);
        pickedAdapter.setListener(pickedAdapter::removeItem);
        // The grid shows the recent emojis until a tab is tapped.
        RecentAdapter emojiAdapter = new RecentAdapter(emojisOf(getContext(), "recent"), false);
        emojiAdapter.setListener(emoji -> {
            if (picked.size() < MAX_ORNAMENTS) pickedAdapter.addItem(emoji);
        });
        List<String> categories = EmojiCategories.CategoryHelper.defaultCategories();
        // The one-slot array lets the click lambda reach the adapter it is passed to, which a
        // local variable could not do before it is assigned.
        SelectionAdapter[] tabs = new SelectionAdapter[1];
        // A tab tap marks that tab, redraws the tabs and loads the emojis of the category at the
        // same position in defaultCategories.
        tabs[0] = new SelectionAdapter(0, index -> {
            tabs[0].setSelectedIndex(index);
            tabs[0].notifyDataSetChanged();
            emojiAdapter.setItems(emojisOf(getContext(), categories.get(index)));
        });
        show(view, R.id.ornament_categories, tabs[0], new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        show(view, R.id.ornament_emojis, emojiAdapter, new GridLayoutManager(getContext(), 5));
        show(view, R.id.ornament_picked, pickedAdapter, new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        return new AlertDialog.Builder(requireContext())
                .setView(view)
                .setPositiveButton(R.string.ornament_picker_done, null)
                .create();
    }

    private void show(View root, int id, RecyclerView.Adapter adapter, RecyclerView.LayoutManager layout) {
        RecyclerView list = root.findViewById(id);
        list.setLayoutManager(layout);
        list.setAdapter(adapter);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The picks go in first and the old recent emojis after them; the ordered set drops
        // repeats, so picked [b] with recent [a, b] saves [b, a].
        Set<String> recent = new LinkedHashSet<>(picked);
        recent.addAll(PrefHelper.getRecentEmojis(getContext()));
        PrefHelper.setRecentEmojis(getContext(), recent);
        // The listener gets a copy, so its edits don't reach picked.
        if (listener != null) listener.onOrnamentsSelected(new ArrayList<>(picked));
    }
}
