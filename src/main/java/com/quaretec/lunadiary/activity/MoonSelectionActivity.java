/*
 * Lets the user pick a moon theme and how the moon list looks, with a live preview. A top grid
 * (MoonAdapter) shows one sample image per theme. Tapping one saves "moon_theme" and pushes that
 * theme's moon IDs into SelectedMoonAdapter, which fills a fixed 14-cell preview grid. The
 * switches and the column picker write display preferences, and each change redraws or re-lays out
 * the preview, whose cells read those preferences while binding. The OK action copies "theme_temp"
 * into "theme" if that theme is installed, and relaunches the app whenever the two differ.
 */
package com.quaretec.lunadiary.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.model.MoonSet;
import com.quaretec.lunadiary.model.MoonUtil;
import com.quaretec.lunadiary.model.Theme;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;

import util.AppPreferences;
import util.FontHelper;
import util.InsetsHelper;

public class MoonSelectionActivity extends AppCompatActivity {

    private MoonAdapter moonAdapter;

    /**
     * This is the preview grid. setMoonPhase and saveBooleanPref both use it, so it must exist
     * before any click handler runs.
     */
    private SelectedMoonAdapter selectedMoonAdapter;

    @BindView
    RecyclerView mBasicMoonList;

    @BindView
    NumberPicker mColumnPicker;

    @BindView
    ConstraintLayout mContentFrame;

    @BindView
    SwitchCompat mDaySwitch;

    @BindView
    ImageView mLandscapeView;

    @BindView
    SwitchCompat mMonthSwitch;

    @BindView
    TextView mMonthView;

    @BindView
    TextView mMoonTitleView;

    @BindView
    TextView mOKView;

    @BindView
    TextView mPremiumView;

    @BindView
    TextView mSceneTitleView;

    @BindView
    RecyclerView mSelectedMoonList;

    @BindView
    TextView mShopView;

    @BindView
    SwitchCompat mThumbnailSwitch;

    @BindView
    TextView mYearView;

    /**
     * One selectable theme: a sample image resource and the theme key that is stored in
     * "moon_theme" and passed to MoonSet.
     */
    private class MoonItem {

        int imageId;
        String theme;

        public MoonItem(int imageId, String theme) {
            this.imageId = imageId;
            this.theme = theme;
        }
    }

    /**
     * Backs the theme grid with its own list, filled from the source at construction; item IDs are
     * simply positions.
     */
    public class MoonAdapter extends RecyclerView.Adapter<MoonAdapter.MoonViewHolder> {
        private ArrayList<MoonItem> items = new ArrayList<>();

        public class MoonViewHolder extends RecyclerView.ViewHolder {

            @BindView
            ConstraintLayout mDayFrame;

            @BindView
            ImageView moonImage;

            @OnClick
            void setMoonPhase(View sender) {
                // The absolute adapter position maps the tapped cell back to its MoonItem. During
                // layout changes it can be NO_POSITION (-1), which the lower-bound check rejects.
                int position = getAbsoluteAdapterPosition();
                // if index in range
                if (position <= MoonAdapter.this.items.size() && position >= 0) {
                    // get moon item
                    MoonItem moon = MoonAdapter.this.items.get(position);
                    // save moon theme pref
                    AppPreferences.putString(sender.getContext(), "moon_theme", moon.theme);
                    // change moons of the selected moon list
                    MoonSelectionActivity.this.selectedMoonAdapter.setMoons(new MoonSet(moon.theme, true).moonIds);
                }
            }

            public MoonViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                mDayFrame.setBackgroundResource(2131099741);
                // moon item padding
                int paddingPx = (int) TypedValue.applyDimension(1, 4.0f, getResources().getDisplayMetrics());
                // The same pixel value is used on all four sides; getResources here resolves to
                // the enclosing activity, since the holder is an inner class of it.
                mDayFrame.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

                moonImage.setBackgroundResource(2131099741);
                moonImage.setVisibility(View.VISIBLE);
            }
        }

        public MoonAdapter(ArrayList<MoonItem> source) {
            this.items.addAll(source);
        }

        @Override public void onBindViewHolder(MoonViewHolder holder, int position) {
            MoonItem item = this.items.get(position);
            // A null entry returns early and leaves the recycled holder showing whatever image it
            // had before.
            if (item == null) return;

            holder.moonImage.setImageResource(item.imageId);
        }

