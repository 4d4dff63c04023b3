/*
 * Continues the card flip started in FortuneTellingFragment.highlightCard. When that rotation
 * starts it makes image2 visible; when it ends it shows the scroll view and starts a second
 * rotation on image2, handing off to NameRevealListener for the final step.
 */
package com.quaretec.lunadiary.taro;

import android.animation.Animator;
import android.view.View;

import app.diary.CardFlipAnimator;

class CardFlipListener implements Animator.AnimatorListener {
    final FortuneTellingFragment fragment;

    CardFlipListener(FortuneTellingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        FortuneTellingFragment.bindingOf(fragment).image2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Stops the chain once the fragment is detached or its view binding is gone.
        if(fragment.isDetached() || FortuneTellingFragment.bindingOf(fragment) == null)
            return;

        FortuneTellingFragment.bindingOf(fragment).scrollView.setVisibility(View.VISIBLE);
        // NameRevealListener keeps this object so it can reach the same fragment through it.
        CardFlipAnimator.rotateCardY(FortuneTellingFragment.bindingOf(fragment).image2, new NameRevealListener(this), 90.0F, 0.0F);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
