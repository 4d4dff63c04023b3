package com.quaretec.lunadiary.history;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.history.fragment.HistoryFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Test-only host for the history screen until home.LunaActivity compiles: it records the
 * callbacks (NoteHost also routes them to the note screens as LunaActivity does).
 */
public class HistoryHost extends AppCompatActivity implements HistoryFragment.OnFragmentSelectListener {
    public final List<String> calls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_host2);
        getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, HistoryFragment.newInstance(), "fragment_history").commitNow();
    }

    void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).addToBackStack(null).commit();
    }

    @Override public void onDateSelected(Date date) { calls.add("date " + date); }

    @Override public void onEntryOpened(int index, int id, String keyword, boolean ascending, long date, boolean all) {
        calls.add("open " + id);
    }

    @Override public void onDaySelected(int day) { calls.add("day " + day); }
}
