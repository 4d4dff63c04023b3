/*
 * Lists themes in two RecyclerViews: a compact three-column grid in firstList, and a four-column
 * grid in secondList whose contents come from one of three ThemeItem groups chosen by the selected
 * tab. Every adapter gets the current theme from the "theme" pref plus the premium state, and
 * picking an item opens ThemeSampleFragment through ContainerLauncher with "theme_name". The tab
 * index and panel-closed flag are kept in prefs and reset on detach. A BillingManager connects in
 * onCreate and disconnects in onDestroy, and purchase results refresh both adapters.
 */
package com.quaretec.lunadiary.theme.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.settings.inapp.BillingManager;
import com.google.android.material.tabs.TabLayout;

import app.ui.binding.ListTabsBinding;

import java.util.ArrayList;
import java.util.List;

import launcher.ContainerLauncher;

import app.prefs.PrefHelper;

import app.emotion.ThemeItem;

import theme.OnThemeEventListener;
import themeui.ThemeAdapter;
import themeui.ThemeSelectListener;

public class ThemeSelectionFragment extends Fragment
        implements BillingManager.BillingListener {

    private ListTabsBinding binding;

    private BillingManager billing;

    private ThemeItem theme;

    private OnThemeEventListener listener;
    /**
     * Shared by the adapters of both lists; the selected name becomes the preview's "theme_name"
     * argument.
     */
    private final ThemeSelectListener itemListener =
            new ThemeSelectListener() {
        @Override
        public void onThemeSelected(String theme) {
            Bundle args = new Bundle(); 
            args.putString("theme_name", theme);
            ContainerLauncher.launch(getActivity(),
                    ThemeSampleFragment.class, "ThemeSampleFragment", args);
        }
    };

    public static ThemeSelectionFragment newInstance() {
        ThemeSelectionFragment fragment = new ThemeSelectionFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Tab 1 shows the second group and tab 2 the third, and any other index shows the first. The
     * index is saved so the same tab is restored next time.
     */
    private void loadTab(int index) {
        if (index == 1) {
            ArrayList themes = ThemeItem.getSecondTabThemes();
            setupGrid(binding.secondList, themes, 4);
            // Stores twice the list size as a long; for example, 10 themes are saved as 20.
            PrefHelper.setLongPref(getContext(), "current_theme_count", themes.size() + themes.size());
        } else if (index == 2) setupGrid(binding.secondList, ThemeItem.getThirdTabThemes(), 4);
        else setupGrid(binding.secondList, ThemeItem.getFirstTabThemes(), 4);
        PrefHelper.setIntPref(getContext(), "ui_state_theme_tab_index", index);
    }

    /**
     * Builds a fresh adapter and layout manager on each call, so every tab switch replaces
     * secondList's adapter.
     */
    private void setupGrid(RecyclerView view, ArrayList themes, int spanCount) {
        ThemeAdapter adapter = new ThemeAdapter(theme, false, hasPurchase());
        adapter.setThemes(getContext(), themes);
        adapter.setOnThemeSelectListener(itemListener);

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                // Types 0 and 1 take one cell, type 2 spans the whole row
                switch (viewType) {
                    case 0:
                    case 1:
                        return 1;
                    case 2:
                        return layoutManager.getSpanCount();
                    default:
                        return -1;
                }
            }
        });
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
        // With no item animator, notifyDataSetChanged after a purchase redraws the cells without
        // change animations.
        view.setItemAnimator(null);
    }

    /**
     * compact is passed on to the adapter. The LinearLayoutManager variable actually holds a
     * three-column GridLayoutManager, which is a subclass, and no span lookup is set, so every
     * cell takes one column.
     */
    private void setupList(RecyclerView view, ArrayList themes, boolean compact) {
        ThemeAdapter adapter = new ThemeAdapter(this.theme, compact, hasPurchase());
        adapter.setThemes(getContext(), themes);
        adapter.setOnThemeSelectListener(itemListener);

        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Billing is tied to the fragment's lifetime rather than its view, with this fragment
        // receiving purchase results.
        billing = new BillingManager(getActivity());
        billing.setListener(this);
        billing.connectAndRestore();
    }

    /**
     * Called from onDetach, so the next time the screen opens the panel shows and the first tab is
     * selected.
     */
    private void resetPanelState() {
        PrefHelper.setBooleanPref(getContext(), "ui_state_theme_pannel_closed", false);
        PrefHelper.setIntPref(getContext(), "ui_state_theme_tab_index", 0);
    }

    /**
     * Assumes any adapter set on these lists is a ThemeAdapter.
     */
    private void releaseAdapter(RecyclerView view) {
        if (view == null) return;
        ThemeAdapter adapter = (ThemeAdapter) view.getAdapter();
        if (adapter != null) adapter.release();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        binding = ListTabsBinding.inflate(inflater, parent, false);
        ConstraintLayout view = binding.getRoot();

        // Falls back to "default" when no theme has been saved.
        String themeName = PrefHelper.getStringPref(getContext(), "theme", "default");
        this.theme = new ThemeItem(themeName);

        ArrayList themes = ThemeItem.getCompactThemes();
        setupList(binding.firstList, themes, true);

        setupClickListeners();

        // The tab listener is added further down, so selecting the restored tab here does not
        // trigger a second loadTab.
        int tabIndex = PrefHelper.getIntPref(getContext(), "ui_state_theme_tab_index", 0);
        loadTab(tabIndex);
        TabLayout.Tab tab = binding.tabs.getTabAt(tabIndex);
        if (tab != null) tab.select();

        // The toolbar is hidden when the panel was closed or the user owns premium themes.
        if (PrefHelper.getBooleanPref(getContext(), "ui_state_theme_pannel_closed", false)) {
            binding.toolbar.setVisibility(View.GONE);
        } else if (PrefHelper.hasPremiumTheme(getContext())) {
            binding.toolbar.setVisibility(View.GONE);
        }

        binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab t) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab t) {
                ThemeSelectionFragment.this.loadTab(t.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab t) {
            }
        });

        return view;
    }

    private boolean hasPurchase() {
        return PrefHelper.hasPremiumTheme(getContext());
    }

    private void setupClickListeners() {
        View.OnClickListener listener = this::onHeadingClicked;
        binding.heading.setOnClickListener(listener);
    }

    /**
     * Tapping the heading opens the shop through the host.
     */
    private void onHeadingClicked(View v) {
        if (this.listener != null) listener.onShopAction();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnThemeEventListener) {
            this.listener = (OnThemeEventListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnThemeEventListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billing != null) {
            billing.disconnect();
            billing = null;
        }
    }

    /**
     * Adapters are released before binding is dropped, since they are reached through it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            releaseAdapter(binding.secondList);
            releaseAdapter(binding.firstList);
        }
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
        resetPanelState();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPurchaseResult(int responseCode, String productId) {

        // An "error" product id skips the refresh; responseCode is not checked. Both adapters
        // redraw so purchase state can show in either list.
        if (!"error".equals(productId) && binding != null && binding.secondList != null) {

            ThemeAdapter adapter1 = (ThemeAdapter) binding.secondList.getAdapter();
            if (adapter1 != null) {
                adapter1.notifyDataSetChanged();
            }

            ThemeAdapter adapter2 = (ThemeAdapter) binding.firstList.getAdapter();
            if (adapter2 != null) {
                adapter2.notifyDataSetChanged();
            }
        }
    }

    /**
     * These two callbacks have empty bodies here; they only satisfy the BillingListener interface.
     */
    @Override
    public void onProductsLoaded(List productIds) {
    }

    @Override
    public void onError2(String message) {
    }
}
