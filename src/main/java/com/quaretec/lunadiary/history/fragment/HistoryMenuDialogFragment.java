package com.quaretec.lunadiary.history.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaretec.lunadiary.R;

import databinding.HistoryMenuBinding;
import app.prefs.PrefHelper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 보기 옵션 메뉴를 BottomSheet 형태로 제공하는 DialogFragment를 구현한 클래스
 * <p>
 * 리스트, 그리드, 달력 제목의 3가지 보기 옵션과 추가 작업을 지원한다.
 *
 * @see #onCreateView(LayoutInflater, ViewGroup, Bundle)
 */
public class HistoryMenuDialogFragment extends BottomSheetDialogFragment {
    private static final String STATE_LIST = "state_list_mode";
    private static final String STATE_GRID = "state_grid_mode";
    private static final String STATE_TITLE = "state_calendar_title";

    // data binding
    private HistoryMenuBinding binding;

    /**
     * 현재 Grid 타입의 아이콘이 선택되었는지 여부
     *
     * @see #newInstance(boolean, boolean, boolean)
     * @see #updateGridModeView(boolean)
     */
    private boolean gridMode;

    /**
     * 현재 List 타입의 아이콘이 선택되었는지 여부
     *
     * @see #newInstance(boolean, boolean, boolean)
     * @see #updateListModeView(boolean)
     */
    private boolean listMode;

    /**
     * 현재 Calendar 타입의 아이콘이 선택되었는지 여부
     *
     * @see #newInstance(boolean, boolean, boolean)
     * @see #updateCalendarTitleView(boolean)
     */
    private boolean calendarTitleEnabled;

    /**
     * 선택된 항목의 변경사항을 알리기 위한 콜백 인스턴스
     *
     * @see #setListener(HistoryMenuListener)
     * @see #onListModeClicked(View)
     * @see #onGridModeClicked(View)
     */
    private HistoryMenuListener listener;

    /**
     * 리스트 선택시 상태 값을 설정하고 {@link HistoryMenuListener} 에 전파하며
     * {@link #updateListModeView(boolean)} 를 호출한다.
     *
     * <p>리스트 선택 값을 {@link #listMode} 변수에 저장한다.</p>
     *
     * @param view 클릭된 리스트 항목 뷰
     *
     * @see #newInstance(boolean, boolean, boolean)
     * @see #updateListModeView(boolean)
     * @see #clearListener()
     */
    void onListModeClicked(View view) {
        // Without a listener the stored state is left unchanged, but the sheet is still dismissed.
        if (listener != null) {
            // Both list layouts share this handler. A click on list_layout gives true, and a click
            // on listOffLayout (any other id) gives false.
            listMode = (view.getId() == R.id.list_layout);
            updateListModeView(listMode);
            listener.onListModeChanged(listMode);
        }

        dismiss();
    }

    /**
     * 그리드 선택시 상태 값을 설정하고 {@link HistoryMenuListener} 에 전파하며
     * {@link #updateGridModeView(boolean)} 를 호출한다.
     *
     * <p>그리드 선택 값을 {@link #gridMode} 변수에 저장한다.</p>
     *
     * @param view 클릭된 그리드 항목 뷰
     *
     * @see #newInstance(boolean, boolean, boolean)
     * @see #updateGridModeView(boolean)
     */
    void onGridModeClicked(View view) {
        if (listener != null) {
            // A click on grid_layout gives true, and a click on gridOffLayout gives false.
            gridMode = (view.getId() == R.id.grid_layout);
            updateGridModeView(gridMode);
            listener.onGridModeChanged(gridMode);
        }

        dismiss();
    }

    /**
     * 캘린더 선택시 상태 값을 설정하고 {@link HistoryMenuListener} 에 전파하며
     * {@link #updateCalendarTitleView(boolean)} 를 호출한다.
     *
     * <p>캘린더 선택 값을 {@link #calendarTitleEnabled} 변수에 저장하고,
     * {@link #listMode} 는 해제한다.</p>
     *
     * <p>캘린더 상태 값은 PrefHelper 를 통해 저장한다.</p>
     *
     * @param view 클릭된 캘린더 항목 뷰
     *
     * @see #newInstance(boolean, boolean, boolean)
     * @see #updateCalendarTitleView(boolean)
     */
    void onCalendarTitleClicked(View view) {
        if (listener != null) {
            // A click on calendar_layout gives true, and a click on titleLayout gives false.
            calendarTitleEnabled = (view.getId() == R.id.calendar_layout);
            listMode = false;
            updateCalendarTitleView(calendarTitleEnabled);

            // The preference is written before the listener is notified, so the callback can read
            // the new value.
            PrefHelper.setBooleanPref(getContext(), "HISTORY_ENABLE_CALENDAR_TITLE", calendarTitleEnabled);

            listener.onCalendarTitleChanged(calendarTitleEnabled);
        }
        dismiss();
    }