        @Override
        public MoonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the same cell layout that the preview grid uses.
            return new MoonViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(2131558513, parent, false));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }
    }

    public class SelectedMoonAdapter extends RecyclerView.Adapter<SelectedMoonAdapter.ViewHolder> {
        /**
         * The preview always has 14 cells, however many IDs a theme supplies, and getItemCount
         * returns this length.
         */
        private int[] moonIds = new int[14];

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView
            TextView dayText;

            @BindView
            ImageView moonImage;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                moonImage.setVisibility(View.VISIBLE);
                // Sets the initial day-text visibility. onBindViewHolder applies it again on every
                // bind, so switch changes show after notifyDataSetChanged.
                dayText.setVisibility(AppPreferences.getBoolean(itemView.getContext(), "moon_list_day_number", true) ? View.VISIBLE : View.GONE);
            }
        }

        public SelectedMoonAdapter(int[] ids) {
            fillMoonIds(ids);
        }

        public void setMoons(int[] ids) {
            fillMoonIds(ids);
            // Redraws every cell, since all 14 slots may have changed.
            notifyDataSetChanged();
        }

        // repeats the given moons until all slots are filled
        private void fillMoonIds(int[] ids) {
            int len = ids.length;
            for (int i = 0; i < this.moonIds.length; i++) {
                // With 8 IDs, slots 0–7 take them in order and slots 8–13 take ids[0]–ids[5]; with
                // 20 IDs, only the first 14 are used.
                this.moonIds[i] = ids[i % len];
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558513, parent, false));
        }

        @Override public void onBindViewHolder(ViewHolder holder, int position) {
            int moonId = this.moonIds[position];
            holder.moonImage.setImageResource(moonId);

            Context context = holder.dayText.getContext();
            boolean showMoonDayNumber = AppPreferences.getBoolean(context, "moon_list_day_number", true);
            if (showMoonDayNumber) {
                boolean showMoonListHeader = AppPreferences.getBoolean(context, "moon_list_header", true);

                // The label is the 1-based cell number, prefixed with "7." when the month header
                // is hidden. Position 2 shows "3" with the header and "7.3" without it.
                String dayNumber = (showMoonListHeader ? "" : "7.") + (position + 1);
                holder.dayText.setVisibility(View.VISIBLE);
                holder.dayText.setText(dayNumber);
            } else {
                holder.dayText.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return this.moonIds.length;
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }
    }

    @OnClick
    void startLandscapeActivity() {
        Intent main = new Intent(this, ThemeSelectionActivity.class);
        startActivity(main);
        finish();
        // Zero for both resources turns off the transition animation for this screen switch.
        MoonSelectionActivity.this.overridePendingTransition(0, 0);
    }

    @OnClick
    void finishSelection() {
        // Compares the "theme_temp" value with the applied "theme". Both default to "default", so
        // when neither is set nothing changes and the screen just closes.
        String theme = AppPreferences.getString(this, "theme_temp", "default");
        String appliedTheme = AppPreferences.getString(this, "theme", "default");
        // if selected theme differs from the applied one
        if (!theme.equals(appliedTheme)) {
            // update applied theme pref once the theme is installed
            if (new Theme(theme).isInstalled(this)) {
                AppPreferences.putString(this, "theme", theme);
            }
            // and restart the app from its launch entry
            Intent i = getPackageManager().getLaunchIntentForPackage("com.quaretec.lunadiary");
            // getLaunchIntentForPackage returns null when the package has no launch entry; in that
            // case no restart happens and the screen just finishes.
            if (i != null) {
                i.addFlags(32768);
                i.addFlags(268435456);
                startActivity(i);
            }
        }

        // The screen finishes in every case, after any restart has been started.
        finish();
    }

    @OnClick
    void openPremiumShop() {
        Intent i = new Intent(this, PremiumShopActivity.class);
        startActivity(i);
    }

    @OnClick
    void toogleDayOption(SwitchCompat sender) {
        // isChecked already holds the new state when the click handler runs, because the switch
        // toggles before it calls its click listener.
        boolean checked = sender.isChecked();
        this.saveBooleanPref(checked, "moon_list_day_number");
    }

    @OnClick
    void toogleMonthOption(SwitchCompat sender) {
        boolean checked = sender.isChecked();

        int visibility = checked ? View.VISIBLE : View.GONE;
        // The month and year headers follow the switch at once; the preview labels change through
        // the redraw in saveBooleanPref.
        this.mMonthView.setVisibility(visibility);
        this.mYearView.setVisibility(visibility);
        this.saveBooleanPref(checked, "moon_list_header");
    }

    @OnClick
    void toogleThumbnailOption(SwitchCompat sender) {
        boolean checked = sender.isChecked();
        // Only saved and redrawn here; the preview cells' binding code does not read this key.
        this.saveBooleanPref(checked, "moon_list_thumbnail");
    }

    private ArrayList<MoonItem> createBasicMoons() {
        ArrayList<MoonItem> moons = new ArrayList<>();

        // Index 1 of each image array is that theme's sample. The order here is the grid order,
        // and it is the position that setMoonPhase looks up.
        moons.add(new MoonItem(MoonUtil.defaultImages[1], "default"));
        moons.add(new MoonItem(MoonUtil.classicWhiteImages[1], "classic_white"));
        moons.add(new MoonItem(MoonUtil.deluxBlueImages[1], "delux_blue"));
        moons.add(new MoonItem(MoonUtil.deluxRedImages[1], "delux_red"));
        moons.add(new MoonItem(MoonUtil.flowerPinkImages[1], "flower_pink"));
        moons.add(new MoonItem(MoonSet.images[1], "flower_sefil"));

        return moons;
    }

    /**
     * Order matters: the preview adapter is created before the theme grid, and before any switch
     * click can reach saveBooleanPref, which uses it.
     */
    private void setupMoonLists() {
        // get month header pref
        boolean showMonth = AppPreferences.getBoolean(this, "moon_list_header", true);
        int visibility = showMonth ? View.VISIBLE : View.GONE;
        // set header visibility with header pref
        mMonthView.setVisibility(visibility);
        mYearView.setVisibility(visibility);
        // init switches with corresponding prefs
        mMonthSwitch.setChecked(showMonth);
        mDaySwitch.setChecked(AppPreferences.getBoolean(this, "moon_list_day_number", true));
        mThumbnailSwitch.setChecked(AppPreferences.getBoolean(this, "moon_list_thumbnail", false));
        // get column count
        int columnCount = AppPreferences.getInt(this, "moon_column_count", 7);
        // pass this value to the number picker
        mColumnPicker.setValue(columnCount);
        // set listener for on changed value
        mColumnPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // save preference
                AppPreferences.putInt(MoonSelectionActivity.this, "moon_column_count", newVal);
                // set new layout for selected moons recycler
                GridLayoutManager layoutManager = new GridLayoutManager(MoonSelectionActivity.this, newVal);
                // A new layout manager re-lays the same 14 cells into newVal columns. For example,
                // 5 columns gives rows of 5, 5 and 4.
                mSelectedMoonList.setLayoutManager(layoutManager);
            }
        });

        // selected moons layout
        GridLayoutManager layoutManager = new GridLayoutManager(MoonSelectionActivity.this, columnCount);
        mSelectedMoonList.setLayoutManager(layoutManager);
        // get saved moon theme
        String moonTheme = AppPreferences.getString(this, "moon_theme", "default");
        // set moon adapter for selected moons
        this.selectedMoonAdapter = new SelectedMoonAdapter(new MoonSet(moonTheme, true).moonIds);
        mSelectedMoonList.setAdapter(this.selectedMoonAdapter);

        // moon list layout
        GridLayoutManager moonLayoutManager = new GridLayoutManager(MoonSelectionActivity.this, 6);
        mBasicMoonList.setLayoutManager(moonLayoutManager);
        // init adapter for moon list
        moonAdapter = new MoonAdapter(createBasicMoons());
        mBasicMoonList.setAdapter(moonAdapter);

        applyFontSettings();
    }

    /**
     * With a custom font enabled, the three button labels take its typeface when one is returned,
     * and the size is FontHelper's offset plus 2; otherwise the size is 16. For example, an offset
     * of 14 gives 16 in both cases.
     */
    private void applyFontSettings() {
        int textSize;

        if (FontHelper.isCustomFontEnabled()) {
            final Typeface typeface = FontHelper.getTypeface(this);
            if (typeface != null) {
                mOKView.setTypeface(typeface);
                mPremiumView.setTypeface(typeface);
                mShopView.setTypeface(typeface);
            }

            textSize = FontHelper.getTextSizeOffset(this) + 2;
        } else {
            textSize = 16;
        }

        mOKView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
        mPremiumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
        mShopView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
        // Raising the scene title and the landscape image puts them above any overlapping
        // siblings, for both drawing and touches, so their theme-selection clicks are received.
        mSceneTitleView.bringToFront();
        mLandscapeView.bringToFront();
    }

    /**
     * Shared by the three switch handlers: it saves first and redraws second, because the cells
     * read the preference while binding.
     */
    private void saveBooleanPref(boolean value, String key) {
        AppPreferences.putBoolean(this, key, value);
        // redraw the selected moons with the new option
        this.selectedMoonAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated views use it.
        setTheme(2131951936);
        setContentView(2131558442);
        ButterKnife.bind(this);

        // On tablets the frame fits system windows. On phones from API 21, the decor view and the
        // frame are passed to InsetsHelper. Older phones get neither.
        if (LunaDiary.isTablet(this)) {
            mContentFrame.setFitsSystemWindows(true);

        } else if (Build.VERSION.SDK_INT >= 21) {
            InsetsHelper.apply((ViewGroup) getWindow().getDecorView(), mContentFrame);
        }

        // Runs after ButterKnife.bind because it uses the bound views.
        setupMoonLists();
    }
}
