/*
 * Looks up every view the moon selection screen uses in the given root and attaches its click
 * handlers. Each view that is both a field and a click target is found once, cast to the field
 * type and kept in a private field, so unbind can later remove the listener and release the
 * reference. Two more views, the background and the premium shop panel, are click targets only.
 * Every listener is a DebouncingOnClickListener, which drops a click that arrives right after
 * another one.
 */
package com.quaretec.lunadiary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaretec.lunadiary.R;
import com.shawnlin.numberpicker.NumberPicker;

public class MoonSelectionActivity_ViewBinding implements Unbinder {

    public MoonSelectionActivity_ViewBinding(MoonSelectionActivity target, View source) {
        // The lookup message names both the field and the handler, so a missing view reports which
        // binding failed.
        View view = Utils.findRequiredView(source, R.id.thumbnail_switch,
            "field 'mThumbnailSwitch' and method 'toogleThumbnailOption'");
        target.mThumbnailSwitch = Utils.castView(view, R.id.thumbnail_switch,
            "field 'mThumbnailSwitch'", SwitchCompat.class);
        thumbnailSwitchView = view;
        thumbnailSwitchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // castParam checks that the clicked view is a SwitchCompat before passing it on,
                // and the handler then reads its checked state.
                target.toogleThumbnailOption(Utils.castParam(clicked, "doClick", 0,
                    "toogleThumbnailOption", 0, SwitchCompat.class));
            }
        });

        // The same find, cast, store and listen sequence, for the day-number switch.
        view = Utils.findRequiredView(source, R.id.day_switch,
            "field 'mDaySwitch' and method 'toogleDayOption'");
        target.mDaySwitch = Utils.castView(view, R.id.day_switch,
            "field 'mDaySwitch'", SwitchCompat.class);
        daySwitchView = view;
        daySwitchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toogleDayOption(Utils.castParam(clicked, "doClick", 0,
                    "toogleDayOption", 0, SwitchCompat.class));
            }
        });

        // The month switch handler also shows or hides the month and year views bound just below.
        view = Utils.findRequiredView(source, R.id.month_switch,
            "field 'mMonthSwitch' and method 'toogleMonthOption'");
        target.mMonthSwitch = Utils.castView(view, R.id.month_switch,
            "field 'mMonthSwitch'", SwitchCompat.class);
        monthSwitchView = view;
        monthSwitchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toogleMonthOption(Utils.castParam(clicked, "doClick", 0,
                    "toogleMonthOption", 0, SwitchCompat.class));
            }
        });
        // Views with no handler are bound by type only, and this binding keeps no reference to
        // them.
        target.mMonthView = Utils.findRequiredViewAsType(source,
            R.id.month_view, "field 'mMonthView'", TextView.class);
        target.mYearView = Utils.findRequiredViewAsType(source,
            R.id.year_view, "field 'mYearView'", TextView.class);
        // mShopView is the shop text; premium_shop_panel, further down, is a separate click
        // target.
        target.mShopView = Utils.findRequiredViewAsType(source,
            R.id.premium_shop_text, "field 'mShopView'", TextView.class);
        target.mSelectedMoonList = Utils.findRequiredViewAsType(source,
            R.id.selected_moon_list, "field 'mSelectedMoonList'", RecyclerView.class);
        target.mBasicMoonList = Utils.findRequiredViewAsType(source,
            R.id.basic_moons_list, "field 'mBasicMoonList'", RecyclerView.class);
        // The content frame is what onCreate hands to the window-inset handling.
        target.mContentFrame = Utils.findRequiredViewAsType(source,
            R.id.content_frame, "field 'mContentFrame'", ConstraintLayout.class);

        view = Utils.findRequiredView(source, R.id.ok_button,
            "field 'mOKView' and method 'finishSelection'");
        target.mOKView = Utils.castView(view, R.id.ok_button, "field 'mOKView'",
            TextView.class);
        okButtonView = view;
        // The OK button and the background view both call finishSelection, so either one closes
        // the screen.
        okButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.finishSelection();
            }
        });

        view = Utils.findRequiredView(source, R.id.premium_one_pay_button,
            "field 'mPremiumView' and method 'openPremiumShop'");
        target.mPremiumView = Utils.castView(view, R.id.premium_one_pay_button,
            "field 'mPremiumView'", TextView.class);
        premiumButtonView = view;
        // The premium button and the premium shop panel both open the shop.
        premiumButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.openPremiumShop();
            }
        });

        view = Utils.findRequiredView(source, R.id.scene_title,
            "field 'mSceneTitleView' and method 'startLandscapeActivity'");
        target.mSceneTitleView = Utils.castView(view, R.id.scene_title,
            "field 'mSceneTitleView'", TextView.class);
        sceneTitleView = view;
        // The scene title and the landscape image both call startLandscapeActivity.
        sceneTitleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.startLandscapeActivity();
            }
        });
        target.mMoonTitleView = Utils.findRequiredViewAsType(source,
            R.id.moon_title, "field 'mMoonTitleView'", TextView.class);

        view = Utils.findRequiredView(source, R.id.landscape_title,
            "field 'mLandscapeView' and method 'startLandscapeActivity'");
        target.mLandscapeView = Utils.castView(view, R.id.landscape_title,
            "field 'mLandscapeView'", ImageView.class);
        landscapeView = view;
        landscapeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.startLandscapeActivity();
            }
        });
        // The column picker gets no click listener here; its value listener is set in
        // setupMoonLists.
        target.mColumnPicker = Utils.findRequiredViewAsType(source,
            R.id.column_picker_view, "field 'mColumnPicker'", NumberPicker.class);

        // This view is found only for its click, so no field on the activity is set.
        finishButtonView = Utils.findRequiredView(source, R.id.background_view,
            "method 'finishSelection'");
        finishButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.finishSelection();
            }
        });
        premiumShopButtonView = Utils.findRequiredView(source, R.id.premium_shop_panel,
            "method 'openPremiumShop'");
        premiumShopButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.openPremiumShop();
            }
        });
    }

    @Override
    public void unbind() {
        // Each stored view loses its listener and is set to null, so the binding holds no views
        // afterwards; call unbind only once, because the fields are null after it.
        thumbnailSwitchView.setOnClickListener(null);
        thumbnailSwitchView = null;
        daySwitchView.setOnClickListener(null);
        daySwitchView = null;
        monthSwitchView.setOnClickListener(null);
        monthSwitchView = null;
        okButtonView.setOnClickListener(null);
        okButtonView = null;
        premiumButtonView.setOnClickListener(null);
        premiumButtonView = null;
        sceneTitleView.setOnClickListener(null);
        sceneTitleView = null;
        landscapeView.setOnClickListener(null);
        landscapeView = null;
        finishButtonView.setOnClickListener(null);
        finishButtonView = null;
        premiumShopButtonView.setOnClickListener(null);
        premiumShopButtonView = null;
    }

    /**
     * These references exist only for unbind; the constructor sets them in the same order that
     * unbind releases them.
     */
    private View thumbnailSwitchView;
    private View daySwitchView;
    private View monthSwitchView;
    private View okButtonView;
    private View premiumButtonView;
    private View sceneTitleView;
    private View landscapeView;
    private View finishButtonView;
    private View premiumShopButtonView;
}
