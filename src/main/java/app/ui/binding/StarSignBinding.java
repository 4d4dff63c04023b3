/*
 * Holds the views of the star-sign carousel screen, looked up once by findViewById in the private
 * constructor that both inflate and bind reach. No field is checked, so an absent id leaves it
 * null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;

import com.quaretec.lunadiary.R;

/**
 * Binding for star_sign, the star-sign carousel.
 */
public final class StarSignBinding {
    private final View rootView;

    public final ImageView background;
    public final RecyclerView carousel;
    public final ImageView prevButton;
    public final ImageView nextButton;
    public final ImageView playButton;
    public final ImageView infoButton;
    public final TextView countText;
    public final TextView nameText;
    /**
     * The binding only finds this LottieAnimationView; setting and playing its animation is left
     * to the caller.
     */
    public final LottieAnimationView effectView;

    private StarSignBinding(View rootView) {
        this.rootView = rootView;
        background = rootView.findViewById(R.id.background);
        carousel = rootView.findViewById(R.id.carousel);
        prevButton = rootView.findViewById(R.id.prev_button);
        nextButton = rootView.findViewById(R.id.next_button);
        playButton = rootView.findViewById(R.id.play_button);
        infoButton = rootView.findViewById(R.id.info_button);
        countText = rootView.findViewById(R.id.count_text);
        nameText = rootView.findViewById(R.id.name_text);
        effectView = rootView.findViewById(R.id.effect_view);
    }

    public View getRoot() {
        return rootView;
    }

    public static StarSignBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent lends layout params only; addView below needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.star_sign, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StarSignBinding bind(View rootView) {
        return new StarSignBinding(rootView);
    }
}
