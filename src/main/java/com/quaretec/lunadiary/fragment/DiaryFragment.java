/*
 * Shows diary notes from Realm in a ViewPager, opening on one chosen note. newInstance stores the
 * start page, note id, search keyword, sort order, month date and show-all flag as arguments, and
 * onCreate copies them into fields. onCreateView opens Realm, runs buildQuery to pick the notes,
 * corrects the start page by note id and hands the results to NotePagerAdapter. The Realm opened
 * in onCreateView is closed in onDestroyView, so each view owns its own instance.
 */
package com.quaretec.lunadiary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.model.Note;
import com.quaretec.lunadiary.model.RealmConfigs;
import com.quaretec.lunadiary.ui.NotePagerAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;

import java.util.Calendar;
import java.util.Date;

public class DiaryFragment extends Fragment {
    @BindView(R.id.pager)
    ViewPager mPager;

    private Realm realm;
    private String keyword;
    private int selectedNoteId = 0;
    private int pageIndex = 0;
    private long dateMillis = -1;
    private boolean ascending;
    private boolean showAll;

    /**
     * Chooses one of three queries, each sorted by day: a non-empty keyword wins and matches
     * content or title, then showAll returns every note, and otherwise only the month containing
     * dateMillis is returned.
     */
    private RealmResults<Note> buildQuery() {
        if (keyword != null && !keyword.isEmpty()) {
            return realm.where(Note.class)
                    .d("content", keyword)
                    .or()
                    .d("title", keyword)
                    .sort("day", ascending ? Sort.ASCENDING : Sort.DESCENDING)
                    .findAll();
        } else if (showAll) {
            return realm.where(Note.class)
                    .sort("day", ascending ? Sort.ASCENDING : Sort.DESCENDING)
                    .findAll();
        } else {
            return queryForMonth(dateMillis, ascending);
        }
    }

    /**
     * Builds a range from the first instant of the month holding date to that month's last
     * millisecond, in the device's default time zone. For noon on 15 March, begin is 1 March
     * 00:00:00.000 and end is 31 March 23:59:59.999; a date of -1 stands for the current time.
     */
    private RealmResults<Note> queryForMonth(long date, boolean ascending) {
        Date beginDate, endDate;
        Calendar calendar;

        if (date == -1) {
            date = System.currentTimeMillis();
        }

        Date dt = new Date(date);
        calendar = Calendar.getInstance();
        calendar.setTime(dt);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        beginDate = calendar.getTime();

        // Stepping one month forward from the first day and then back one day lands on the month's
        // last day whatever its length; for example, 1 February plus one month minus one day gives
        // 28 or 29 February.
        calendar.setTimeInMillis(beginDate.getTime());
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        endDate = calendar.getTime();

        // Create a new query by passing in a start and end date
        return realm.where(Note.class)
                .between("day", beginDate, endDate)
                .sort("day", ascending ? Sort.ASCENDING : Sort.DESCENDING)
                .findAll();
    }

    /**
     * Reuses an open instance; otherwise it tries the default configuration and, on RealmError,
     * the named encrypted configuration. If both fail, the user sees a toast, the error is
     * recorded, and realm keeps its old value, which is null after onDestroyView.
     */
    private void openRealm() {
      if (realm == null || realm.isClosed()) {
        try {
          realm = Realm.getDefaultInstance();
        } catch (RealmError error) {
          try {
            RealmConfiguration realmConfig = new RealmConfiguration.Builder()
              .name(RealmConfigs.realmName)
              .encryptionKey(RealmConfigs.encryptionKey()).build();
            realm = Realm.getInstance(realmConfig);
          } catch (RealmFileException | RealmError exception) {
            Toast.makeText(getContext(),
              getString(R.string.msg_encrypted_realmfile_not_accessible),
              Toast.LENGTH_LONG).show();
            FirebaseCrashlytics.getInstance().recordException(exception);
          }
        }
      }
    }

    public DiaryFragment() {
    }

    public static DiaryFragment newInstance(int index, int noteId, String keyword, boolean ascending, long date, boolean showAll) {
        DiaryFragment fragment = new DiaryFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("id", noteId);
        args.putString("keyword", keyword);
        args.putBoolean("ascending", ascending);
        args.putBoolean("all", showAll);
        args.putLong("date", date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageIndex = bundle.getInt("index");
            selectedNoteId = bundle.getInt("id");
            keyword = bundle.getString("keyword");
            dateMillis = bundle.getLong("date");
            ascending = bundle.getBoolean("ascending");
            showAll = bundle.getBoolean("all");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diary, container, false);
        ButterKnife.bind(this, view);
        openRealm();
        if (realm == null) {
            return view;
        }

        RealmResults<Note> notes = buildQuery();
        // When the stored page does not hold the selected note, every note is scanned and the last
        // one with that id sets the page; if none matches, pageIndex stays as passed.
        if (notes.size() <= pageIndex || notes.get(pageIndex).getId() != selectedNoteId) {
            for (int i = 0; i < notes.size(); i++) {
                if (notes.get(i).getId() == selectedNoteId) {
                    pageIndex = i;
                }
            }
        }
        NotePagerAdapter adapter = new NotePagerAdapter(getChildFragmentManager(), 1, notes);
        mPager.setAdapter(adapter);
        mPager.setOffscreenPageLimit(1);
        // Passing false moves to the start page without a scroll animation.
        mPager.setCurrentItem(pageIndex, false);

        return view;
    }

    @Override
    public void onDestroyView() {
      // Closing here pairs with openRealm in onCreateView, and nulling the field lets the next
      // onCreateView open a fresh instance.
      if(realm != null && !realm.isClosed()) {
          realm.close();
          realm = null;
      }
      mPager.e();
      super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("DiaryFragment", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("DiaryFragment", "onResume");
    }
}
