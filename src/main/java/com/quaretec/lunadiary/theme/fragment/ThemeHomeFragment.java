/*
 * Hosts the theme screens as three swipeable tabs (emotion, moon and ornament) in a ViewPager2
 * whose tabs are labelled through TabLayoutMediator. newInstance stores a starting tab that
 * onCreateView jumps to once the pager and tabs are wired. Without a premium theme, tapping the
 * header icon or title asks the host to open the shop. The host activity must implement
 * OnThemeEventListener.
 */
package com.quaretec.lunadiary.theme.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ui.binding.TabPagerTitleBinding;
import app.prefs.PrefHelper;
import theme.OnThemeEventListener;

import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class ThemeHomeFragment extends Fragment {
    private OnThemeEventListener listener;
    TabPagerTitleBinding binding;
    
    /**
     * Labels a tab from tabTitles by position, so the array needs an entry for every pager page.
     */
    private static void configureTab(String[] tabTitles, TabLayout.Tab tab, int position) {
        tab.setText(tabTitles[position]);
    }

    public static class ThemePagerAdapter extends FragmentStateAdapter {
        public ThemePagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Page order must match tabTitles in onCreateView: 0 emotion, 1 moon, 2 ornament; any
            // position other than 1 or 2 gets the emotion screen.
            switch (position) {
                case 2:
                    return OrnamentSelectionFragment.newInstance();
                case 1:
                    return MoonSelectionFragment.newInstance();
                default:
                    return ThemeSelectionFragment.newInstance();
            }
        }

        @Override
        public int getItemCount() {
            // Must stay equal to tabTitles.length, or configureTab indexes past the array.
            return 3;
        }
    }

    public static ThemeHomeFragment newInstance(int tabIndex) {
        ThemeHomeFragment fragment = new ThemeHomeFragment();
        Bundle args = new Bundle();
        // Read back in onCreateView; a missing key yields 0, the emotion tab.
        args.putInt("index", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TabPagerTitleBinding.inflate(inflater, container, false);
        ConstraintLayout rootView = binding.getRoot();
        LunaDiary.setupRootView(rootView);

        // Setup view components
        ThemePagerAdapter vpAdapter = new ThemePagerAdapter(this);
        binding.pager.setAdapter(vpAdapter);
        String[] tabTitles = {getString(R.string.tab_emotion_theme), getString(R.string.tab_moon_theme), getString(R.string.tab_ornament_theme)};
        new TabLayoutMediator(binding.tabs, binding.pager,
                (tab, position) -> configureTab(tabTitles, tab, position)).attach();

        Bundle bundle = getArguments();
        if (bundle != null) {
            int tabPosition = bundle.getInt("index");
            // Jumps without animation, after the adapter and mediator are attached so the tab
            // strip follows.
            binding.pager.setCurrentItem(tabPosition, false);
        }

        // Shop shortcuts are wired only when no premium theme is owned; otherwise this fragment
        // sets no listener on the icon or title.
        if (!PrefHelper.hasPremiumTheme(getContext())) {
            binding.icon.setOnClickListener(this::onPrimaryButtonClick);
            binding.title.setOnClickListener(this::onSecondaryButtonClick);
        }
        return rootView;
    }

    private void onPrimaryButtonClick(View view) {
        // Relies on onAttach having set listener; both header taps lead to the same shop action.
        listener.onShopAction();
    }

    private void onSecondaryButtonClick(View view) {
        listener.onShopAction();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws at attach time when the host lacks OnThemeEventListener, so the shop taps never
        // meet a missing listener while attached.
        if (context instanceof OnThemeEventListener) {
            listener = (OnThemeEventListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnThemeEventListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
