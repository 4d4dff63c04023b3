/*
 * Bottom-sheet menu that lets the user pick the range (all notes or one month), the sort order
 * (oldest or newest first) and the layout (list or grid). Each choice is shown by a pair of check
 * marks, of which only one is visible. Choices are held in three booleans, reflected in the checks
 * and reported through FilterListener, and a click changes state only when a listener is set. The
 * booleans are saved in onSaveInstanceState and read back in onCreateView, because a recreated
 * fragment goes through the empty constructor and would lose the values passed to the other one.
 */
package com.quaretec.lunadiary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaretec.lunadiary.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class HistoryMenuDialogFragment extends BottomSheetDialogFragment {
    @BindView(R.id.OldestSortCheck)
    ImageView mOldestCheckView;
    @BindView(R.id.NewestSortCheck)
    ImageView mNewestCheckView;
    @BindView(R.id.AllDiaryViewCheck)
    ImageView mAllCheckView;
    @BindView(R.id.MonthlyViewCheck)
    ImageView mMonthlyCheckView;
    @BindView(R.id.GridViewCheck)
    ImageView mGridCheckView;
    @BindView(R.id.ListViewCheck)
    ImageView mListCheckView;
    /**
     * Null until setListener is called, and null again after clearListener; while it is null, the
     * sort, layout and range clicks change neither the checks nor the stored choices.
     */
    private FilterListener listener;

    private boolean showAll;
    private boolean oldestFirst;
    private boolean listView;

    public HistoryMenuDialogFragment() {
    }

    public HistoryMenuDialogFragment(boolean showAll, boolean oldestFirst, boolean listView) {
        this.showAll = showAll;
        this.listView = listView;
        this.oldestFirst = oldestFirst;
    }

    /**
     * Shows one check of each pair, matching the boolean given for that pair.
     */
    private void updateChecks(boolean allView, boolean oldestFirst, boolean listView) {
      updateRangeChecks(allView);
      updateSortChecks(oldestFirst);
      updateLayoutChecks(listView);
    }

  public void clearListener() {
    listener = null;
  }

  void updateRangeChecks(boolean allView) {
      mAllCheckView.setVisibility(allView ? View.VISIBLE : View.GONE);
      mMonthlyCheckView.setVisibility(allView? View.GONE : View.VISIBLE);
    }

  public void setListener(FilterListener listener) {
    this.listener = listener;
  }

  void updateSortChecks(boolean oldestFirst) {
      mOldestCheckView.setVisibility(oldestFirst? View.VISIBLE : View.GONE);
      mNewestCheckView.setVisibility(oldestFirst? View.GONE : View.VISIBLE);
    }

    void updateLayoutChecks(boolean listView) {
      mListCheckView.setVisibility(listView? View.VISIBLE : View.GONE);
      mGridCheckView.setVisibility(listView? View.GONE : View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_history_menu, container, false);
        ButterKnife.bind(this, view);
        if (savedInstanceState != null) {
            // Saved values take priority, and the current fields serve as defaults when a key is
            // absent.
            showAll = savedInstanceState.getBoolean("showAll", showAll);
            oldestFirst = savedInstanceState.getBoolean("oldestFirst", oldestFirst);
            listView = savedInstanceState.getBoolean("listView", listView);
        }
        updateChecks(showAll, oldestFirst, listView);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("showAll", showAll);
        outState.putBoolean("oldestFirst", oldestFirst);
        outState.putBoolean("listView", listView);
    }

    @OnClick({R.id.ListButton, R.id.GridButton})
    void OnListClicked(View view) {
      if(listener != null) {
        int id = view.getId();
        // ListButton and GridButton drive listView and the layout checks (ListViewCheck /
        // GridViewCheck), not the range checks.
        listView = (id == R.id.ListButton);
        updateLayoutChecks(listView);
        listener.onLayoutChanged(listView);
      }
      j2();
    }

    @OnClick({R.id.NewestSortButton, R.id.OldestSortButton})
    void OnSortClicked(View view) {
      if(listener != null) {
        int id = view.getId();
        // Any id other than OldestSortButton counts as newest first, and the listener is told even
        // when the choice is unchanged.
        oldestFirst = (id == R.id.OldestSortButton);
        updateSortChecks(oldestFirst);
        listener.onSortChanged(oldestFirst);
      }
      j2();
    }

    @OnClick(R.id.TagViewButton)
    void OnTagClicked() {
      // Unlike the other handlers, this one changes no stored choice or check.
      if(listener != null) {
        listener.onTagSelected();
      }
    }

    @OnClick({R.id.AllDiaryViewButton, R.id.MonthlyViewButton})
    void OnViewClicked(View view) {
      if(listener != null) {
        int id = view.getId();
        // AllDiaryViewButton and MonthlyViewButton drive showAll and the range checks
        // (AllDiaryViewCheck / MonthlyViewCheck).
        showAll = (id == R.id.AllDiaryViewButton);
        updateRangeChecks(showAll);
        // The listener receives the inverse of showAll, so true means the monthly view was chosen.
        listener.onViewChanged(!showAll);
      }
      j2();
    }

    /**
     * Callbacks for the menu choices: each boolean gives the newly selected option, and
     * onTagSelected carries none.
     */
    public interface FilterListener {
        void onSortChanged(boolean oldestAsc);

        void onLayoutChanged(boolean listView);

        void onViewChanged(boolean monthlyView);

      void onTagSelected();
    }
}