    /**
     * 추가작업 버튼 클릭 시 {@link HistoryMenuListener} 에 작업 실행을 요청하기 위해
     * {@link #listener} 의 onExtraAction() 을 호출한다.
     *
     * @param view 클릭된 추가작업 버튼
     *
     * {@link #listener}
     */
    private void onExtraClicked(View view) {
        // Unlike the mode options, the extra action leaves the sheet open.
        if (listener != null) {
            listener.onExtraAction();
        }
    }


    /**
     * 캘린더 선택 상태에 따라 아이콘 그룹의 visibility 를 갱신한다.
     *
     * <p>선택된 상태( {@code state} = {@code true})인 경우 활성화 아이콘
     * {@link HistoryMenuBinding#calendarOnIcon} 을 VISIBLE 상태로,
     * 그리고 비활성화 아이콘 {@link HistoryMenuBinding#calendarOffIcon} 를 GONE 상태로 반영하며
     * {@code false} 인 경우 그 반대의 상태가 된다.</p>
     *
     * @param state "HISTORY_ENABLE_CALENDAR_TITLE" preference 값
     *
     * @see #newInstance(boolean, boolean, boolean)
     * @see #updateListModeView(boolean)
     * @see #updateGridModeView(boolean)
     */
    void updateCalendarTitleView(boolean state) {
        // Exactly one of the on and off icons is visible at a time. The same rule holds for the
        // list and grid icon pairs.
        binding.calendarOnIcon.setVisibility(state ? View.VISIBLE : View.GONE);
        binding.calendarOffIcon.setVisibility(state ? View.GONE : View.VISIBLE);
    }

    /**
     * 리스트 타입 선택 상태에 따라 아이콘 그룹의
     * visibility 를 갱신한다.
     *
     * <p>선택된 상태( {@code state} = {@code true})인 경우 활성화 아이콘
     * {@link HistoryMenuBinding#listOnIcon} 을 VISIBLE 상태로,
     * 그리고 비활성화 아이콘 {@link HistoryMenuBinding#listOffIcon} 를 GONE 상태로 반영하며
     * {@code false} 인 경우 그 반대의 상태가 된다.</p>
     *
     * @param state  리스트 아이콘 상태
     *
     * @see #newInstance(boolean, boolean, boolean)
     * @see #updateGridModeView(boolean)
     * @see #updateCalendarTitleView(boolean)
     */
    void updateListModeView(boolean state) {
        binding.listOnIcon.setVisibility(state ? View.VISIBLE : View.GONE);
        binding.listOffIcon.setVisibility(state ? View.GONE : View.VISIBLE);
    }

    /**
     * 그리드 선택 상태에 따라 아이콘 그룹의 visibility 를 갱신한다.
     *
     * <p>선택된 상태( {@code state} = {@code true})인 경우 활성화 아이콘
     * {@link HistoryMenuBinding#gridOnIcon} 을 VISIBLE 상태로,
     * 그리고 비활성화 아이콘 {@link HistoryMenuBinding#gridOffIcon} 를 GONE 상태로 반영하며
     * {@code false} 인 경우 그 반대의 상태가 된다.</p>
     *
     * @param state  그리드 모드에 대한 상태 지시 값
     *
     * @see #newInstance(boolean, boolean, boolean)
     * @see #updateListModeView(boolean)
     * @see #updateCalendarTitleView(boolean)
     */
    void updateGridModeView(boolean state) {
        binding.gridOnIcon.setVisibility(state ? View.VISIBLE : View.GONE);
        binding.gridOffIcon.setVisibility(state ? View.GONE : View.VISIBLE);
    }

    /**
     * 각 옵션의 초기 선택 상태를 가진 DialogFragment 객체를 생성하는 팩토리 메소드
     *
     * @param list  리스트 모드 설정값
     * @param grid  그리드 모드 설정값
     * @param title 달력 제목 설정값
     *
     * @return {@link HistoryMenuDialogFragment} 클래스 인스턴스
     *
     * @see #updateListModeView(boolean)
     */
    public static HistoryMenuDialogFragment newInstance(final boolean list, final boolean grid, final boolean title) {
        // initialize fragment with initial data
        final HistoryMenuDialogFragment fragment = new HistoryMenuDialogFragment(list, grid, title);
        // onSaveInstanceState keeps the current flags, so a dialog the system recreates with the
        // no-arg constructor gets them back in onCreate.
        return fragment;
    }

    /**
     * 옵션 선택 결과는 콜백 리스너로 {@link #onListModeClicked(View)}
     * 와 {@link #onGridModeClicked(View)}}에서 전파된다.
     *
     * @see #onListModeClicked(View)
     * @see #onGridModeClicked(View)
     * @see #onExtraClicked(View)
     * @see #onCalendarTitleClicked(View)
     * @see #setListener(HistoryMenuListener)
     * @see #clearListener()
     */
    public interface HistoryMenuListener {
        /**
         * 리스트 타입 선택 버튼 클릭 시의 콜백 메서드
         * <p>선택된 모드({@code mode} = {@code true})와 선택 해제({@code mode} = {@code false})
         * 를 구분한다.</p>
         *
         * @param mode 리스트 뷰 선택된 모드 값
         *
         * @see #onListModeClicked(View)
         */
        void onListModeChanged(boolean mode);

