package app.diary;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Turns a card about its vertical axis.
 */
public final class CardFlipAnimator {

    private CardFlipAnimator() {
    }

    /** Rotates the view from one angle to the other in 400 ms. */
    public static void rotateCardY(View view, Animator.AnimatorListener listener, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotationY", from, to);
        animator.setDuration(400);
        animator.addListener(listener);
        animator.start();
    }
}
