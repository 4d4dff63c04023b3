package anim;

import com.quaretec.lunadiary.R;

/**
 * Custom animations for a fragment transaction, in setCustomAnimations order: enter, exit,
 * popEnter, popExit.
 */
public final class FragmentAnimations {
    /** A screen slides up over the one below, as in the older BaseMainActivity. */
    public static final int[] DEFAULT = {R.anim.slide_up, R.anim.fade_out, R.anim.slide_up, R.anim.fade_out};
    /** Coping cards come in from the left (a right swipe on home) and leave the same way. */
    public static final int[] COPING_CARD = {R.anim.slide_in_left, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_left};

    private FragmentAnimations() {
    }
}
