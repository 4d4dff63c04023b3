/*
 * Hosts a two-tab pager. CopingPagerAdapter supplies the pages, and a TabLayoutMediator links the
 * tabs to the pager and labels each tab by its position in a fixed title array.
 */
package com.quaretec.lunadiary.copingcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.ui.binding.TabPagerBinding;

import com.quaretec.lunadiary.LunaDiary;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import jalradex.CopingPagerAdapter;

public class CopingCollectionFragment extends Fragment {

    private TabPagerBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = TabPagerBinding.inflate(inflater, container, false);
        LunaDiary.setupRootView(binding.getRoot());

        binding.pager.setAdapter(new CopingPagerAdapter(this));

        // Titles are indexed by page position, so the array needs one entry for each page the
        // adapter reports; it has two.
        final String[] titles = new String[] {"기록", "뱃지 보관함"};

        new TabLayoutMediator(binding.tabs, binding.pager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(titles[position]);
            }
        }).attach();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding drops the view tree while the fragment itself may live on.
        binding = null;
    }
}
