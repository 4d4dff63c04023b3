/*
 * Shows the diary's moon-phase home screen, with pictures chosen from stored preferences and from
 * monthCount and totalCount, two values read through the realm from Diary. onCreateView inflates
 * the layout of the MoonTheme named by the "theme" preference. updateMoonPhase then opens the
 * realm, picks moon, star or wave images by thresholds, and hands off to applyTheme and
 * setPremium. Those pick hill and castle images from the "exec_count" preference and may switch a
 * non-premium user back to the default theme. Write and history clicks go to the host activity,
 * which must implement OnFragmentSelectListener; the waveStarted flag decides whether onResume
 * restarts the wave animation.
 */
package com.quaretec.lunadiary.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.quaretec.lunadiary.FontUtils;
import com.quaretec.lunadiary.PrefsHelper;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.WindowUtils;
import com.quaretec.lunadiary.activity.SettingsActivity;
import com.quaretec.lunadiary.activity.ThemeSelectActivity;
import com.quaretec.lunadiary.model.Diary;
import com.quaretec.lunadiary.model.DiaryRealmConfig;
import com.quaretec.lunadiary.model.MoonTheme;
import com.quaretec.lunadiary.view.WaveView;

import io.realm.exceptions.RealmError;
import io.realm.m;
import io.realm.q;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import uk.co.deanwild.materialshowcaseview.e;

public class MoonPhaseFragment extends Fragment {

    /**
     * Set only by setPremium. It decides whether the share button shares the app or opens theme
     * selection.
     */
    private boolean premium = false;

    @BindView(R.id.moon_phase_img_moon) ImageView mMoonPhaseView;
    @BindView(R.id.moon_phase_img_hill) ImageView mHillView;
    @BindView(R.id.moon_phase_img_castle) ImageView mCastleView;
    @BindView(R.id.moon_phase_img_desert_hill) ImageView mDesrtView;
    @BindView(R.id.moon_phase_img_star) ImageView mStarView;
    @BindView(R.id.moon_phase_frame_menu) LinearLayout mTabMenu;
    @BindView(R.id.moon_phase_text_date) TextView mDateView;
    @BindView(R.id.moon_phase_text_number) TextView mCountView;
    @BindView(R.id.moon_phase_btn_menu) ImageButton mMenuButton;
    @BindView(R.id.moon_phase_frame_main) RelativeLayout mMainFrame;
    @BindView(R.id.moon_phase_wave_moon) WaveView mWaveMoonView;
    @BindView(R.id.moon_phase_btn_share) ImageView mShareButton;

    /**
     * Reassigned by openRealm whenever it is null or realm.l() is true, and closed in onPause.
     * updateMoonPhase calls openRealm before using it, so a pause between calls does not leave it
     * on the instance onPause closed.
     */
    private m realm;
    /**
     * Turned on by the first startWave that finds a wave view and turned off by resetWave.
     * onResume and updateMoonPhase start the animation only while it is true.
     */
    private boolean waveStarted = false;
    private final String menuTag = "moon_phase_menu2";

    public MoonPhaseFragment() {}

