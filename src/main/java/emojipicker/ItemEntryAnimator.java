package emojipicker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Custom RecyclerView item animator.
 * Plays an entrance animation on item views it handles.
 */
public class ItemEntryAnimator extends androidx.recyclerview.widget.DefaultItemAnimator {

    private final Context context;

    /**
     * Constructor that takes a context parameter.
     *
     * @param context The context to store
     */
    public ItemEntryAnimator(Context context) {
        this.context = context;
    }

    /**
     * Delegates to the parent class implementation.
     *
     * @param viewHolder The ViewHolder to pass on
     * @return The result of the parent class implementation
     */
    @Override
    public boolean animateRemove(RecyclerView.ViewHolder viewHolder) {
        return super.animateRemove(viewHolder);
    }

    /**
     * Plays the entry animation on the item view, then delegates
     * to the parent class implementation.
     *
     * @param viewHolder The ViewHolder whose view is animated
     * @return The result of the parent class implementation
     */
    @Override
    public boolean animateAdd(RecyclerView.ViewHolder viewHolder) {
        // The entry animation runs on its own AnimatorSet, started here before the parent's
        // handling of the holder.
        animateEntry(viewHolder.itemView);
        return super.animateAdd(viewHolder);
    }

    /**
     * Creates an animation for the entry of a view.
     * Includes translation from above, fade-in, and subtle scaling effects.
     *
     * @param view The view to animate
     */
    private void animateEntry(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Each property is set to its start value at once, so the view appears 20 pixels higher,
        // fully transparent and 5% enlarged, then settles over 300 ms.
        Animator translateYAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{-20.0f, 0.0f});
        Animator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f});
        Animator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.05f, 1.0f});
        Animator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.05f, 1.0f});
        translateYAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        scaleXAnimator.setInterpolator(new DecelerateInterpolator());
        scaleYAnimator.setInterpolator(new DecelerateInterpolator());
        // All four animators share one duration and one interpolator type, so they finish
        // together.
        animatorSet.playTogether(translateYAnimator, alphaAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }
}
