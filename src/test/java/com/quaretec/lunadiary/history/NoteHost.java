package com.quaretec.lunadiary.history;

import com.quaretec.lunadiary.history.fragment.DiaryFragment;
import com.quaretec.lunadiary.history.fragment.GallaryFragment;
import com.quaretec.lunadiary.history.fragment.NoteFragment;

import java.util.ArrayList;

/**
 * HistoryHost that opens the note pager and the gallery and pops a removed note's page, as
 * LunaActivity does.
 */
public class NoteHost extends HistoryHost implements NoteFragment.Callbacks {
    public boolean locked;

    @Override public void onEntryOpened(int index, int id, String keyword, boolean ascending, long date, boolean all) {
        super.onEntryOpened(index, id, keyword, ascending, date, all);
        show(DiaryFragment.newInstance(index, id, keyword, ascending, date, all));
    }

    @Override public void onNoteRemoved(int position) {
        calls.add("removed " + position);
        getSupportFragmentManager().popBackStack();
    }

    @Override public void openGallery(ArrayList paths, int index, int videos) {
        calls.add("gallery " + paths + " " + index + " " + videos);
        show(GallaryFragment.newInstance(paths, index, videos));
    }

    @Override public void setLocked(boolean locked) { this.locked = locked; }

    @Override public void onTagSelected(String tag) { calls.add("tag " + tag); }

    @Override public boolean isBusy() { return false; }

    @Override public void onReload() { calls.add("reload"); }

    @Override public void onClose() { calls.add("close"); }
}
