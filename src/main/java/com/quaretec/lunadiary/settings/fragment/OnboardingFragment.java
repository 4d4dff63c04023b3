/*
 * Shows one onboarding page. It inflates MediaGridBinding, sets some icons and the description
 * text from the index passed to newInstance, and blinks the second panel while the page is
 * visible. The blink starts in onResume and loops by restarting itself from onAnimationEnd.
 * onPause removes that listener and clears the animation. onDestroyView drops the binding, which
 * the restart callback checks first.
 */
package com.quaretec.lunadiary.settings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import app.ui.binding.MediaGridBinding;

import com.quaretec.lunadiary.R;

public class OnboardingFragment extends Fragment {

    private MediaGridBinding binding;

    /**
     * Argument key under which newInstance stores the page index and onCreateView reads it back.
     */
    public static String indexArg = "onboarding_index";

    public static OnboardingFragment newInstance(int index) {
        OnboardingFragment fragment = new OnboardingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(indexArg, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void updateImages(int index) {
        // Index 0 and 1 select the first two pages; any other value, negative ones included, shows
        // the third. Each page sets only some of the icons and leaves the rest as inflated.
        if (index == 0) {
            binding.firstIcon.setImageResource(2131231077);
            binding.secondIcon.setImageResource(R.drawable.ic_guide_arrow);
            binding.thirdIcon.setImageResource(R.drawable.ic_empty_note_24px);
            binding.fourthIcon.setImageResource(2131231079);
            binding.titleText.setText(R.string.intro_description_1);
        } else if (index == 1) {
            binding.firstIcon.setImageResource(2131231079);
            binding.secondIcon.setImageResource(R.drawable.ic_guide_arrow);
            binding.thirdIcon.setImageResource(R.drawable.ic_empty_note_24px);
            binding.fifthIcon.setImageResource(R.drawable.ic_note_edit_24px);
            binding.titleText.setText(R.string.intro_description_2);
        } else {
            binding.firstIcon.setImageResource(2131231077);
            binding.seventhIcon.setImageResource(R.drawable.ic_note_edit_24px);
            binding.secondIcon.setImageResource(R.drawable.ic_guide_arrow);
            binding.thirdIcon.setImageResource(R.drawable.ic_heading1_24px);
            binding.sixthIcon.setImageResource(R.drawable.ic_note_search_24px);
            binding.titleText.setText(R.string.intro_description_3);
        }
    }

    private void startBlinkAnimation() {
        // The blink plays forward, then backward, in cycles of 1800 ms, repeating without end.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
        animation.setDuration(1800);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (binding == null || binding.secondPanel == null) {
                    // view is not attached which means binding is gone
                    // we should stop working here
                    return;
                }
                // Starting the same animation again when it ends keeps the blink going as long as
                // the view exists.
                binding.secondPanel.startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.secondPanel.startAnimation(animation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = MediaGridBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        // Without arguments the layout keeps its inflated images and text.
        if (getArguments() != null) {
            updateImages(getArguments().getInt(indexArg));
        }

        // Clips each panel's drawing to its outline, so its content follows the background's
        // shape.
        binding.firstPanel.setClipToOutline(true);
        binding.secondPanel.setClipToOutline(true);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone at this point; clearing the binding releases it, and the animation
        // callback checks for null.
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is removed before clearAnimation, so ending the animation cannot restart it
        // through onAnimationEnd while paused.
        if (binding != null && binding.secondPanel != null) {
            Animation current = binding.secondPanel.getAnimation();
            if (current != null) {
                current.setAnimationListener(null);
            }
            binding.secondPanel.clearAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started again on each resume because onPause cleared it.
        startBlinkAnimation();
    }
}
