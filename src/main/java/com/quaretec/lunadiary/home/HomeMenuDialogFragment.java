/*
 * Bottom-sheet settings menu for the home screen. It inflates its view binding, fills four
 * switches from saved preferences, then wires the switches and six buttons so that each change or
 * click is passed to an optional MenuListener. Nothing is written back to preferences here, so
 * saving a toggle is up to the listener. The binding exists only between onCreateView and
 * onDestroyView, and restoreSettings must run after inflation because it both reads and wires the
 * bound views.
 */
package com.quaretec.lunadiary.home;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.prefs.PrefHelper;
import app.ui.binding.HomeMenuBinding;

public class HomeMenuDialogFragment extends BottomSheetDialogFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so views are reachable only while the
     * fragment has a view.
     */
    private HomeMenuBinding binding;
    /**
     * Optional receiver of menu events. Every handler checks it for null, so with no listener the
     * switches still move but no event is delivered.
     */
    public MenuListener listener;

    /**
     * Switch callbacks receive the new checked state. The two click callbacks carry no argument,
     * so the receiver cannot tell which of the three buttons in a group was pressed.
     */
    public interface MenuListener {
        void onLayerAnimationChanged(boolean isChecked);
        void onDailyCalendarChanged(boolean isChecked);
        void onBgmChanged(boolean isChecked);
        void onHideTitleChanged(boolean isChecked);
        void onMenuItemClicked();
        void onFooterClicked();
    }

    private void bindListeners() {

        // ===== Switch =====
        binding.layerAnimationSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onLayerAnimationToggled(buttonView, isChecked)
        );

        binding.dailyCalendarSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onDailyCalendarToggled(buttonView, isChecked)
        );

        binding.playBgmSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onPlayBgmToggled(buttonView, isChecked)
        );

        binding.hideTitleSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onHideTitleToggled(buttonView, isChecked)
        );

        // ===== Menu Buttons =====
        View.OnClickListener menuListener = v -> handleMenuItemClick(v);
        // One shared listener serves all three menu buttons, and handleMenuItemClick ignores the
        // view it is given. The footer buttons work the same way.
        binding.menuButton1.setOnClickListener(menuListener);
        binding.menuButton2.setOnClickListener(menuListener);
        binding.menuButton3.setOnClickListener(menuListener);

        // ===== Footer Buttons =====
        View.OnClickListener footerListener = v -> handleFooterClick(v);
        binding.footerButton1.setOnClickListener(footerListener);
        binding.footerButton2.setOnClickListener(footerListener);
        binding.footerButton3.setOnClickListener(footerListener);
    }

    private void restoreSettings() {

        // isLayer also sets whether the daily calendar switch is enabled, since that switch is
        // usable only while layer animation is on.
        boolean isLayer = PrefHelper.getBooleanPref(getContext(), "layer_animation", true);

        binding.layerAnimationSwitch.setChecked(PrefHelper.getBooleanPref(getContext(), "layer_animation", isLayer));

        binding.dailyCalendarSwitch.setEnabled(isLayer);

        binding.dailyCalendarSwitch.setChecked(PrefHelper.getBooleanPref(getContext(), "daily_calendar", false));

        binding.playBgmSwitch.setChecked(PrefHelper.getBooleanPref(getContext(), "play_bgm", true));

        binding.hideTitleSwitch.setChecked(PrefHelper.getBooleanPref(getContext(), "hide_menu_title", true));

        // Listeners are attached only after every setChecked above, so restoring saved values does
        // not send callbacks to the listener.
        bindListeners();
    }

    private void onLayerAnimationToggled(CompoundButton buttonView, boolean isChecked) {
        // Daily calendar depends on layer animation. Turning layer animation off disables the
        // dependent switch and forces it off.
        binding.dailyCalendarSwitch.setEnabled(isChecked);

        if (!isChecked) {
            // If the dependent switch was on, this setChecked fires its own listener. The receiver
            // then gets onDailyCalendarChanged(false) before onLayerAnimationChanged(false).
            binding.dailyCalendarSwitch.setChecked(false);
        }

        if (listener != null) {
            listener.onLayerAnimationChanged(isChecked);
        }
    }

    private void onDailyCalendarToggled(CompoundButton buttonView, boolean isChecked) {

        if (listener != null) {
            listener.onDailyCalendarChanged(isChecked);
        }
    }

    private void onPlayBgmToggled(CompoundButton buttonView, boolean isChecked) {

        if (listener != null) {
            listener.onBgmChanged(isChecked);
        }
    }

    private void onHideTitleToggled(CompoundButton buttonView, boolean isChecked) {

        if (listener != null) {
            listener.onHideTitleChanged(isChecked);
        }
    }

    private void handleMenuItemClick(View v) {
        if (listener != null) {
            listener.onMenuItemClicked();
        }
    }

    private void handleFooterClick(View v) {
        if (listener != null) {
            listener.onFooterClicked();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the bottom sheet with an explicit style resource id.
        return new BottomSheetDialog(getContext(), 2131017449);
    }

    public static HomeMenuDialogFragment newInstance() {
        HomeMenuDialogFragment fragment = new HomeMenuDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = HomeMenuBinding.inflate(inflater, container, false);
        restoreSettings();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
