/*
 * Shows two tabbed lists backed by one Realm instance that lives from onCreateView to
 * onDestroyView: bookmarked missions in the primary list and mission reviews, newest first, in the
 * secondary list. setupLists gives both lists their layout managers and adapters, then adds a tab
 * listener that calls updateEmptyState, which picks between a list and the title text for the
 * selected position. The mission adapter's click callback toggles that mission's bookmark inside a
 * Realm transaction. The review adapter's callback opens MissionReviewDialogFragment for the
 * chosen review's id. onCreateView inflates the binding before setupLists and styleTabs, which
 * both read it, and onDestroyView closes the Realm and drops the binding.
 */
package com.quaretec.lunadiary.mission;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import mission.adapter.MissionAdapter;
import mission.adapter.ReviewAdapter;

import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.mission.model.Mission;
import com.quaretec.lunadiary.mission.model.MissionReview;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.diary.DatabaseHelper;
import app.prefs.FontManager;
import app.prefs.PrefHelper;
import app.ui.binding.TabbedListBinding;

import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;

import launcher.ContainerLauncher;

public class MissionListFragment extends Fragment {

    /**
     * Opened lazily by ensureRealm and shared by both list queries and the bookmark transaction.
     * The RealmResults given to the adapters come from this instance. onDestroyView closes it and
     * sets it back to null.
     */
    private Realm realm;

    private TabbedListBinding binding;
    /**
     * Holds the dialog built by the latest showReviewDialog call and is replaced on every call.
     */
    private MissionReviewDialogFragment reviewDialog;

    /**
     * Realm only allows writes to managed objects inside a transaction, so the toggle runs in
     * executeTransaction. The lambda's realm parameter shadows the field.
     */
    private void onBookmarkClicked(long missionId) {
        realm.executeTransaction(realm -> {
            toggleBookmark(missionId, realm);
        });
    }

