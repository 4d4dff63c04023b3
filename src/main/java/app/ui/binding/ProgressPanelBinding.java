/*
 * Binds the mission sheet, which has no inflate method here: callers pass an already inflated view
 * to bind. bind looks up nine required views in a fixed order and throws at the first one missing.
 * Only when all are found does it call the private constructor, so every field of a built binding
 * is set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.quaretec.lunadiary.R;

/**
 * Holds the views of the included mission sheet: the mission and bookmark lists, the loading view
 * and the sheet's buttons and texts. Every view is required, so bind throws rather than leave a field
 * null.
 */
public final class ProgressPanelBinding {
  /**
   * Stored as ConstraintLayout because bind casts the given view to that type.
   */
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final TextView sheetTitleText;
  @NonNull public final ImageView closeButton;
  @NonNull public final ImageView refreshButton;
  /**
   * The mission list and the bookmark list are separate RecyclerViews, each needing its own
   * adapter and layout manager.
   */
  @NonNull public final RecyclerView missionList;
  @NonNull public final ProgressBar missionLoading;
  @NonNull public final TextView bookmarkTitleText;
  @NonNull public final RecyclerView bookmarkList;
  @NonNull public final TextView emptyBookmarkText;
  @NonNull public final Button selectButton;

  private ProgressPanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView sheetTitleText,
      @NonNull ImageView closeButton, @NonNull ImageView refreshButton,
      @NonNull RecyclerView missionList, @NonNull ProgressBar missionLoading,
      @NonNull TextView bookmarkTitleText, @NonNull RecyclerView bookmarkList,
      @NonNull TextView emptyBookmarkText, @NonNull Button selectButton) {
    this.rootView = rootView;
    this.sheetTitleText = sheetTitleText;
    this.closeButton = closeButton;
    this.refreshButton = refreshButton;
    this.missionList = missionList;
    this.missionLoading = missionLoading;
    this.bookmarkTitleText = bookmarkTitleText;
    this.bookmarkList = bookmarkList;
    this.emptyBookmarkText = emptyBookmarkText;
    this.selectButton = selectButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressPanelBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Breaking out of this labeled block skips the constructor call and falls through to the throw
    // below; the views after the missing one are never looked up.
    missingId: {
      id = R.id.sheet_title_text;
      TextView sheetTitleText = ViewBindings.findChildViewById(rootView, id);
      if (sheetTitleText == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      ImageView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.mission_list;
      RecyclerView missionList = ViewBindings.findChildViewById(rootView, id);
      if (missionList == null) {
        break missingId;
      }

      // Checked like the others: a layout without the loading bar fails bind just as a missing
      // list would.
      id = R.id.mission_loading;
      ProgressBar missionLoading = ViewBindings.findChildViewById(rootView, id);
      if (missionLoading == null) {
        break missingId;
      }

      id = R.id.bookmark_title_text;
      TextView bookmarkTitleText = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTitleText == null) {
        break missingId;
      }

      id = R.id.bookmark_list;
      RecyclerView bookmarkList = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkList == null) {
        break missingId;
      }

      id = R.id.empty_bookmark_text;
      TextView emptyBookmarkText = ViewBindings.findChildViewById(rootView, id);
      if (emptyBookmarkText == null) {
        break missingId;
      }

      id = R.id.select_button;
      Button selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // nine views were found.
      return new ProgressPanelBinding((ConstraintLayout) rootView, sheetTitleText, closeButton,
          refreshButton, missionList, missionLoading, bookmarkTitleText, bookmarkList,
          emptyBookmarkText, selectButton);
    }
    // For example, if only select_button is absent, all eight earlier lookups succeed, id ends as
    // R.id.select_button, and the message ends in id/select_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
