/*
 * Runs the last step of the card reveal once the second rotation on image2 ends. It hides the card
 * row, shows cancelButton, which the fragment wires to reveal the reading, and puts the drawn
 * card's name into text1.
 */
package com.quaretec.lunadiary.taro;

import android.animation.Animator;
import android.view.View;

class NameRevealListener implements Animator.AnimatorListener {
    final CardFlipListener flipListener;

    NameRevealListener(CardFlipListener flipListener) {
        this.flipListener = flipListener;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // After onDestroyView the binding is null, so all the view work below is skipped.
        if(flipListener.fragment.isDetached() || FortuneTellingFragment.bindingOf(flipListener.fragment) == null)
            return;

        FortuneTellingFragment.bindingOf(flipListener.fragment).cardLayout.setVisibility(View.GONE);
        FortuneTellingFragment.bindingOf(flipListener.fragment).cancelButton.setVisibility(View.VISIBLE);

        int nameId = FortuneTellingFragment.tarotInfoOf(flipListener.fragment).tarotCard.getNameResId();
        // -1 is taken as "no name resource"; text1 then keeps its text, which resetReading clears
        // to empty.
        if(nameId != -1)
            FortuneTellingFragment.bindingOf(flipListener.fragment).text1.setText(nameId);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
