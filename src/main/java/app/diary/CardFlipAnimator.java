package app.diary;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * One half of a card flip: turns the view about its vertical axis, e.g. 360 to 270 degrees to
 * show its edge, then the other face from 90 to 0.
 */
public class CardFlipAnimator {

    public static void rotateCardY(View view, Animator.AnimatorListener listener, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION_Y, from, to);
        animator.setDuration(300);
        animator.addListener(listener);
        animator.start();
    }
}