    /**
     * Position 1 shows the primary list and any other position shows the secondary list. The title
     * text is shown instead of the list when that list's adapter has no items.
     */
    private void updateEmptyState(int position) {
        if (position == 1) {
            binding.recyclerViewSecondary.setVisibility(View.GONE);
            // Both adapters are set in setupLists before this tab listener is added, so
            // getAdapter() has a value by the time a tab is selected.
            if (binding.recyclerViewPrimary.getAdapter().getItemCount() != 0) {
                binding.recyclerViewPrimary.setVisibility(View.VISIBLE);
                binding.titleText.setVisibility(View.GONE);
            } else {
                binding.titleText.setVisibility(View.VISIBLE);
            }
        } else {
            binding.recyclerViewPrimary.setVisibility(View.GONE);
            if (binding.recyclerViewSecondary.getAdapter().getItemCount() != 0) {
                binding.recyclerViewSecondary.setVisibility(View.VISIBLE);
                binding.titleText.setVisibility(View.GONE);
            } else {
                binding.titleText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void styleTabs() {
        Typeface tf = FontManager.loadSavedTypeface(getContext());
        // The tab text size is the current font size plus the user's size preference plus 6. For
        // example, 14 + 2 + 6 gives 22, which setTextSize applies in scaled pixels.
        final int size = FontManager.getCurrentFontSize(getContext()) + PrefHelper.getFontSize(getContext()) + 6;

        for (int i = 0; i < binding.tabs.getTabCount(); i++) {
            TabLayout.Tab tab = binding.tabs.getTabAt(i);
            TextView view;
            // A tab that was styled before keeps its TextView custom view, so a second call
            // restyles that view instead of adding another.
            if(tab.getCustomView() instanceof TextView) {
                view = (TextView) tab.getCustomView();
            } else {
                view = new TextView(getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tab.setCustomView(view);
            }
            view.setTextAppearance(R.style.TabLayoutTextStyle);
            // The custom view replaces the tab's own label, so the tab text is copied into it.
            view.setText(tab.getText());
            view.setTypeface(tf, Typeface.BOLD);
            view.setTextSize(size);
         }
     }

    private void setupLists() {

        final Context context = getContext();

        LinearLayoutManager secondaryLayout = new LinearLayoutManager(context);
        secondaryLayout.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerViewSecondary.setLayoutManager(secondaryLayout);

        LinearLayoutManager primaryLayout = new LinearLayoutManager(context);
        primaryLayout.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerViewPrimary.setLayoutManager(primaryLayout);

        // The Realm must be open before the two queries below.
        if(realm == null) ensureRealm();

        // Sorted by date descending, so the newest review is first in the secondary list.
        RealmResults<MissionReview> results = this.realm.where(MissionReview.class).sort("date", Sort.DESCENDING).findAll();

        // Sets only the secondary list's starting empty state. Later changes go through
        // updateEmptyState when a tab is selected.
        if(results == null || results.isEmpty()) {
           binding.recyclerViewSecondary.setVisibility(View.GONE);
           binding.titleText.setVisibility(View.VISIBLE);
        }

        ReviewAdapter reviewAdapter = new ReviewAdapter(results);
        reviewAdapter.setOnReviewClickListener(new ReviewAdapter.OnReviewClickListener() {
            @Override
            public void onReviewSelected(MissionReview review) {
                showReviewDialog(review.getId());
            }
        });

        binding.recyclerViewSecondary.setAdapter(reviewAdapter);

        // Holds bookmarked missions only. Clicking one flips its flag through onBookmarkClicked.
        RealmResults<Mission> res = this.realm.where(Mission.class).equalTo("bookmarked", true).findAll();

        MissionAdapter missionAdapter = new MissionAdapter(res);
        missionAdapter.setOnMissionClickListener(this::onBookmarkClicked);

        binding.recyclerViewPrimary.setAdapter(missionAdapter);

        // Only a new selection updates the empty state. Reselecting or unselecting a tab does
        // nothing.
        binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateEmptyState(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    private MissionReviewDialogFragment createReviewDialog(long reviewId) {
        return MissionReviewDialogFragment.newInstance(reviewId);
    }

    private void ensureRealm() {
        if (realm == null) {
            realm = DatabaseHelper.getRealm(getContext());
        }
    }

    private void openHelp(View view) {
        ContainerLauncher.launch(getActivity());
    }

    /**
     * Takes the transaction's Realm rather than the field so the write happens on the instance
     * inside executeTransaction. An id with no matching mission is a no-op.
     */
    private static void toggleBookmark(long missionId, Realm r) {
        Mission m = r.where(Mission.class).equalTo("id", missionId).findFirst();

        if (m == null) return;

        m.setBookmarked(!m.isBookmarked());
    }

    /**
     * A new dialog is built for the given id on every call. An IllegalStateException from showing
     * it is recorded in Crashlytics instead of being thrown.
     */
    void showReviewDialog(long reviewId) {
       if(reviewDialog != null) {
          reviewDialog = null;
       }

       reviewDialog = createReviewDialog(reviewId);

       try {
          if (reviewDialog.isAdded()) {
              if (!reviewDialog.isVisible()) {
                  if(reviewDialog.getDialog() != null) {
                     reviewDialog.getDialog().show();
                  }
               }
          } else {
             reviewDialog.show(getChildFragmentManager(), "MissionCompleteFragment");
          }
       } catch (IllegalStateException e) {
          FirebaseCrashlytics.getInstance().recordException(e);
       }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must be set before setupLists and styleTabs, which both read it.
        binding = TabbedListBinding.inflate(inflater, container, false);
        LunaDiary.setupRootView(binding.getRoot());
        setupLists();
        styleTabs();
        binding.emptyIcon.setOnClickListener((view) -> openHelp(view));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field after closing lets ensureRealm open a fresh instance when the view is
        // created again.
        if (!realm.isClosed()) {
            realm.close();
            realm = null;
        }
        binding = null;
    }
}
