/*
 * Binds the thirteen child views of the konfetti_progress layout to typed fields. These mix
 * platform views with the library KonfettiView, RoundCornerProgressBar and TickerView, plus the
 * app's WaveView. inflate creates the layout and delegates to bind. bind checks each id in a fixed
 * order and throws a NullPointerException naming the first one absent. Unlike the other bindings
 * here, the root is a FrameLayout, which getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.view.WaveView;
import com.robinhood.ticker.TickerView;

import androidx.viewbinding.ViewBindings;
import nl.dionsegijn.konfetti.xml.KonfettiView;

public final class KonfettiProgressBinding {
    /**
     * bind casts its argument to FrameLayout, so this layout's root must be a FrameLayout or a
     * subclass.
     */
    private final FrameLayout rootView;

    /**
     * firstImage through fourthImage are four ImageView fields filled from first_image through
     * fourth_image.
     */
    public final ImageView firstImage;

    /**
     * firstLabel through fifthLabel are five TextViews; firstLabel is looked up before tickerView,
     * and the other four after it.
     */
    public final TextView firstLabel;

    public final ImageView fourthImage;

    public final TextView fourthLabel;

    public final TextView fifthLabel;

    public final KonfettiView konfettiView;

    public final RoundCornerProgressBar progressBar;

    public final ImageView secondImage;

    public final TextView secondLabel;

    public final ImageView thirdImage;

    public final TextView thirdLabel;

    public final TickerView tickerView;

    public final WaveView waveView;

    /**
     * Parameters follow bind's lookup order, not the field order above. With five TextViews and
     * four ImageViews, a misplaced argument of the same type would still compile.
     */
    private KonfettiProgressBinding(FrameLayout rootView, ImageView firstImage,
            ImageView secondImage, ImageView thirdImage,
            ImageView fourthImage, KonfettiView konfettiView,
            RoundCornerProgressBar progressBar, TextView firstLabel,
            TickerView tickerView, TextView secondLabel,
            TextView thirdLabel, TextView fourthLabel,
            TextView fifthLabel, WaveView waveView) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.konfettiView = konfettiView;
        this.progressBar = progressBar;
        this.firstLabel = firstLabel;
        this.tickerView = tickerView;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        this.waveView = waveView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static KonfettiProgressBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attach is false so the call returns this layout's own root; with attachToParent true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.konfetti_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static KonfettiProgressBinding bind(View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // A null from any of the thirteen lookups breaks here with id set to that view, skipping
        // the rest.
        missingId: {
            id = R.id.first_image;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.second_image;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = R.id.third_image;
            ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
            if (thirdImage == null) {
                break missingId;
            }

            id = R.id.fourth_image;
            ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
            if (fourthImage == null) {
                break missingId;
            }

            // The ids konfettiView and waveView are camelCase, unlike the other ids, and must be
            // referenced exactly as written.
            id = R.id.konfettiView;
            // The lookup result is cast to KonfettiView on assignment, so a view of another class
            // under this id throws ClassCastException.
            KonfettiView konfettiView = ViewBindings.findChildViewById(rootView, id);
            if (konfettiView == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            RoundCornerProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.first_label;
            TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            // Placed between firstLabel and secondLabel, so if both ticker_view and second_label
            // are absent the message names ticker_view.
            id = R.id.ticker_view;
            TickerView tickerView = ViewBindings.findChildViewById(rootView, id);
            if (tickerView == null) {
                break missingId;
            }

            id = R.id.second_label;
            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = R.id.third_label;
            TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
            if (thirdLabel == null) {
                break missingId;
            }

            id = R.id.fourth_label;
            TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
            if (fourthLabel == null) {
                break missingId;
            }

            id = R.id.fifth_label;
            TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
            if (fifthLabel == null) {
                break missingId;
            }

            id = R.id.waveView;
            WaveView waveView = ViewBindings.findChildViewById(rootView, id);
            if (waveView == null) {
                break missingId;
            }

            // Reached only after every lookup succeeds; the FrameLayout cast of the root happens
            // here.
            return new KonfettiProgressBinding((FrameLayout) rootView, firstImage, secondImage,
                    thirdImage, fourthImage, konfettiView, progressBar, firstLabel, tickerView,
                    secondLabel, thirdLabel, fourthLabel, fifthLabel, waveView);
        }
        // The numeric id of the failed lookup becomes its resource name, so the message identifies
        // the view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
