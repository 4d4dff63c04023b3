/*
 * Hosts four child pages in a ViewPager2 with matching tabs. index starts at -1 and is read from
 * the arguments on the first onCreateView. onDestroyView updates it from the pager, so a later
 * onCreateView on the same instance returns to that tab.
 */
package com.quaretec.lunadiary.challenge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ui.binding.PagerTabsBinding;

import com.google.android.material.tabs.TabLayoutMediator;
import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.copingcard.fragment.CopingCardHomeFragment;
import com.quaretec.lunadiary.copingcard.fragment.CopingCollectionFragment;
import com.quaretec.lunadiary.mission.MissionHomeFragment;

import launcher.ContainerLauncher;

/**
 * The challenges under tabs: this month's card, missions, coping cards and the coping record.
 * The "challenge_index" argument picks the first tab shown; the tab last shown is kept while the
 * screen is on the back stack.
 */
public class ChallengeHomeFragment extends Fragment {
    /**
     * There is one title per page. Its length sets the page count, and its order must match the
     * positions in createFragment.
     */
    private static final int[] TITLES = {R.string.challenge_tab_month, R.string.challenge_tab_mission,
            R.string.challenge_tab_coping, R.string.challenge_tab_record};

    private PagerTabsBinding binding;
    private int index = -1;

    public static ChallengeHomeFragment newInstance() {
        return new ChallengeHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PagerTabsBinding.inflate(inflater, container, false);
        LunaDiary.setupRootView(binding.getRoot());

        binding.viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Position 3 and any higher position fall to the default, which is the record tab.
                switch (position) {
                    case 0: return ChallengeFragment.newInstance();
                    case 1: return MissionHomeFragment.newInstance();
                    case 2: return CopingCardHomeFragment.newInstance();
                    default: return new CopingCollectionFragment();
                }
            }

            @Override
            public int getItemCount() {
                return TITLES.length;
            }
        });
        // Attach only after setAdapter. The mediator builds one tab per adapter item and throws if
        // the pager has no adapter.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                (tab, position) -> tab.setText(TITLES[position])).attach();

        if (index < 0) {
            // A missing bundle or a missing key gives 0, which is the month tab.
            index = getArguments() == null ? 0 : getArguments().getInt("challenge_index");
        }
        // Passing false jumps straight to the page without the scroll animation.
        binding.viewPager.setCurrentItem(index, false);
        binding.iconView.setOnClickListener(v -> ContainerLauncher.launch(getActivity()));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The index is read before binding is cleared. Nulling binding stops the fragment from
        // holding the destroyed view hierarchy.
        index = binding.viewPager.getCurrentItem();
        binding = null;
    }
}
