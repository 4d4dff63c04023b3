package com.quaretec.lunadiary.history.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.history.ui.NotePagerAdapter;
import app.diary.DatabaseHelper;
import app.ui.binding.PagerLayoutBinding;

import com.quaretec.lunadiary.common.model.Note;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Calendar;
import java.util.Date;

public class DiaryFragment extends Fragment {
    private int noteId = 0;
    private int index = 0;
    private String keyword;
    private long date = -1;

    private Realm realm;

    // data binding
    private PagerLayoutBinding binding;

    /**
     * Realm 데이터베이스 쿼리를 실행하여 노트 목록을 조회한다.
     * <p>
     * 검색어가 있으면 제목/내용 검색 결과를, 전체 목록 모드면 전체 항목을,
     * 그 외에는 선택된 월의 노트를 반환하며 정렬 방향에 따라
     * 보이는 순서가 결정된다. {@code realm} 이 null 일 수 있으므로
     * {@link #ensureRealm()} 로 안전 가드 후 호출해야 한다.
     *
     * @return {@link Note} 조건을 만족하는 {@link RealmResults}
     * @see #onCreateView(LayoutInflater, ViewGroup, Bundle)
     * @see #queryNotesByMonth(long, boolean)
     */
    private RealmResults<Note> queryNotes() {
        RealmResults<Note> results;

        // A non-empty keyword takes priority over showAll, and showAll takes priority over the
        // month filter. An empty keyword counts as no keyword.
        if (keyword != null && !keyword.isEmpty()) {
            // realm must be open here; onCreateView calls ensureRealm() before this.
            results = realm.where(Note.class)
                    .contains("content", keyword).or()
                    .contains("title", keyword)
                    .sort("day", ascending ? Sort.ASCENDING : Sort.DESCENDING)
                    .findAll();
        } else if (showAll) {
            results = realm.where(Note.class)
                    .sort("day", ascending ? Sort.ASCENDING : Sort.DESCENDING)
                    .findAll();
        } else {
            results = queryNotesByMonth(date, ascending);
        }
        return results;
    }

    private boolean ascending;
    private boolean showAll;

    private RealmResults<Note> queryNotesByMonth(long date, boolean ascending) {
        // -1 selects the month of the current time, and it is also the field default when no
        // arguments arrive.
        long timestamp = (date == -1) ? System.currentTimeMillis() : date;

        // 해당 월의 시작 (1일 00:00:00.000)
        Date _date = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(_date);
        // The month start uses the device's default time zone. For example, day 15 at 14:30
        // becomes day 1 at 00:00:00.000.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date monthStart = calendar.getTime();

        // 해당 월의 끝 (마지막 날 23:59:59.999)
        calendar.setTimeInMillis(monthStart.getTime());
        // Going to day 1 of the next month and stepping back one day gives the last day for any
        // month length, e.g. day 28 in a 28-day month. A December start rolls into the next year.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        Date monthEnd = calendar.getTime();

                // monthEnd is the last millisecond of the month, so a note stamped at 23:59:59.999
                // still falls inside the range.
                return realm.where(Note.class)
                .between("day", monthStart, monthEnd)
                .sort("day", ascending ? Sort.ASCENDING : Sort.DESCENDING)
                .findAll();

    }

    /**
     * {@link #realm} 이 초기화되지 않았거나 닫힌 상태일 때 기본 DB 로 다시 연결한다.
     */
    private void ensureRealm() {
        // onDestroyView closes and nulls realm, so a view created again needs a fresh instance
        // here.
        if (realm == null || realm.isClosed()) {
            realm = DatabaseHelper.getDefaultRealm();
        }
    }

    // 필수 기본 생성자
    public DiaryFragment() {}

    /**
     * @param index     대상 노트가 위치한 페이지 인덱스
     * @param noteId    표시할 노트의 ID
     * @param keyword   제목/내용 검색어
     * @param ascending 오름차순 정렬 여부
     * @param date      월 필터용 타임스탬프 (-1 이면 현재 시각)
     * @param showAll   전체 목록 표시 여부
     * @return 전달받은 값을 인자로 가진 {@link DiaryFragment} 인스턴스
     * @see #onCreate(Bundle)
     */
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

    /**
     * 인자로 Bundle이 넘어오면 해당 값을 변수로 할당한다.
     * @param savedInstanceState 이전 상태 정보
     * @see #onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // With no arguments the defaults stay: index 0, noteId 0, date -1 (current month),
        // ascending and showAll false.
        if (args == null) return;
        index = args.getInt("index");
        noteId = args.getInt("id");
        keyword = args.getString("keyword");
        date = args.getLong("date");
        ascending = args.getBoolean("ascending");
        showAll = args.getBoolean("all");
    }

    /**
     * {@link Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * <p>
     * 레이아웃을 연결하고 조회한 노트들을 페이저에 표시한다.
     *
     * @param inflater 레이아웃 XML 리소스를 뷰로 생성하기 위한
     *                 LayoutInflater 인스턴스
     * @param container Fragment 가 부착 될 부모 뷰
     * @param savedInstanceState 이전 상태 정보
     *
     * @return null 리턴금지
     *
     * @see #ensureRealm()
     * @see #queryNotes()
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = PagerLayoutBinding.inflate(inflater, container, false);

        // realm 의 초기화 상태를 처리.
        ensureRealm();
        if (realm == null) {
            return binding.getRoot();
        }

        // UI 를 구성할 Note 들을 조회한다.
        RealmResults<Note> items = queryNotes();
        // 인덱스 위치의 노트가 대상 노트가 아니면 ID 가 일치하는 위치로 보정한다.
        if (index >= items.size() || items.get(index).getId() != noteId) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getId() == noteId) {
                    index = i;
                }
            }
        }

        // Set up a pager with all the Notes
        NotePagerAdapter adapter = new NotePagerAdapter(this, items);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.setCurrentItem(index, false);

        return binding.getRoot();
    }

    /**
     * Fragment의 View 가 삭제될 때 호출되는 콜백 메소드
     * 사용이 끝난 {@link #realm} 과 {@link #binding} 인스턴스를 해제하여 메모리 누수를 방지합니다.
     *
     * @see Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Realm 리소스 해제
        if (realm != null && !realm.isClosed()) {
            realm.close();
            realm = null;
        }

        binding = null; // View Binding 인스턴스 해제
    }
}
