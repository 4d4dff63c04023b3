/*
 * Runs the onboarding pager: a ViewPager2 with three OnboardingFragment pages, a page indicator,
 * and back and next buttons whose visibility follows the selected page. The count 3 appears in
 * getItemCount, in the indicator text and in the last-page check, so all three must change
 * together.
 */
package com.quaretec.lunadiary.settings.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.settings.fragment.OnboardingFragment;

import app.prefs.PrefHelper;
import app.ui.binding.PagerControlsBinding;

/**
 * The guide to the app: three OnboardingFragment pages. Its start button clears "is_first"; on the
 * first run (extra "extra_is_initial_setting", LunaActivity closed itself to come here) it then
 * starts the app again.
 */
public class OnboardingActivity extends AppCompatActivity {

    private PagerControlsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PagerControlsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ViewPager2 pager = binding.rightDivider;
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return OnboardingFragment.newInstance(position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the second page shows 2 of 3.
                binding.indicatorView.setText(getString(R.string.onboarding_page, position + 1, 3));
                // Back is hidden on the first page and next on the last; INVISIBLE rather than
                // GONE keeps their space, so the layout does not shift.
                binding.backButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                binding.nextButton.setVisibility(position == 2 ? View.INVISIBLE : View.VISIBLE);
            }
        });
        binding.backButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() - 1));
        binding.nextButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() + 1));
        // pagerView serves as the start button.
        binding.pagerView.setOnClickListener(v -> finishOnboarding());
    }

    private void finishOnboarding() {
        // Cleared first, so anything that reads is_first after the restart sees false.
        PrefHelper.setBooleanPref(this, "is_first", false);
        if (getIntent().getBooleanExtra("extra_is_initial_setting", false)) {
            // The package's launch intent starts the app again at its entry activity; without the
            // extra, finishing only returns to whatever opened this screen.
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        }
        finish();
    }
}
