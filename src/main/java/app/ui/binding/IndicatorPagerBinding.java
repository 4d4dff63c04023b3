/*
 * Binds the indicator_pager layout, whose root ConstraintLayout holds a CircleIndicator3 and a
 * ViewPager2. bind takes the root by cast, then resolves indicator and pager in that order,
 * returning a binding or throwing with the name of the first missing id. inflate only inflates the
 * layout, optionally attaches it, and calls bind.
 */
package app.ui.binding;

import com.quaretec.lunadiary.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import me.relex.circleindicator.CircleIndicator3;

public final class IndicatorPagerBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final CircleIndicator3 indicator;

    @NonNull
    public final ViewPager2 pager;

    private IndicatorPagerBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final ConstraintLayout layout, @NonNull final CircleIndicator3 indicator,
            @NonNull final ViewPager2 pager) {
        this.rootView = rootView;
        this.layout = layout;
        this.indicator = indicator;
        this.pager = pager;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IndicatorPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        final var root =  inflater.inflate(R.layout.indicator_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IndicatorPagerBinding bind(@NonNull View rootView) {
        // id holds the last looked-up id, which names the missing view on a break.
        int id;
        missingId: {
        // findChildViewById searches the root's descendants but not the root itself, so the root
        // is reached by a cast. The cast happens before any lookup, so a root of the wrong type
        // throws ClassCastException and never reaches the missing-view message.
        final var layout = (ConstraintLayout) rootView;
        final CircleIndicator3 indicator =
                ViewBindings.findChildViewById(rootView, id = R.id.indicator);
        if (indicator == null) {
            break missingId;
        }
        final ViewPager2 pager =
                ViewBindings.findChildViewById(rootView, id = R.id.pager);
        if (pager == null) {
            break missingId;
        }
        // The same root is passed twice, so getRoot() and layout always return one object.
        return new IndicatorPagerBinding(layout, layout, indicator, pager);
        }
        final var name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
