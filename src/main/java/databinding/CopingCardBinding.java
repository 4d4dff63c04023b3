/*
 * Holds the coping card's views as fields, each found by id once when the binding is made. inflate
 * creates a new view tree and bind wraps one that already exists; both go through the same
 * constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import com.quaretec.lunadiary.R;

/**
 * Binding for coping_card: the card in use, or the empty state that offers to write one.
 */
public final class CopingCardBinding {
    private final View rootView;

    public final ImageView closeButton;
    public final TextView emptyText;
    public final Button createButton;
    public final FrameLayout cardFrame;
    public final ImageView cardImage;
    public final LottieAnimationView animationView;
    public final TextView cardText;
    public final TextView guideText;
    public final TextView hintText;

    /**
     * Every field comes from findViewById on the root. A view the layout lacks becomes a null
     * field, and no error is raised.
     */
    private CopingCardBinding(View rootView) {
        this.rootView = rootView;
        closeButton = rootView.findViewById(R.id.close_button);
        emptyText = rootView.findViewById(R.id.empty_text);
        createButton = rootView.findViewById(R.id.create_button);
        cardFrame = rootView.findViewById(R.id.card_frame);
        cardImage = rootView.findViewById(R.id.card_image);
        animationView = rootView.findViewById(R.id.animation_view);
        cardText = rootView.findViewById(R.id.card_text);
        guideText = rootView.findViewById(R.id.guide_text);
        hintText = rootView.findViewById(R.id.hint_text);
    }

    public View getRoot() {
        return rootView;
    }

    public static CopingCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against parent so the root gets its layout params. It is attached by addView
        // only when asked, so the method returns the card's root and not the parent, as inflate
        // would with attachment on.
        View root = inflater.inflate(R.layout.coping_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view tree that holds these ids, including one inflated elsewhere.
     */
    public static CopingCardBinding bind(View rootView) {
        return new CopingCardBinding(rootView);
    }
}
