package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.R;

/**
 * Binding for progress_panel, the mission sheet included in the coordinator screen.
 */
public final class ProgressPanelBinding {
    private final View rootView;

    public final TextView sheetTitleText;
    public final View closeButton;
    public final View refreshButton;
    public final RecyclerView missionList;
    public final ProgressBar missionLoading;
    public final TextView bookmarkTitleText;
    public final TextView emptyBookmarkText;
    public final RecyclerView bookmarkList;
    public final Button selectButton;

    private ProgressPanelBinding(View rootView) {
        this.rootView = rootView;
        sheetTitleText = rootView.findViewById(R.id.sheet_title_text);
        closeButton = rootView.findViewById(R.id.close_button);
        refreshButton = rootView.findViewById(R.id.refresh_button);
        missionList = rootView.findViewById(R.id.mission_list);
        missionLoading = rootView.findViewById(R.id.mission_loading);
        bookmarkTitleText = rootView.findViewById(R.id.bookmark_title_text);
        emptyBookmarkText = rootView.findViewById(R.id.empty_bookmark_text);
        bookmarkList = rootView.findViewById(R.id.bookmark_list);
        selectButton = rootView.findViewById(R.id.select_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static ProgressPanelBinding bind(View rootView) {
        return new ProgressPanelBinding(rootView);
    }
}