    public static MoonPhaseFragment newInstance(boolean collapse) {
        MoonPhaseFragment fragment = new MoonPhaseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds a configuration from DiaryRealmConfig's schema version and migration and passes
        // it to m.c, all before openRealm makes its first attempt through m.o.
        m.a(getContext());
        q config = new q.a_2()
                .a(DiaryRealmConfig.SCHEMA_VERSION)
                .a(DiaryRealmConfig.createMigration())
                .a();
        m.c(config);
        openRealm();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The theme preference defaults to "default" and selects the layout inflated below. Views
        // such as the wave moon or the close button may be absent from that layout, which is why
        // later code null-checks them.
        String theme = PrefsHelper.getString(getContext(), "theme", "default");
        MoonTheme moonTheme = new MoonTheme(theme);
        View view = inflater.inflate(moonTheme.getLayoutId(), container, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowUtils.adjustForDecorView((ViewGroup) getActivity().getWindow()
                    .getDecorView(), view.findViewById(R.id.moon_phase_frame_main));
        }
        ButterKnife.a(this, view);

        // Runs after ButterKnife.a(this, view), because updateMoonPhase and showMenuTutorial read
        // the annotated view fields.
        updateMoonPhase(moonTheme);

        // show tutorial
        showMenuTutorial();
        return view;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentSelectListener or attaching fails with a
        // RuntimeException. The write and history click handlers rely on this and call listener
        // directly.
        if (context instanceof OnFragmentSelectListener) {
            listener = (OnFragmentSelectListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentSelectListener");
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (mWaveMoonView != null) mWaveMoonView.destroyDrawingCache();
    }

    /**
     * Themes without a wave view hide the tab menu and the count text on pause instead of stopping
     * an animation.
     */
    @Override public void onPause() {
        super.onPause();
        // The realm is closed unless realm.l() is already true.
        if (realm != null && !realm.l()) {
            realm.close();
        }

        // if has wave view, stop wave animation
        if (mWaveMoonView != null) mWaveMoonView.cancelAnimation();
        else closeMenu();
    }

    @Override public void onResume() {
        super.onResume();
        // Restarts the wave only if startWave ran before the pause and resetWave has not cleared
        // the flag since.
        if (waveStarted) {
            startWave();
        }
    }

    /**
     * Does nothing when the layout has no wave view, so waveStarted stays false for such themes.
     */
    public void startWave() {
        if (mWaveMoonView != null) {
            mWaveMoonView.startAnimation();
            if (!waveStarted) waveStarted = true;
        }
    }

    /**
     * Clears the flag without stopping a running animation. startSettingActivity calls it so that
     * onResume does not restart the wave after returning from settings.
     */
    public void resetWave() {
        waveStarted = false;
    }

    public interface OnFragmentSelectListener {
        void onHistorySelected();

        void onWriteSelected();
    }

    private OnFragmentSelectListener listener;

    @OnClick(R.id.moon_phase_btn_write)
    void showWriteFragment() {
        listener.onWriteSelected();
    }

    @OnClick(R.id.moon_phase_btn_history) void showHistoryFragment() {
        listener.onHistorySelected();
    }

    @OnClick(R.id.moon_phase_btn_setting) void startSettingActivity() {
        // Settings is launched for a result with request code 312 only while the fragment is
        // added, and the wave flag is cleared at the same time.
        if (isAdded()) {
            startActivityForResult(new Intent(getActivity(), SettingsActivity.class), 312);
            resetWave();
        }
    }

    @OnClick(R.id.moon_phase_img_star) void toggleCount() {
    }

    /**
     * Marked optional because not every theme's layout has the close button. onPause also calls it
     * for themes without a wave view.
     */
    @Optional @OnClick(R.id.moon_phase_btn_close)
    public void closeMenu() {
        mTabMenu.setVisibility(View.GONE);
        mCountView.setVisibility(View.GONE);
    }

    @OnClick(R.id.moon_phase_btn_share) void onShareButtonClick() {
        // Non-premium users get theme selection instead. Storing theme_version_new as
        // theme_version first makes both values equal, so the next setPremium shows the grey gift
        // icon rather than the blue one.
        if (premium) {
            shareApp();
        } else {
            String version = PrefsHelper.getString(getContext(), "theme_version", "0");
            String newVersion = PrefsHelper.getString(getContext(), "theme_version_new", "1");
            if (!version.equals(newVersion)) {
                PrefsHelper.putString(getContext(), "theme_version", newVersion);
            }
            startActivity(new Intent(getActivity(), ThemeSelectActivity.class));
        }
    }

    /**
     * Sends a text/html ACTION_SEND through a chooser, with the app name as subject and the store
     * page link as text. The chooser starts only while the fragment is added, and any exception is
     * printed rather than thrown.
     */
    void shareApp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/html");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.quaretec.lunadiary");
            if (isAdded()) {
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the tab menu and the count text and raises the menu above its siblings; closeMenu
     * hides both again.
     */
    @OnClick(R.id.moon_phase_btn_menu) public void onMenuButtonClick() {
        mTabMenu.setVisibility(View.VISIBLE);
        mTabMenu.bringToFront();
        mCountView.setVisibility(View.VISIBLE);
    }

    /**
     * Bound only when the layout has the wave view. Each click flips the count text between
     * VISIBLE and GONE.
     */
    @Optional @OnClick(R.id.moon_phase_wave_moon) public void onWaveMoonClick() {
        mCountView.setVisibility(mCountView.getVisibility() == View.VISIBLE ?
                View.GONE : View.VISIBLE);
    }

    /**
     * Premium users return at once, leaving the share icon and the theme untouched. Otherwise the
     * water_color and flower themes are replaced by default, both on screen through applyTheme and
     * in the stored preference.
     */
    public void setPremium(boolean premium) {
        this.premium = premium;
        if (premium) return;

        // With defaults "0" and "1", a fresh install has differing values and shows the blue gift
        // icon until onShareButtonClick makes them equal.
        String version = PrefsHelper.getString(getContext(), "theme_version", "0");
        String newVersion = PrefsHelper.getString(getContext(), "theme_version_new", "1");
        if (!version.equals(newVersion)) {
            mShareButton.setImageResource(R.drawable.ic_card_giftcard_blue_24dp);
        } else {
            mShareButton.setImageResource(R.drawable.ic_card_giftcard_grey_400_24dp);
        }

        String theme = PrefsHelper.getString(getContext(), "theme", "default");
        if ("water_color".equals(theme) || "flower".equals(theme)) {
            applyTheme(new MoonTheme("default"));
            PrefsHelper.putString(getContext(), "theme", "default");
        }
    }

    /**
     * Null-safe, so it returns false before the views are bound.
     */
    public boolean isMenuVisible() {
        return mTabMenu != null && mTabMenu.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing unless the menu button is bound. Flower keeps its layout background and instead
     * shows the current time as yyyy.MM.dd HH:mm in the malam.ttf typeface; every other theme sets
     * the frame background from MoonTheme.
     */
    private void applyTheme(MoonTheme moonTheme) {
        if (mMenuButton != null) {
            mMenuButton.setImageResource(moonTheme.getMenuIcon());
            if (!"flower".equals(moonTheme.getName())) {
                mMainFrame.setBackgroundResource(moonTheme.getBackground());
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                Typeface handFont = FontUtils.getTypeface("malam.ttf", null, getContext());
                mDateView.setTypeface(handFont);
                mDateView.setText(sdf.format(System.currentTimeMillis()));
            }

            if (mHillView != null) {
                // exec_count is stored as a string. A decimal form such as "12.0" fails parseInt
                // and falls back to parseFloat, giving 12, while text that is not a number makes
                // parseFloat throw out of this method. The incremented value is used only locally.
                String execCountStr = PrefsHelper.getString(getContext(), "exec_count", "0");
                int execCount;
                try {
                    execCount = Integer.parseInt(execCountStr);
                } catch (NumberFormatException e) {
                    execCount = (int) Float.parseFloat(execCountStr);
                }
                execCount += 1;
                // For themes other than water_color, counts up to 60 pad the hill 15dp on the left
                // and 10dp on the right, using the pixel size of 1dp on the current display.
                if (!"water_color".equals(moonTheme.getName())) {
                    if (execCount <= 60) {
                        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                        mHillView.setPadding(px * 15, 0, px * 10, 0);
                    }
                }

                // getHillImages needs six entries. For example, execCount 20 falls in the branch
                // above 15 and shows hillImage[2], and anything from 61 up shows hillImage[5].
                int[] hillImage = moonTheme.getHillImages();
                //1, 6, 16, 31, 46, 61+
                if (execCount > 60) {
                    mHillView.setImageResource(hillImage[5]);
                } else if (execCount > 45) {
                    mHillView.setImageResource(hillImage[4]);
                } else if (execCount > 30) {
                    mHillView.setImageResource(hillImage[3]);
                } else if (execCount > 15) {
                    mHillView.setImageResource(hillImage[2]);
                } else if (execCount > 5) {
                    mHillView.setImageResource(hillImage[1]);
                } else {
                    mHillView.setImageResource(hillImage[0]);
                }

                // Only pilgrim has castle stages, and they follow the same count thresholds as the
                // hill.
                if ("pilgrim".equals(moonTheme.getName())) {
                    updateCastle(execCount, MoonTheme.CASTLE_IMAGES);
                }
            }
            // Raised last so the menu button stays above the hill and the background.
            if (mMenuButton != null) mMenuButton.bringToFront();
        }
    }

    /**
     * Expects the castle, desert, hill and menu views to be bound and at least six castle images;
     * execCount 50 shows castleImage[4]. Raising desert, then hill, then the menu button leaves
     * the menu on top and the hill above the desert.
     */
    public void updateCastle(int execCount, int[] castleImage) {
        if (execCount > 60) {
            mCastleView.setImageResource(castleImage[5]);
        } else if (execCount > 45) {
            mCastleView.setImageResource(castleImage[4]);
        } else if (execCount > 30) {
            mCastleView.setImageResource(castleImage[3]);
        } else if (execCount > 15) {
            mCastleView.setImageResource(castleImage[2]);
        } else if (execCount > 5) {
            mCastleView.setImageResource(castleImage[1]);
        } else {
            mCastleView.setImageResource(castleImage[0]);
        }
        mDesrtView.bringToFront();
        mHillView.bringToFront();
        mMenuButton.bringToFront();
    }

    /**
     * Tries m.o() when the field is null or realm.l() is true. If that throws RealmError, it calls
     * m.b with a configuration built the same way as in onCreate.
     */
    private void openRealm() {
        if (realm == null || realm.l()) {
            try {
                realm = m.o();
            } catch (RealmError migrationNeeded) {
                realm = m.b(new q.a_2()
                    .a(DiaryRealmConfig.SCHEMA_VERSION)
                    .a(DiaryRealmConfig.createMigration())
                    .a());
            }
        }
    }

    public void updateMoonPhase(MoonTheme moonTheme) {
        // The cutoff is the current time minus thirty days in the default time zone. It is passed
        // with the "day" field in the chain that yields monthCount, while totalCount comes from
        // the same chain without that condition.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        Date date = calendar.getTime();

        openRealm();
        long monthCount = realm.a(Diary.class).a("day", date).b();
        long totalCount = realm.a(Diary.class).b();

        if (mCountView != null) {
            // The custom typeface is used only when it is supported and the system_font preference
            // is off; otherwise the text stays in the default font at 14sp.
            if (FontUtils.isCustomFontSupported() && !PrefsHelper.getBoolean(getContext(), "system_font", false)) {
                Typeface typeface = FontUtils.getTypeface("misaeng.ttf", null, getContext());
                mCountView.setTypeface(typeface);
            } else {
                mCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            mCountView.setText(getString(R.string.total) + " " + totalCount + ", " + getString(R.string.in_month) + " " + monthCount);
        }

        String theme = moonTheme.getName();
        int[] starImages = moonTheme.getStarImages();
        // Star stages by totalCount: 8 to 16 gives starImages[0], 17 to 25 gives [1], 26 to 35
        // gives [2], 36 to 45 gives [3], and 46 or more gives [4]. At 7 or fewer, only flower sets
        // an image (starImages[5]), and other themes keep what the layout shows.
        if (mStarView != null) {
            if (totalCount > 45) {
                mStarView.setImageResource(starImages[4]);
            } else if (totalCount > 35) {
                mStarView.setImageResource(starImages[3]);
            } else if (totalCount > 25) {
                mStarView.setImageResource(starImages[2]);
            } else if (totalCount > 16) {
                mStarView.setImageResource(starImages[1]);
            } else if (totalCount > 7) {
                mStarView.setImageResource(starImages[0]);
            } else {
                if ("flower".equals(theme)) {
                    mStarView.setImageResource(starImages[5]);
                }
            }
        }

        // Flower skips the moon picture entirely.
        if (!"flower".equals(theme)) {
            // only_moon shows the tab menu permanently and fills the circular wave to monthCount
            // over 15, capped at 1: monthCount 6 gives 0.4, and 15 or more gives 1. It returns
            // early, so applyTheme and setPremium are skipped for this theme.
            if ("only_moon".equals(theme)) {
                if (mTabMenu != null) {
                    mTabMenu.setVisibility(View.VISIBLE);
                    mTabMenu.bringToFront();
                }
                if (mWaveMoonView != null) {
                    mWaveMoonView.bringToFront();
                    mWaveMoonView.setShapeType(WaveView.ShapeType.CIRCLE);
                    mWaveMoonView.setWaterLevelRatio(monthCount > 15 ? 1 : (float) monthCount / 15);
                    mWaveMoonView.setupAnimation();

                    // Starting here covers a view that is recreated after startWave has already
                    // run.
                    if (waveStarted) mWaveMoonView.startAnimation();
                }
                return;
            } else {
                // lapunzel and prince use the fairy-tale moon set; every other theme uses
                // MOON_IMAGES.
                int[] moonImages = "lapunzel".equals(theme) || "prince".equals(theme) ? MoonTheme.FAIRY_TALE_MOON_IMAGES : MoonTheme.MOON_IMAGES;

                // monthCount 0 or 1 gives moonImages[0], 2 to 4 gives [1], 5 to 9 gives [2], 10 to
                // 14 gives [3], and 15 or more gives [4].
                if (mMoonPhaseView != null) {
                    if (monthCount > 14) {
                        mMoonPhaseView.setImageResource(moonImages[4]);
                    } else if (monthCount > 9) {
                        mMoonPhaseView.setImageResource(moonImages[3]);
                    } else if (monthCount > 4) {
                        mMoonPhaseView.setImageResource(moonImages[2]);
                    } else if (monthCount > 1) {
                        mMoonPhaseView.setImageResource(moonImages[1]);
                    } else {
                        mMoonPhaseView.setImageResource(moonImages[0]);
                    }
                }
            }
        }
        applyTheme(moonTheme);
        // setPremium reads preferences through getContext, so it is skipped while detached. It may
        // call applyTheme a second time, with the default theme.
        if (getContext() != null) {
            setPremium(PrefsHelper.getBoolean(getContext(), "premium", false));
        }
    }

    /**
     * Any NullPointerException from the builder chain is printed and swallowed, so onCreateView
     * still returns its view.
     */
    private void showMenuTutorial() {
        try {
            new e.a_2(getActivity())
                    .a(mMenuButton)
                    .a((CharSequence) getString(R.string.ok))
                    .b(getString(R.string.info_menu_on_the_planet))
                    .a(menuTag)
                    .a(true)
                    .b();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
