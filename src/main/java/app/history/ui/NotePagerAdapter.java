package app.history.ui;

import androidx.fragment.app.Fragment;

import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.history.fragment.NoteFragment;

import io.realm.RealmResults;

import java.util.ArrayList;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public class NotePagerAdapter extends FragmentStateAdapter {

    private final ArrayList<Integer> noteIds = new ArrayList<>();

    /**
     * One page per note, in the order of results. When results.isValid() is false no ids are added and
     * there are zero pages.
     */
    public NotePagerAdapter(Fragment fragment, RealmResults<Note> results) {
        super(fragment);

        if(!results.isValid()){
            return;
        }

        for (Note note : results) {
            noteIds.add(note.getId());
        }

        // Notifies once, after all ids are collected.
        notifyDataSetChanged();
    }

    @Override
    public Fragment createFragment(int position) {
        // With no ids the page count is 0; in that case -1 is passed as the note id.
        return NoteFragment.newInstance(noteIds.isEmpty() ? -1 : noteIds.get(position), position);
    }

    @Override
    public int getItemCount() {
        return noteIds.size();
    }
}
