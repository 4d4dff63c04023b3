/*
 * Binds the mission-complete screen and nests a MissionReviewBinding for the included review form,
 * so one inflate gives access to both. Lookups use findViewById, so a missing id leaves that field
 * null instead of throwing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import nl.dionsegijn.konfetti.xml.KonfettiView;

import com.quaretec.lunadiary.R;

/**
 * Binding for mission_complete: the completed mission's celebration, its star sign and the
 * review form (included as review_layout).
 */
public final class MissionCompleteBinding {
    private final View rootView;

    public final TextView titleText;
    public final ImageView starSignImage;
    public final KonfettiView confettiView;
    public final MissionReviewBinding reviewLayout;

    private MissionCompleteBinding(View rootView) {
        this.rootView = rootView;
        titleText = rootView.findViewById(R.id.title_text);
        starSignImage = rootView.findViewById(R.id.star_sign_image);
        confettiView = rootView.findViewById(R.id.confetti_view);
        // The included layout must be present: its view goes straight to
        // MissionReviewBinding.bind, whose constructor calls findViewById on it and would throw
        // NullPointerException on null.
        reviewLayout = MissionReviewBinding.bind(rootView.findViewById(R.id.review_layout));
    }

    public View getRoot() {
        return rootView;
    }

    public static MissionCompleteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.mission_complete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Does no checking of its own; every lookup happens in the constructor.
     */
    public static MissionCompleteBinding bind(View rootView) {
        return new MissionCompleteBinding(rootView);
    }
}
