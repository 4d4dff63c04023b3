/*
 * Inflates the home menu layout and looks up its four switches and six buttons once, in the
 * private constructor, so callers read them as final fields. Each lookup goes through find, which
 * throws at once when an id is absent, so a built binding never holds a null view.
 */
package app.ui.binding;

import com.quaretec.lunadiary.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for R.layout.home_menu, the home menu sheet: four switches, three menu buttons and three
 * footer buttons.
 */
public final class HomeMenuBinding {
    @NonNull
    private final View rootView;

    /**
     * Typed as CompoundButton, which gives callers setChecked and setOnCheckedChangeListener.
     */
    @NonNull
    public final CompoundButton layerAnimationSwitch, dailyCalendarSwitch, playBgmSwitch, hideTitleSwitch;

    @NonNull
    public final View menuButton1, menuButton2, menuButton3, footerButton1, footerButton2, footerButton3;

    private HomeMenuBinding(@NonNull View rootView) {
        this.rootView = rootView;
        layerAnimationSwitch = find(rootView, R.id.layer_animation_switch);
        dailyCalendarSwitch = find(rootView, R.id.daily_calendar_switch);
        playBgmSwitch = find(rootView, R.id.play_bgm_switch);
        hideTitleSwitch = find(rootView, R.id.hide_title_switch);
        menuButton1 = find(rootView, R.id.menu_button_1);
        menuButton2 = find(rootView, R.id.menu_button_2);
        menuButton3 = find(rootView, R.id.menu_button_3);
        footerButton1 = find(rootView, R.id.footer_button_1);
        footerButton2 = find(rootView, R.id.footer_button_2);
        footerButton3 = find(rootView, R.id.footer_button_3);
    }

    /**
     * T is inferred from the field being assigned, so a view of another class fails with
     * ClassCastException at that assignment. A missing id throws NullPointerException whose
     * message carries the id's resource name.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false lets parent supply layout params only. The view is
        // added by hand below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.home_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new HomeMenuBinding(root);
    }
}