        /**
         * 그리드 타입 선택 버튼 클릭 시의 콜백 메서드
         * <p>선택된 모드({@code mode} = {@code true})와 선택 해제({@code mode} = {@code false})
         * 를 구분한다.</p>
         *
         * @param mode 그리드 뷰 선택된 모드 값
         *
         * @see #onGridModeClicked(View)
         */
        void onGridModeChanged(boolean mode);

        /**
         * 달력 모드 선택 버튼 클릭 시의 콜백 메서드
         * <p>선택된 모드({@code mode} = {@code true})와 선택 해제({@code mode} = {@code false})
         * 를 구분한다.</p>
         *
         * @param mode 달력 모드 선택 값
         *
         * @see #onCalendarTitleClicked(View)
         */
        void onCalendarTitleChanged(boolean mode);

        /**
         * Extra 버튼 클릭 시 작업 수행을 위한 콜백 메서드
         *
         * @see #onExtraClicked(View)
         */
        void onExtraAction();
    }

    /**
     * This constructor is needed for system recreation and leaves every mode flag false.
     */
    public HistoryMenuDialogFragment() {}

    /**
     * 레이아웃을 생성하고 전달된 선택 상태 값으로 각 아이템의 노출 상태를 결정한 뒤
     * 아이템별 OnClickListener 를 연결한다.
     *
     * @see #newInstance(boolean, boolean, boolean)
     * @see #updateListModeView(boolean)
     * @see #setListener(HistoryMenuListener)
     * @see #clearListener()
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            listMode = savedInstanceState.getBoolean(STATE_LIST, listMode);
            gridMode = savedInstanceState.getBoolean(STATE_GRID, gridMode);
            calendarTitleEnabled = savedInstanceState.getBoolean(STATE_TITLE, calendarTitleEnabled);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_LIST, listMode);
        outState.putBoolean(STATE_GRID, gridMode);
        outState.putBoolean(STATE_TITLE, calendarTitleEnabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = HistoryMenuBinding.inflate(inflater, container, false);

        // set bottom sheet dialog state
        updateListModeView(listMode);
        updateGridModeView(gridMode);
        updateCalendarTitleView(calendarTitleEnabled);

        bindClickListeners();

        return binding.getRoot();
    }

    private void bindClickListeners() {

        // On and off layouts share one listener, and the handler tells them apart by view id.
        View.OnClickListener menuClick = this::onGridModeClicked;
        binding.gridLayout.setOnClickListener(menuClick);
        binding.gridOffLayout.setOnClickListener(menuClick);

        // 리스트 항목 둘 다 리스너 연결
        View.OnClickListener listModeClickListener = this::onListModeClicked;
        binding.listLayout.setOnClickListener(listModeClickListener);
        binding.listOffLayout.setOnClickListener(listModeClickListener);

        View.OnClickListener calendarTitleListener = this::onCalendarTitleClicked;
        binding.calendarLayout.setOnClickListener(calendarTitleListener);
        binding.titleLayout.setOnClickListener(calendarTitleListener);

        // add(more) item
        binding.extraButton.setOnClickListener(view -> onExtraClicked(view));
    }

    /**
     * binding 변수를 {@code null}로 설정한다.
     *
     * <p>Fragment의 View 가 삭제되는 시점에 binding 참조를 해제하여 메모리 누수를 방지한다.</p>
     *
     * {@link #binding}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The update methods dereference binding, so they only work between onCreateView and this
        // point.
        binding = null;
    }

    /**
     * 항목 선택시의 콜백 객체를 설정
     *
     * <p>직접 설정한 경우에만 콜백 메소드 onListModeChanged,
     * onGridModeChanged, onCalendarTitleChanged, onExtraAction 이 호출된다.</p>
     *
     * @param l 리스너 인스턴스
     *
     * @see #newInstance(boolean, boolean, boolean)
     * @see #clearListener()
     */
    public void setListener(HistoryMenuListener l) {
        // The listener is not kept in saved state. After recreation it is null until it is set
        // again, and clicks only dismiss the sheet.
        listener = l;
    }

    /**
     * 항목 선택시의 콜백 객체를 해제
     *
     * <p>해당 객체의 참조 값을 null 로 설정하여, 메모리 누수를
     * 방지할 수 있도록 한다.</p>
     *
     * @see #setListener(HistoryMenuListener)
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * @param list  리스트 모드 설정값
     * @param grid  그리드 모드 설정값
     * @param title 달력 제목 설정값
     *
     * @see #newInstance(boolean, boolean, boolean)
     */
    public HistoryMenuDialogFragment (boolean list, boolean grid, boolean title) {
        listMode = list;
        gridMode = grid;
        calendarTitleEnabled = title;
    }
}
