/*
 * Drives a home screen that draws a themed moon, hill and star scene from stored progress levels,
 * with a cover layer of navigation labels above it. onCreateView swaps a locked theme for the
 * default, inflates that theme's layout, binds views and clicks, and then bindTheme recomputes
 * levels from Realm notes and fills each layer from drawables or Firebase Storage images through
 * Glide. Taps and swipes on the card toggle the cover or ask the host for the calendar, and other
 * navigation goes to the host's PhaseActionListener. Flags such as waveStarted,
 * starAnimationPending and levelUp carry state across lifecycle callbacks, touch handlers and the
 * level-up flow.
 */
package com.quaretec.lunadiary.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.analytics.AnalyticsFragment;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.common.view.WaveView;
import com.quaretec.lunadiary.common.view.grav.GravView;
import com.quaretec.lunadiary.taro.FortuneTellingFragment;
import com.quaretec.lunadiary.writing.WaveMoonFragment;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import app.prefs.AnalyticsHelper;
import app.prefs.FontManager;
import app.prefs.PrefHelper;

import app.emotion.EmotionAssets;
import app.emotion.ThemeConfig;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.exceptions.RealmException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import app.diary.AppUtils;
import app.diary.DatabaseHelper;

import app.history.ui.CachedBitmapLoaderFactory;
import app.history.ui.NoteListCallbacks;

import launcher.ContainerLauncher;

/**
 * The hosting activity must implement PhaseActionListener, or onAttach throws. View fields are
 * re-bound from the freshly inflated theme layout on each onCreateView. The listener is cleared in
 * onDetach, which is why the navigation methods check it for null before calling it.
 */
public class MoonPhaseFragment extends Fragment {

    /**
     * Callbacks the hosting activity receives. Because the interface extends NoteListCallbacks,
     * notifyChanged can also call isBusy on the same object.
     */
    public interface PhaseActionListener extends NoteListCallbacks {
        void onThemeRequested();

        void onChallengeRequested();

        void onShopAction();

        void onListRequested();

        void onSettingsRequested();

        void onWritingRequested();

        void onCalendarRequested();

        void onBackRequested();

        /**
         * Called with false when toggleCover opens the cover layer and with true when
         * showPhaseContent closes it.
         */
        void setCoverVisible(boolean visible);
    }

    View calendarView;
    RelativeLayout cardContainer;
    TextView dateText, writeLabel, weekdayText, dayText;
    ImageView writeIcon, settingsIcon;
    ImageView fortuneButton;
    ImageView moonImage, hillImage, starImage, starImageView, decorImage, leftIcon, rightIcon;
    private ImageView listIcon, challengeIcon;
    View levelUpView, coverView;
    ConstraintLayout contentLayout;
    RelativeLayout insetsLayout;
    WaveView waveView;
    PulsatorLayout pulsator;
    private FirebaseAnalytics analytics;
    ImageButton menuButton;
    TextView listLabel, themeLabel, analyticsLabel, challengeLabel, wavemoonLabel;
    private View touchOverlay;
    ImageView hintImage, themeBadge, newThemeBadge;
    private ImageView copingCard;
    GravView gravView;
    /**
     * Created only in setupSwipeAndTouch, which runs when the layout has a card. Both touch
     * handlers that read it are installed in that same method, so they only run once it exists.
     */
    private GestureDetectorCompat gestureDetector;
    /**
     * Remembers that the wave was started, so onResume can restart it after onPause cancelled it.
     * stopWave clears it before leaving for settings or backup, and applyMoonPhase consults it
     * after rebuilding the wave animation.
     */
    private boolean waveStarted = false;
    /**
     * Set in onPause so the next onResume tries to restart the pulsator once. It is cleared before
     * the attempt, so a failing start is not retried within the same resume.
     */
    private boolean pulsatorPaused = false;
    /**
     * getAndSet lets the in-app review request run at most once per fragment instance, even if the
     * star-level animation ends several times.
     */
    private final AtomicBoolean reviewRequested = new AtomicBoolean(false);
    /**
     * Set when showCardWithTheme hides a running star view, so that animateLayer restarts the star
     * view when the card returns to full size.
     */
    private boolean starAnimationPending = false;
    private PhaseActionListener phaseListener;
    /**
     * True while the computed levels differ from the stored ones. updateLevels writes it and
     * levelUp() clears it. showCardWithTheme reads it through hasLevelUp to skip the card
     * elevation while a level-up is pending.
     */
    private boolean levelUp = false;
    /**
     * Holds the looping coping-card animation from animateView. hideView cancels it because its
     * repeats never end on their own.
     */
    private AnimatorSet animatorSet;
    /**
     * Created lazily once and reused by openMenu, so the same dialog fragment and listener serve
     * every opening.
     */
    private HomeMenuDialogFragment menuDialog;

    /**
     * Routes overlay touches to the same detector as the card, so a tap or a right swipe still
     * works while the cover is up. The detector's result decides whether the event is consumed.
     */
    private boolean onOverlayTouch(View view, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    /**
     * Logs only a successful review task; a failed one is ignored here.
     */
    private void onReviewComplete(Task task) {
        if (task.isSuccessful()) {
            AnalyticsHelper.logEvent(this.analytics, "review_completed", null);
        }
    }

    /**
     * Second step of the chain that requestReview starts. A successful request yields a ReviewInfo
     * that launches the flow, and a failed one is reported to Crashlytics. The method returns
     * early if the fragment lost its activity while the request was pending.
     */
    private void onReviewFlowResult(ReviewManager reviewManager, Task task) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (task.isSuccessful()) {
            reviewManager.launchReviewFlow(activity, (ReviewInfo) task.getResult()).addOnCompleteListener(t -> onReviewComplete(t));
        } else {
            FirebaseCrashlytics.getInstance().recordException(task.getException());
        }
    }

    /**
     * Undoes what showCardWithTheme's start action applied: the top margin, the golden background
     * and the calendar. It runs as the start action of animateLayer.
     */
    private void resetCardView() {
        AppUtils.setTopMargin(this.cardContainer, 0);
        this.cardContainer.setBackground(null);
        this.calendarView.setVisibility(View.GONE);
    }

    /**
     * Empty end action handed to animateLayer's animator.
     */
    private static void doNothing() {
    }

    /**
     * Saves one level under pref and redraws its image only when the value changed. Since the
     * stored default is 1, a first call with 1 does nothing. There are three paths: a star level
     * of -1 spins the view and redraws the star scene when the spin ends; a resId other than -1
     * swaps in that drawable; otherwise the image path comes from the current theme and is loaded
     * remotely.
     */
    private void applyLevelState(ImageView imageView, String pref, int value, int resId) {
        // Example: stored level_hill is 3 and value is 3, so nothing is written and nothing is
        // redrawn.
        if (value == PrefHelper.getIntPref(getContext(), pref, 1)) return;
        PrefHelper.setIntPref(getContext(), pref, value);
        // Only the star preference takes the spin-then-redraw route, and only for the value -1.
        if (value == -1 && "level_star".equals(pref)) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_y);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Theme and max flag are read when the spin ends, so the redraw uses the
                    // preferences in force at that point rather than those at call time.
                    boolean levelMax = PrefHelper.getBooleanPref(getContext(), "level_max", false);
                    String themeName = PrefHelper.getStringPref(getContext(), "theme", "default");
                    ThemeConfig theme = new ThemeConfig(getContext(), themeName);
                    // Passing -1 sends applyStarLevel into its negative-level branch, which shows
                    // either the first-star dialog or the star animation.
                    applyStarLevel(theme, value, levelMax);
                    // The review prompt is tied to the end of this animation. requestReview makes
                    // sure the request happens at most once.
                    requestReview();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            imageView.startAnimation(anim);
            return;
        }
        // -1 means no drawable; levelUp passes -1 for hill and star in phases other than 0 and 2.
        if (resId != -1) {
            AppUtils.swapImageWithAnimation(getContext(), imageView, resId);
            return;
        }
        String themeName = PrefHelper.getStringPref(getContext(), "theme", "default");
        ThemeConfig theme = new ThemeConfig(getContext(), themeName);
        // Falls back to a Firebase Storage path supplied by the theme. loadImage silently returns
        // on a null or empty path.
        String path = theme.getLevelPath(pref, PrefHelper.getBooleanPref(getContext(), "level_max", false), value);
        loadImage(imageView, path);
    }

    /**
     * An empty arguments bundle is attached, so getArguments returns a bundle rather than null.
     */
    public static MoonPhaseFragment newInstance() {
        MoonPhaseFragment fragment = new MoonPhaseFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Static accessors used by the inner gesture listener and the anonymous runnables.
     */
    static boolean hasLevelUp(MoonPhaseFragment fragment) {
        return fragment.levelUp;
    }

    static PhaseActionListener getListener(MoonPhaseFragment fragment) {
        return fragment.phaseListener;
    }

    /**
     * ReviewManagerFactory.create uses the activity. The request is asynchronous and continues in
     * onReviewFlowResult.
     */
    private void requestReview() {
        if (this.reviewRequested.getAndSet(true)) return;
        ReviewManager reviewManager = ReviewManagerFactory.create(getActivity());
        reviewManager.requestReviewFlow().addOnCompleteListener(t -> onReviewFlowResult(reviewManager, t));
    }

    /**
     * Relaunches the app through its own launch intent with two extra flags added. It returns
     * quietly if the fragment is detached or no launch intent resolves.
     */
    private void openApp() {
        if (getContext() == null) return;
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.quaretec.lunadiary");
        if (intent == null) return;
        intent.addFlags(67108864);
        intent.addFlags(268435456);
        startActivity(intent);
    }

// ── Firebase Storage ──────────────────────────────────────────────────────

    private void loadImage(ImageView imageView, String path) {
        // These guards keep Glide from starting on a detached fragment and skip null or empty
        // paths. DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on disk,
        // so repeat loads of the same reference avoid another download.
        if (getActivity() == null || !isAdded() || path == null || path.isEmpty()) return;
        StorageReference ref = FirebaseStorage.getInstance().getReference(path);
        Glide.with(getContext()).load(ref).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.with(new CachedBitmapLoaderFactory()))
                .into(imageView);
    }

    /**
     * Adds a new shimmer layer to the image's parent as a placeholder and hides it once Glide
     * reports success or failure. Each call adds another shimmer view; earlier ones stay attached
     * but hidden after their load finishes.
     */
    private void loadImageWithShimmer(ImageView imageView, String path) {
        Context context = getContext();
        if (getActivity() == null || !isAdded() || context == null) return;
        StorageReference ref = FirebaseStorage.getInstance().getReference(path);
        // ShimmerFrameLayout 생성
        final ShimmerFrameLayout shimmer = new ShimmerFrameLayout(context);
        shimmer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // If the image has no parent yet, the shimmer is never added or started, but the listener
        // still stops and hides it.
        ViewGroup parent = (ViewGroup) imageView.getParent();
        if (parent != null) {
            parent.addView(shimmer);
            shimmer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary30Moon));
            shimmer.startShimmer();
        }
        Glide.with(context).load(ref).diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean first) {
                        // 로드 성공
                        shimmer.stopShimmer();                               // 애니메이션 정지
                        shimmer.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);       // 이미지 보이기
                        return false; // false = Glide가 이미지를 imageView에 세팅함
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean first) {
                        // 로드 실패
                        shimmer.stopShimmer();                               // 애니메이션 정지
                        shimmer.setVisibility(View.GONE);
                        // Returning false lets Glide carry on with its usual failure handling for
                        // the target. The image's visibility is left as it was.
                        return false;
                    }

                })
                .into(imageView);
    }

    /**
     * Same remote, disk-cached load as loadImage but without the custom transition factory; only
     * attachment is checked before loading.
     */
    private void loadImageNoPlaceholder(ImageView imageView, String path) {
        if (getActivity() == null || !isAdded()) return;
        StorageReference ref = FirebaseStorage.getInstance().getReference(path);
        Glide.with(getContext()).load(ref).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * With layer animation on, the settings icon and the cover lose their backgrounds. With it
     * off, they get solid backgrounds and the content, cover and touch overlay are raised.
     */
    private void setLayerBackground(boolean layerAnimation) {
        if (layerAnimation) {
            ImageView imageView = settingsIcon;
            if (imageView != null) {
                imageView.setBackground(null);
            }

            View view = coverView;
            if (view != null) {
                view.setBackground(null);
            }
            return;
        }
        settingsIcon.setBackgroundResource(R.drawable.btn_circle_black8080);
        View view2 = coverView;
        if (view2 != null) {
            view2.setBackgroundResource(R.drawable.shape_cover);
        }

        // Order matters here: each bringToFront puts its view above its siblings, so the touch
        // overlay, raised last, ends up on top where it receives touches first.
        View view3 = contentLayout;
        if (view3 != null) {
            view3.bringToFront();
        }
        View view4 = coverView;
        if (view4 != null) {
            view4.bringToFront();
        }
        View view5 = touchOverlay;
        if (view5 != null) {
            view5.bringToFront();
        }
    }

    /**
     * Sets the star image for a level. Level 1 is special: only the flower theme shows a fixed
     * icon (index 4 of its moon icons), and every other theme hides the star. Other levels make
     * the star visible and use a drawable in phases 0 and 2 or a remote image otherwise.
     */
    private void applyTheme(ThemeConfig theme, boolean levelMax, int hillLevel) {
        if (hillLevel == 1) {
            String tn = theme.getThemeName();
            if ("flower".equals(tn)) {
                int icon = theme.getMoonIcons()[4];
                // -1 means the theme has no drawable, so the previous image stays.
                if (icon != -1) starImage.setImageResource(icon);
            } else {
                this.starImage.setVisibility(View.GONE);
            }
            return;
        }

        this.starImage.setVisibility(View.VISIBLE);

        if (theme.getPhase() == 0 || theme.getPhase() == 2) {
            // At max level the theme's last icon is used whatever hillLevel is.
            int icon = levelMax ? theme.getLastMoonIcon() : theme.getMoonIcon(hillLevel);
            if (icon != -1) starImage.setImageResource(icon);
        } else {
            String path = theme.getStarPath(levelMax, hillLevel);
            loadImage(starImage, path);
        }
    }

    /**
     * Connects the menu dialog's callbacks to fragment actions. Because menuDialog is reused, this
     * listener stays in effect for every later opening.
     */
    private HomeMenuDialogFragment createMenuDialog() {
        HomeMenuDialogFragment fragment = HomeMenuDialogFragment.newInstance();
        fragment.setListener(new HomeMenuDialogFragment.MenuListener() {
            @Override
            public void onFooterClicked() {
                backUp();
            }

            @Override
            public void onMenuItemClicked() {
                openSettings();
            }

            @Override
            public void onDailyCalendarChanged(boolean enabled) {
                setDailyCalendar(enabled);
            }

            // toggleLayer flips the stored flag by itself. enabled is only used here to switch the
            // daily calendar off when the layer is being disabled.
            @Override
            public void onLayerAnimationChanged(boolean enabled) {
                toggleLayer();
                if (!enabled) setDailyCalendar(false);
            }

            @Override
            public void onHideTitleChanged(boolean enabled) {
                // The preference is stored before it is applied, so applyPreferences reads the
                // same value on the next view creation.
                PrefHelper.setBooleanPref(getContext(), "hide_menu_title", enabled);
                setTitleVisibility(enabled);
            }

            @Override
            public void onBgmChanged(boolean enabled) {
                notifyChanged();
            }
        });
        return fragment;
    }

    private void openAnalytics() {
        ContainerLauncher.launch(getActivity(), AnalyticsFragment.class, AnalyticsFragment.TAG);
    }

    /**
     * Cancelling animatorSet stops the endless coping-card loop. The view's visibility is set to
     * gone before the cancel.
     */
    private void hideView(View view) {
        if (view == null) return;

        view.setVisibility(View.GONE);

        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
    }


    /**
     * Raises the decor, then the hill, then the menu button, so the menu button ends up above the
     * other two.
     */
    private void bringDecorToFront(int level) {
        if (this.decorImage != null) {
            this.decorImage.bringToFront();
        }
        this.hillImage.bringToFront();
        this.menuButton.bringToFront();
    }


    /**
     * Shown the first time a negative or max star level is applied, and either answer clears
     * is_first_star so the question is not asked again. Yes turns the star animation on and
     * relaunches the app through openApp. No turns it off, stops and hides the gravity view, and
     * draws the static star.
     */
    private void showFirstStarDialog(ThemeConfig theme, boolean levelMax, int hillLevel) {
        final Dialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.info)
                .setMessage(R.string.dialog_first_star)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrefHelper.setBooleanPref(getContext(), "is_first_star", false);
                        PrefHelper.setBooleanPref(getContext(), "star_animation", true);
                        openApp();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrefHelper.setBooleanPref(getContext(), "is_first_star", false);
                        PrefHelper.setBooleanPref(getContext(), "star_animation", false);

                        if (gravView != null) {
                            gravView.stop();
                            gravView.setVisibility(View.GONE);
                        }
                        applyTheme(theme, levelMax, hillLevel);
                    }
                })
                .create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_background);
            window.requestFeature(1);
        }
        dialog.show();
    }

    /**
     * Sets up the hill layer and theme-specific stacking. Flower writes the current date and time
     * into dateText, and standard layouts set the character image. The hill gets 10dp of side
     * padding unless the theme shows the moon at this level; it then gets a drawable in phase 0 or
     * a remote image otherwise.
     */
    private void applyPhaseViews(ThemeConfig theme, int hillLevel, boolean levelMax) {
        if ("flower".equals(theme.getThemeName())) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy.M.d HH:mm", Locale.getDefault());
            dateText.setText(fmt.format(System.currentTimeMillis()));

        } else if (theme.usesStandardLayout()) {
            if (starImageView != null) {
                starImageView.setImageResource(theme.getGirlRes());
            }

        }

        if (hillImage != null) {
            if (theme.shouldShowMoon(hillLevel)) {
                this.hillImage.setPadding(0, 0, 0, 0);
            } else {
                int padding = AppUtils.dpToPx(getContext(), 10);
                this.hillImage.setPadding(padding, 0, padding, 0);
            }

            // Theme lookups and image loads are wrapped so that a RuntimeException is reported to
            // Crashlytics and the rest of the layout still runs.
            try {
                if (theme.getPhase() == 0) {
                    int icon = levelMax ? theme.getLastStarIcon() : theme.getStarIcon(hillLevel);
                    if (icon != -1) this.hillImage.setImageResource(icon);

                    // Only the default theme in phase 0 gets the rank badge raised above the hill.
                    if ("default".equals(theme.getThemeName())) {
                        themeBadge.setImageResource(R.drawable.rank_berrybooth);
                        themeBadge.bringToFront();
                    }
                } else {
                    String path = theme.getHillPath(levelMax, hillLevel);
                    loadImage(hillImage, path);
                }
            } catch (RuntimeException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            if ("pilgrim".equals(theme.getThemeName())) {
                bringDecorToFront(hillLevel);
            } else if ("mucha".equals(theme.getThemeName())) {
                // Mucha anchors the moon relative to the hill and picks one of two relative-layout
                // rules depending on whether the hill level is at least 5.
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) this.moonImage.getLayoutParams();
                p.addRule(hillLevel >= 5 ? 6 : 2, R.id.hillImage);
                this.moonImage.setLayoutParams(p);
            }
        }

        // This runs after the theme-specific block, so for themes that show stars the hill ends
        // above anything raised there.
        if (theme.showsStars() && this.hillImage != null) {
            this.hillImage.bringToFront();
        }

        // The menu button takes the theme's background image only while the main menu preference
        // is on.
        if (this.menuButton != null && PrefHelper.getBooleanPref(getContext(), "menu_main", true)) {
            this.menuButton.setImageResource(theme.getBackgroundRes());
            this.menuButton.bringToFront();
        }

        // Rivulet and parfumeur restack the star, then a visible gravity view, then (parfumeur
        // only) the moon. Each later call lands above the earlier ones.
        if ("rivulet".equals(theme.getThemeName()) || "parfumeur".equals(theme.getThemeName())) {
            if (this.starImage != null) {
                this.starImage.bringToFront();
            }
            if (this.gravView != null && this.gravView.getVisibility() == View.VISIBLE) {
                this.gravView.bringToFront();
            }
            if (this.moonImage != null && "parfumeur".equals(theme.getThemeName())) {
                this.moonImage.bringToFront();
            }
        }
    }
    /**
     * Draws the moon layer. Flower skips it entirely. only_moon shows the cover and uses the
     * circular wave view as a fill gauge of recent notes. Other themes load a remote moon image or
     * a level drawable.
     */
    private void applyMoonPhase(ThemeConfig theme, int moonLevel, boolean levelMax) {
        String tn = theme.getThemeName();
        if ("flower".equals(tn))
            return;

        if ("only_moon".equals(tn)) {
            if (this.coverView != null) {
                this.coverView.setVisibility(View.VISIBLE);
                this.coverView.bringToFront();
            }
            if (this.waveView == null) return;

            // false selects the rolling 30-day window in getMoonDaysSince.
            long moonDays = getMoonDaysSince(false);
            this.waveView.bringToFront();
            this.waveView.setShapeType(WaveView.ShapeType.CIRCLE);
            // The fill ratio is notes divided by 15, capped at 1. Six notes give 0.4, and 15 or
            // more give 1.0.
            this.waveView.setWaterLevelRatio(moonDays > 15 ? 1.0f : ((float) moonDays / 15.0f));
            this.waveView.initAnimation();
            // initAnimation rebuilds the wave, so a wave that was already running is started again
            // here. Otherwise a later startWave call starts it.
            if (this.waveStarted) this.waveView.startWave();

        } else {
            if (theme.hasMoonImage()) {
                String path = theme.getMoonPath(levelMax, moonLevel);
                loadImage(this.moonImage, path);
            } else {
                int icon = levelMax ? theme.getLastLevelIcon() : theme.getLevelIcon(moonLevel);
                // No drawable for this level: the image is left as it is and the reordering below
                // is skipped.
                if (icon == -1) return;
                this.moonImage.setImageResource(icon);
            }

            if (theme.hasSpecialLayout()) {
                this.moonImage.bringToFront();
            }
        }
    }


    /**
     * Shows and starts the gravity star view. It then raises the hill (for themes that show stars)
     * and the menu button so they stay above the stars.
     */
    private void startStarAnimation(ThemeConfig theme) {
        if (this.gravView != null) {
            this.gravView.setVisibility(View.VISIBLE);
            this.gravView.start();
            this.gravView.invalidate();
        }
        if (theme.showsStars()) {
            this.hillImage.bringToFront();
        }
        this.menuButton.bringToFront();
    }

    /**
     * Only clears the flag. onPause cancels the running wave, and the cleared flag keeps onResume
     * from restarting it.
     */
    private void stopWave() {
        this.waveStarted = false;
    }

    /**
     * Loops the coping card sliding right by half the free width while fading from 0.8 to 0,
     * restarting every 1.6 seconds until hideView cancels animatorSet. Example: a 1080px screen
     * and a 200px-wide view give a 440px slide. A view not yet measured has width 0 and slides
     * 540px.
     */
    private void animateView(View view) {
        if (view == null) return;
        view.bringToFront();
        view.setVisibility(View.VISIBLE);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float screenWidth = dm.widthPixels;

        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(view,
                "translationX", 0f, (screenWidth - view.getWidth()) / 2);
        moveAnimator.setDuration(1600);
        moveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        moveAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        moveAnimator.setRepeatMode(ObjectAnimator.RESTART);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.8f, 0.0f);
        alphaAnimator.setDuration(1600);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);

        this.animatorSet = new AnimatorSet();
        this.animatorSet.playTogether(moveAnimator, alphaAnimator);
        this.animatorSet.start();
    }


    /**
     * Looks up every view in the inflated theme layout. An id missing from a given layout leaves
     * its field null, which is why many later uses check for null. Click listeners are bound last,
     * after all fields are set.
     */
    private void bindViews(View root) {
        this.pulsator = root.findViewById(R.id.pulsator);
        this.moonImage = root.findViewById(R.id.moonImage);
        this.hillImage = root.findViewById(R.id.hillImage);
        this.starImage = root.findViewById(R.id.starImage);
        this.coverView = root.findViewById(R.id.coverView);
        this.dateText = root.findViewById(R.id.dateText);
        this.contentLayout = root.findViewById(R.id.contentLayout);
        this.menuButton = root.findViewById(R.id.menuButton);
        this.leftIcon = root.findViewById(R.id.leftIcon);
        this.rightIcon = root.findViewById(R.id.rightIcon);
        this.insetsLayout = root.findViewById(R.id.insetsLayout);
        this.waveView = root.findViewById(R.id.waveView);
        this.writeIcon = root.findViewById(R.id.writeIcon);
        this.gravView = root.findViewById(R.id.gravView);
        this.listLabel = root.findViewById(R.id.listLabel);
        this.listIcon = root.findViewById(R.id.listIcon);
        this.themeLabel = root.findViewById(R.id.themeLabel);
        this.analyticsLabel = root.findViewById(R.id.analyticsLabel);
        this.challengeLabel = root.findViewById(R.id.challengeLabel);
        this.challengeIcon = root.findViewById(R.id.challengeIcon);
        this.levelUpView = root.findViewById(R.id.levelUpView);
        this.starImageView = root.findViewById(R.id.starImageView);
        this.cardContainer = root.findViewById(R.id.cardContainer);
        this.newThemeBadge = root.findViewById(R.id.newThemeBadge);
        this.writeLabel = root.findViewById(R.id.writeLabel);
        this.themeBadge = root.findViewById(R.id.themeBadge);
        this.touchOverlay = root.findViewById(R.id.touchOverlay);
        this.hintImage = root.findViewById(R.id.hintImage);
        this.copingCard = root.findViewById(R.id.copingCard);
        this.settingsIcon = root.findViewById(R.id.settingsIcon);

        // Premium users get the hint image hidden when the views are bound.
        if (this.hintImage != null && PrefHelper.hasPremium(getContext())) {
            this.hintImage.setVisibility(View.GONE);
        }

        this.calendarView = root.findViewById(R.id.calendarView);
        this.weekdayText = root.findViewById(R.id.weekdayText);
        this.dayText = root.findViewById(R.id.dayText);
        this.fortuneButton = root.findViewById(R.id.fortuneButton);
        this.wavemoonLabel = root.findViewById(R.id.wavemoonLabel);

        bindClickListeners();
    }

    /**
     * Counts notes whose day lies after a start date. With reset, the start is the first of the
     * current month at the current time of day; otherwise it is exactly 30 days back. The method
     * returns 0 when Realm is unavailable and shows a toast on RealmException. try-with-resources
     * closes the Realm.
     */
    private long getMoonDaysSince(boolean reset) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        if (reset) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            cal.add(Calendar.DATE, -30);
        }
        Date startDate = cal.getTime();

        try (Realm realm = DatabaseHelper.getRealm(getContext())) {
            if (realm == null) return 0;
            RealmQuery<Note> query = realm.where(Note.class);
            // The comparison is strict, so a note stamped exactly at the start instant is not
            // counted.
            return query != null ? query.greaterThan("day", startDate).count() : 0;
        } catch (RealmException e) {
            Toast.makeText(getContext(), R.string.hey_ko_cache, Toast.LENGTH_LONG).show();
        }
        return 0;
    }

    /**
     * Counts every note in the default Realm. It returns 0, with the same toast, if Realm is not
     * ready or fails.
     */
    private long getTotalNoteCount() {
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            if (realm != null) {
                return realm.where(Note.class).count();
            }
        } catch (IllegalStateException | RealmException e) {
            Toast.makeText(getContext(), R.string.hey_ko_cache, Toast.LENGTH_LONG).show();
        }
        return 0;
    }

    /**
     * Saves the choice first. When enabled, the calendar shows the year, the unpadded month number
     * and the abbreviated English weekday above the day of the month.
     */
    private void setDailyCalendar(boolean enabled) {
        PrefHelper.setBooleanPref(getContext(),"daily_calendar", enabled);
        if (enabled) {
            this.calendarView.setVisibility(View.VISIBLE);
            SimpleDateFormat sdfWday = new SimpleDateFormat("yyyy.M EEE", Locale.ENGLISH);
            this.weekdayText.setText(sdfWday.format(new Date()));
            SimpleDateFormat sdfD = new SimpleDateFormat("d", Locale.ENGLISH);
            this.dayText.setText(sdfD.format(new Date()));
        } else {
            this.calendarView.setVisibility(View.GONE);
        }
    }

    /**
     * Each label and its icon share one handler, so either opens the same screen. Views used
     * without a null check must exist in every theme layout, while the rest are optional.
     */
    private void bindClickListeners() {
        this.listLabel.setOnClickListener(this::onListLabelClick);
        this.listIcon.setOnClickListener(this::onListLabelClick);
        this.challengeLabel.setOnClickListener(this::onChallengeClick);
        this.challengeIcon.setOnClickListener(this::onChallengeClick);
        this.analyticsLabel.setOnClickListener(this::onAnalyticsClick);
        this.rightIcon.setOnClickListener(this::onAnalyticsClick);
        this.themeLabel.setOnClickListener(this::onThemeClick);
        this.leftIcon.setOnClickListener(this::onThemeClick);
        this.menuButton.setOnClickListener(this::onMenuButtonClick);

        // Touch and swipe handling is installed only when the layout has a card.
        if (this.cardContainer != null) {
            setupSwipeAndTouch();
        }

        View.OnClickListener writingListener = this::onWritingViewClick;
        if (this.writeLabel != null) this.writeLabel.setOnClickListener(writingListener);
        if (this.writeIcon != null) this.writeIcon.setOnClickListener(writingListener);
        if (this.waveView != null) this.waveView.setOnClickListener(this::onWaveClick);

        this.levelUpView.setOnClickListener(this::onLevelUpClick);

        if (this.touchOverlay != null) {
            this.touchOverlay.setOnClickListener(this::onStatsClick);
        }

        if (this.hintImage != null) {
            this.hintImage.setOnClickListener(this::onHintClick);
        }

        if (this.settingsIcon != null) {
            this.settingsIcon.setOnClickListener(this::onMenuIconClick);
        }

        if (this.fortuneButton != null) {
            // The fortune entry is shown only when FontManager reports Korean or Japanese.
            if (FontManager.isKoreanOrJapanese()) {
                this.fortuneButton.setVisibility(View.VISIBLE);
                this.fortuneButton.setOnClickListener(this::onFortuneClick);
            } else {
                this.fortuneButton.setVisibility(View.GONE);
            }
        }
        if (this.wavemoonLabel != null) {
            this.wavemoonLabel.setOnClickListener(this::onWritingClick);
        }
    }

    /**
     * The card and the touch overlay feed one gesture detector, so a tap toggles the cover and a
     * right swipe opens the calendar from either view. The overlay starts hidden; toggleCover
     * shows it when the cover opens.
     */
    private void setupSwipeAndTouch() {
        this.gestureDetector = new GestureDetectorCompat(getContext(), new SwipeGestureListener());

        if (this.cardContainer != null) {
            // Making the card clickable lets its own onTouchEvent take the down event when the
            // listener returns false, so the rest of the gesture still reaches the detector for
            // taps and flings.
            this.cardContainer.setClickable(true);
            this.cardContainer.setFocusable(true);
            this.cardContainer.setOnTouchListener(this::onCardTouch);
        }
        if (this.touchOverlay != null) {
            this.touchOverlay.setVisibility(View.GONE);
            this.touchOverlay.setOnTouchListener(this::onOverlayTouch);
        }
    }

    /**
     * true shows all five labels, and false removes them from the layout.
     */
    private void setTitleVisibility(boolean enabled) {
        if (enabled) {
            this.listLabel.setVisibility(View.VISIBLE);
            this.analyticsLabel.setVisibility(View.VISIBLE);
            this.writeLabel.setVisibility(View.VISIBLE);
            this.themeLabel.setVisibility(View.VISIBLE);
            this.challengeLabel.setVisibility(View.VISIBLE);
            return;
        }
        this.listLabel.setVisibility(View.GONE);
        this.analyticsLabel.setVisibility(View.GONE);
        this.writeLabel.setVisibility(View.GONE);
        this.themeLabel.setVisibility(View.GONE);
        this.challengeLabel.setVisibility(View.GONE);
    }

    /**
     * Applies display preferences each time a theme is bound: label visibility, menu button,
     * new-theme badge, typeface and text size, and then layer backgrounds. The size is 14 unless
     * the language supports a saved font, in which case it is the current font size minus one, so
     * 16 becomes 15.
     */
    private void applyPreferences(Context context) {
        setTitleVisibility(PrefHelper.getBooleanPref(getContext(),"hide_menu_title", true));
        this.menuButton.setVisibility(PrefHelper.getBooleanPref(getContext(),"menu_main", true) ? View.VISIBLE : View.GONE);
        if (this.newThemeBadge != null) {
            this.newThemeBadge.setVisibility(isNewThemeAvailable(context) ? View.VISIBLE : View.GONE);
        }
        int fontSize = 14;
        if (FontManager.isSupportedLanguage()) {
            Typeface typeface = FontManager.loadSavedTypeface(context);
            this.challengeLabel.setTypeface(typeface);
            this.listLabel.setTypeface(typeface);
            this.themeLabel.setTypeface(typeface);
            this.analyticsLabel.setTypeface(typeface);
            if (this.writeLabel != null) this.writeLabel.setTypeface(typeface);
            fontSize = FontManager.getCurrentFontSize(context) - 1;
        }

        if (this.challengeLabel != null) this.challengeLabel.setTextSize(2, fontSize);
        if (this.listLabel != null) this.listLabel.setTextSize(2, fontSize);
        if (this.themeLabel != null) this.themeLabel.setTextSize(2, fontSize);
        if (this.writeLabel != null) this.writeLabel.setTextSize(2, fontSize);
        if (this.analyticsLabel != null) this.analyticsLabel.setTextSize(2, fontSize);

        // Runs last, so its restacking happens after the visibility changes above.
        setLayerBackground(PrefHelper.getBooleanPref(getContext(),"layer_animation", true));
    }

    /**
     * Reverses showCardWithTheme. It restarts a star view that was hidden for the card, then
     * scales the card back to full size, resetting margin, background and calendar as the
     * animation starts. An overshoot interpolator gets 500 ms and any other interpolator 400 ms.
     */
    private void animateLayer(TimeInterpolator interpolator) {
        if (isStarAnimationEnabled() && this.starAnimationPending) {
            this.gravView.invalidate();
            this.gravView.setVisibility(View.VISIBLE);
            this.gravView.start();
            this.starAnimationPending = false;
        }

        if (this.cardContainer == null) return;
        // A ViewPropertyAnimator starts by itself on the next frame, so no start call is needed.
        ViewPropertyAnimator rotateAnimator = this.cardContainer.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setInterpolator(interpolator);

        long duration = (interpolator instanceof OvershootInterpolator) ? 500 : 400;

        rotateAnimator.setDuration(duration)
                .withStartAction(this::resetCardView)
                .withEndAction(MoonPhaseFragment::doNothing);
    }

    /**
     * The badge needs a new-theme version code of at most 460 and fewer known themes than
     * announced. With all defaults (16, 317, 16) the result is false because 16 is not below 16;
     * with theme_count_new at 18 it becomes true.
     */
    private boolean isNewThemeAvailable(Context context) {
        long newThemeCount = PrefHelper.getLongPref(context, "theme_count_new", 16L);
        long newThemeVersionCode = PrefHelper.getLongPref(context, "new_theme_version_code", 317L);
        long currentThemeCount = PrefHelper.getLongPref(context, "current_theme_count", 16L);
        return 460 >= newThemeVersionCode && currentThemeCount < newThemeCount;
    }

    /**
     * Shrinks the card to 65% with overshoot over 400 ms. As the animation starts, the card gets a
     * golden clipped background, elevation when no level-up is pending, theme-colored shadows on
     * API 28 and later, a top margin of 32, and the daily calendar if that is enabled. A visible
     * star view is stopped and flagged so animateLayer resumes it.
     */
    private void showCardWithTheme(final String themeName) {
        if (this.gravView != null && this.gravView.getVisibility() == View.VISIBLE) {
            this.gravView.stopAnimation();
            this.gravView.setVisibility(View.GONE);
            this.starAnimationPending = true;
        }
        if (this.cardContainer == null) return;
        this.cardContainer.animate()
                .scaleX(0.65f)
                .scaleY(0.65f)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(400)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        Context context = cardContainer.getContext();
                        // The styling is skipped when the card has no context.
                        if (context == null) return;

                        cardContainer.setBackgroundResource(R.drawable.floating_shape_rect_golden);
                        cardContainer.setClipToOutline(true);
                        if (!hasLevelUp(MoonPhaseFragment.this))
                            ViewCompat.setElevation(cardContainer, (float) AppUtils.dpToPx(context, 6));

                        // The outline shadow color setters exist only from API 28, hence the
                        // version check.
                        if (Build.VERSION.SDK_INT >= 28) {
                            ThemeConfig theme = new ThemeConfig(context, themeName);
                            cardContainer.setOutlineAmbientShadowColor(ContextCompat.getColor(context, theme.getTitleColorRes()));
                            cardContainer.setOutlineSpotShadowColor(ContextCompat.getColor(context, theme.getTitleColorRes()));
                        }

                        // resetCardView sets this margin back to 0 when the card grows again.
                        AppUtils.setTopMargin(cardContainer, 32);

                        if (PrefHelper.getBooleanPref(getContext(),"daily_calendar", false)) {
                            calendarView.setVisibility(View.VISIBLE);
                            SimpleDateFormat sdfWday = new SimpleDateFormat("yyyy.M EEE", Locale.ENGLISH);
                            weekdayText.setText(sdfWday.format(new Date()));
                            SimpleDateFormat sdfD = new SimpleDateFormat("d", Locale.ENGLISH);
                            dayText.setText(sdfD.format(new Date()));
                        }
                    }
                });
    }

    /**
     * True when the layout has a gravity view and star_animation has not been turned off (it
     * defaults to on).
     */
    private boolean isStarAnimationEnabled() {
        return this.gravView != null && PrefHelper.getBooleanPref(getContext(),"star_animation", true);
    }

    private void onStatsClick(View v) {
        if (this.phaseListener != null) {
            this.phaseListener.onCalendarRequested();
        }
    }

    private void onHintClick(View v) {
        if (this.phaseListener != null) {
            this.phaseListener.onShopAction();
        }
    }

    private void onMenuIconClick(View v) {
        openMenu();
    }

    private void onFortuneClick(View v) {
        ContainerLauncher.launch(getActivity(), FortuneTellingFragment.class, "FortuneTellingFragment");
    }

    /**
     * Opens the wave-moon screen in a container, passing the arguments built by newInstance(-1L,
     * false) rather than that fragment instance.
     */
    private void onWritingClick(View v) {
        ContainerLauncher.launch(getActivity(), WaveMoonFragment.class, "fragment_wave_moon",
                WaveMoonFragment.newInstance(-1L, false).getArguments());
    }

    private void onListLabelClick(View v) {
        openList();
    }

    private void onChallengeClick(View v) {
        openChallenge();
    }

    private void onAnalyticsClick(View v) {
        openAnalytics();
    }

    private void onThemeClick(View v) {
        openTheme();
    }

    private void onMenuButtonClick(View v) {
        toggleCover();
    }

    private void onWritingViewClick(View v) {
        openWriting();
    }

    private void onWaveClick(View v) {
        toggleContentVisibility();
    }

    private void onLevelUpClick(View v) {
        levelUp();
    }

    private boolean onCardTouch(View v, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }


    /**
     * Accepts a pending level-up. It hides the badge, returns the scene to its uncovered state,
     * and then reads the *_current levels that updateLevels stored. Each level goes through
     * applyLevelState, so only changed layers are redrawn. Drawables are looked up by theme phase,
     * and -1 means the image is loaded from storage instead.
     */
    public void levelUp() {
        this.analytics.logEvent("ui_phase_levelup", null);
        this.levelUpView.setVisibility(View.GONE);
        this.levelUpView.setAnimation(null);
        this.levelUp = false;
        showPhaseContent(new OvershootInterpolator());
        String themeName = PrefHelper.getStringPref(getContext(),"theme", "default");
        ThemeConfig theme = new ThemeConfig(getContext(), themeName);
        int starLevel = PrefHelper.getIntPref(getContext(), "level_star_current", -225);
        int hillLevel = PrefHelper.getIntPref(getContext(), "level_hill_current", -225);
        int moonLevel = PrefHelper.getIntPref(getContext(), "level_moon_current", -225);
        int starIcon = theme.getLevelIcon(moonLevel);
        int hillIcon = -1;
        int moonImageRes = -1;
        if (theme.getPhase() == 0) {
            hillIcon = theme.getStarIcon(hillLevel);
            moonImageRes = theme.getMoonIcon(starLevel);
        } else if (theme.getPhase() == 2) {
            moonImageRes = theme.getMoonIcon(starLevel);
        }
        // only_moon and flower draw the moon elsewhere, so for them only the preference is saved.
        if (!"only_moon".equals(themeName) && !"flower".equals(themeName)) {
            applyLevelState(this.moonImage, "level_moon", moonLevel, starIcon);
        } else {
            PrefHelper.setIntPref(getContext(), "level_moon", moonLevel);
        }
        applyLevelState(this.hillImage, "level_hill", hillLevel, hillIcon);
        applyLevelState(this.starImage, "level_star", starLevel, moonImageRes);
    }

    /**
     * When the cover is gone, this optionally shrinks the card, hides the menu button, raises
     * cover, content and overlay in that order, tells the host, and starts the coping-card loop if
     * its flag is set. Otherwise everything closes through showPhaseContent. Clicks are ignored
     * under the book-cover intro while disable_click is set.
     */
    void toggleCover() {
        if ("intro_book_cover".equals(PrefHelper.getStringPref(getContext(),"intro_type", "intro_full_screen"))
                && PrefHelper.getBooleanPref(getContext(),"disable_click", false)) return;

        String themeName = PrefHelper.getStringPref(getContext(),"theme", "default");
        if (this.coverView.getVisibility() == View.GONE) {
            if (PrefHelper.getBooleanPref(getContext(),"layer_animation", true)) {
                showCardWithTheme(themeName);
            }
            this.menuButton.setVisibility(View.GONE);
            this.coverView.setVisibility(View.VISIBLE);
            this.coverView.bringToFront();
            this.contentLayout.setVisibility(View.VISIBLE);
            this.contentLayout.bringToFront();
            if (this.touchOverlay != null) {
                this.touchOverlay.bringToFront();
                this.touchOverlay.setVisibility(View.VISIBLE);
            }
            if (this.phaseListener != null) {
                this.phaseListener.setCoverVisible(false);
            }

            // is_coping_card_first defaults to false, so the coping card stays hidden unless that
            // flag is set.
            if (PrefHelper.getBooleanPref(getContext(),"is_coping_card_first", false)) {
                animateView(this.copingCard);
            } else {
                this.copingCard.setVisibility(View.GONE);
            }
        } else {
            showPhaseContent(new OvershootInterpolator());
        }
    }

    void openTheme() {
        this.analytics.logEvent("ui_phase_theme", null);
        if (this.phaseListener != null) {
            this.phaseListener.onThemeRequested();
        }
    }

    /**
     * INVISIBLE is treated like GONE and becomes VISIBLE.
     */
    void toggleContentVisibility() {
        this.contentLayout.setVisibility(this.contentLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void openWriting() {
        this.analytics.logEvent("ui_phase_writing", null);
        if (this.phaseListener != null) {
            this.phaseListener.onWritingRequested();
        }
    }

    /**
     * Recomputes the three levels and flags a level-up when any of them differs from the values
     * passed in. With reset_per_month on, both the star stage and the moon index come from this
     * month's notes. Otherwise the star stage uses all notes and the moon index the last 30 days.
     * New values are only stored under the *_current keys, and levelUp() later applies them.
     */
    public void updateLevels(Context context, int starLevel, int hillLevel, int moonLevel) {
        boolean useMonthlyReset = PrefHelper.getBooleanPref(context, "reset_per_month", false);
        long monthlyCount = getMoonDaysSince(useMonthlyReset);
        int calculatedStarLevel = ThemeConfig.daysToStage(useMonthlyReset ? monthlyCount : getTotalNoteCount());
        int calculatedMoonLevel = ThemeConfig.daysToIndex(monthlyCount);
        // The badge level comes from AppUtils.getExecCount rather than from notes.
        int calculatedHillMemoLevel = ThemeConfig.daysToBadgeLevel(AppUtils.getExecCount(getContext()));

        // Example: passed 2, 3, 1 and computed 2, 4, 1 gives true, because the moon level differs.
        boolean isLevelUp = (starLevel == calculatedStarLevel && moonLevel == calculatedMoonLevel && hillLevel == calculatedHillMemoLevel) ? false : true;
        this.levelUp = isLevelUp;
        if (isLevelUp) {
            if (this.levelUpView != null) {
                this.levelUpView.setVisibility(View.VISIBLE);
                this.coverView.bringToFront();
            }
            if (this.coverView != null) {
                this.coverView.setBackgroundResource(R.drawable.shape_cover);
            }
            PrefHelper.setIntPref(getContext(),"level_star_current", calculatedStarLevel);
            PrefHelper.setIntPref(getContext(),"level_moon_current", calculatedMoonLevel);
            PrefHelper.setIntPref(getContext(),"level_hill_current", calculatedHillMemoLevel);
        } else {
            if (this.levelUpView != null) {
                this.levelUpView.setVisibility(View.GONE);
            }
        }
    }

    void openChallenge() {
        this.analytics.logEvent("ui_phase_challenge", null);
        if (this.phaseListener != null) {
            this.phaseListener.onChallengeRequested();
        }
    }

    /**
     * Returns to the uncovered scene. It stops the coping card, tells the host, scales the card
     * back when layer animation is on, hides cover, content and overlay, and restores the menu
     * button when it is enabled. onResume calls this, so returning to the screen closes the cover.
     */
    public void showPhaseContent(TimeInterpolator interpolator) {
        hideView(this.copingCard);
        if (this.phaseListener != null) {
            this.phaseListener.setCoverVisible(true);
        }

        if (PrefHelper.getBooleanPref(getContext(),"layer_animation", true)) {
            animateLayer(interpolator);
        }
        this.coverView.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.GONE);
        if (PrefHelper.getBooleanPref(getContext(),"menu_main", true)) {
            this.menuButton.setVisibility(View.VISIBLE);
            this.menuButton.bringToFront();
        }
        if (this.touchOverlay != null) {
            this.touchOverlay.setVisibility(View.GONE);
            this.touchOverlay.bringToFront();
        }
    }

    void openList() {
        this.analytics.logEvent("ui_phase_list", null);
        if (this.phaseListener != null) {
            this.phaseListener.onListRequested();
        }
    }

    /**
     * Reuses one dialog fragment. If it is already added, a hidden dialog is only shown again;
     * otherwise it is shown through the child fragment manager. An IllegalStateException, such as
     * showing after state was saved, is recorded instead of crashing.
     */
    void openMenu() {
        if (this.menuDialog == null) {
            this.menuDialog = createMenuDialog();
        }
        try {
            if (this.menuDialog.isAdded()) {
                if (!this.menuDialog.isVisible() && this.menuDialog.getDialog() != null) {
                    this.menuDialog.getDialog().show();
                }
            } else {
                this.menuDialog.show(getChildFragmentManager(), "HomeMenuDialogFragment");
            }
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Keeps the wave from restarting, closes the menu, and then asks the host to go back.
     */
    void backUp() {
        this.analytics.logEvent("ui_phase_back_up", null);
        stopWave();
        if (this.menuDialog != null) {
            this.menuDialog.dismiss();
        }
        if (this.phaseListener != null) {
            this.phaseListener.onBackRequested();
        }
    }

    /**
     * Entry point for drawing a theme. It applies preferences, loads background and badge images
     * for themes that need them, and lets updateLevels decide whether a level-up is pending. It
     * then draws the star, moon and hill layers from the stored levels, not the newly computed
     * ones.
     */
    public void bindTheme(ThemeConfig theme) {
        Context context = getContext();
        if (context == null) return;
        applyPreferences(context);
        if (theme.hasNoGirlImage()) {
            loadImageWithShimmer(this.starImageView, theme.getBackgroundPath());
        }
        if (theme.isPlainTheme() && this.themeBadge != null) {
            loadImageNoPlaceholder(this.themeBadge, theme.getGirlPath());
        }
        // level_star goes in as the star level, level_hill as the hill level used by
        // applyPhaseViews, and level_moon as the moon level used by applyMoonPhase. Each defaults
        // to 1 when unset.
        int hillLevel = PrefHelper.getIntPref(getContext(), "level_star", 1);
        int moonLevel = PrefHelper.getIntPref(getContext(), "level_hill", 1);
        int hillMemoLevel = PrefHelper.getIntPref(getContext(), "level_moon", 1);
        updateLevels(context, hillLevel, moonLevel, hillMemoLevel);
        boolean levelMax = PrefHelper.getBooleanPref(context, "level_max", false);
        applyStarLevel(theme, hillLevel, levelMax);
        applyMoonPhase(theme, hillMemoLevel, levelMax);
        applyPhaseViews(theme, moonLevel, levelMax);
    }

    /**
     * Like backUp, it stops the wave and closes the menu before handing control to the host's
     * settings screen.
     */
    void openSettings() {
        this.analytics.logEvent("ui_phase_setting", null);
        stopWave();
        if (this.menuDialog != null) {
            this.menuDialog.dismiss();
        }
        if (this.phaseListener != null) {
            this.phaseListener.onSettingsRequested();
        }
    }

    /**
     * A negative level or the max flag marks the final stage. The first time, a dialog asks
     * whether to enable the star animation. Afterwards the star view animates when enabled (with
     * the static star also drawn if the theme has a hill image), or only the static star is drawn.
     * Any other level stops and hides the star view before drawing the star.
     */
    public void applyStarLevel(ThemeConfig theme, int hillLevel, boolean levelMax) {
        if (this.starImage == null) return;
        if (hillLevel < 0 || levelMax) {
            if (PrefHelper.getBooleanPref(getContext(),"is_first_star", true)) {
                showFirstStarDialog(theme, levelMax, hillLevel);
                return;
            } else {
                if (isStarAnimationEnabled()) {
                    if (theme.hasHillImage()) {
                        applyTheme(theme, levelMax, hillLevel);
                    }
                    startStarAnimation(theme);
                } else {
                    applyTheme(theme, levelMax, hillLevel);
                }
                if (theme.hasNoHillScene()) {
                    this.starImage.bringToFront();
                }
                return;
            }
        }
        if (this.gravView != null) {
            this.gravView.stop();
            this.gravView.setVisibility(View.GONE);
        }
        applyTheme(theme, levelMax, hillLevel);
    }

    /**
     * Starts the wave and records that fact, so onResume and applyMoonPhase start it again later.
     */
    public void startWave() {
        if (this.waveView == null) return;
        this.waveView.startWave();
        if (!this.waveStarted) this.waveStarted = true;
    }

    /**
     * Invoked from the menu's BGM switch; it calls the host's isBusy.
     */
    void notifyChanged() {
        if (this.phaseListener != null) {
            this.phaseListener.isBusy();
        }
    }

    /**
     * Flips layer_animation and restyles the backgrounds. Turning it on shrinks the card. Turning
     * it off scales the card back and lifts cover, content and overlay to elevation 10 over the
     * card at 1, so they draw above it whatever the child order.
     */
    void toggleLayer() {
        this.analytics.logEvent("ui_phase_layer", null);
        boolean enable = PrefHelper.getBooleanPref(getContext(),"layer_animation", true);

        PrefHelper.setBooleanPref(getContext(),"layer_animation", !enable);
        setLayerBackground(!enable);
        if (!enable) {
            showCardWithTheme(PrefHelper.getStringPref(getContext(),"theme", "default"));
            return;
        }
        animateLayer(new OvershootInterpolator());
        this.contentLayout.bringToFront();
        this.coverView.bringToFront();
        this.coverView.setZ(10.0f);
        this.contentLayout.setZ(10.0f);

        if (this.touchOverlay != null) {
            this.touchOverlay.setZ(10.0f);
        }
        if (this.cardContainer != null) {
            this.cardContainer.setZ(1.0f);
        }
    }

    /**
     * Reports the cover's visibility, which toggleCover and showPhaseContent control.
     */
    public boolean isCalendarVisible() {
        return this.coverView != null && this.coverView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PhaseActionListener) {
            this.phaseListener = (PhaseActionListener) context;
            return;
        }
        throw new RuntimeException(context + " must implement OnFragmentSelectListener");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics is created here, so any method that logs through it must run after onCreate.
        this.analytics = FirebaseAnalytics.getInstance(getContext());
    }

    /**
     * Falls back to the default theme and layout when the saved theme is locked or has no layout,
     * and saves the fallback. It also resets a locked moon_theme to bed. The insets listener
     * pushes contentLayout below the system bars, so a 24px status bar gives a 24px top margin.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String themeName = PrefHelper.getStringPref(getContext(),"theme", "default");
        ThemeConfig theme = new ThemeConfig(getContext(), themeName);
        int layoutResId = theme.getLayoutRes();
        if (!theme.isUnlocked(getContext()) || layoutResId <= 0) {
            theme = new ThemeConfig(getContext(), "default");
            PrefHelper.setStringPref(getContext(),"theme", "default");
            layoutResId = R.layout.fragment_phase_default;
        }
        String moonTheme = PrefHelper.getStringPref(getContext(),"moon_theme", "bed");
        if (!new EmotionAssets(moonTheme).isUnlocked(getContext())) {
            PrefHelper.setStringPref(getContext(),"moon_theme", "bed");
        }
        View root = inflater.inflate(layoutResId, container, false);
        bindViews(root);
        ViewCompat.setOnApplyWindowInsetsListener(this.insetsLayout, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                int insetTop = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;

                // Fresh layout params replace whatever contentLayout had, leaving only full width,
                // wrap-content height and the top margin.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, insetTop, 0, 0);
                contentLayout.setLayoutParams(lp);

                // The insets are passed on so the view's children still receive them.
                return ViewCompat.onApplyWindowInsets(view, insets);
            }
        });

        bindTheme(theme);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.waveView != null) {
            this.waveView.destroyDrawingCache();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach see null and skip calls to the host.
        this.phaseListener = null;
    }

    /**
     * Pauses the star view and cancels the wave. waveStarted is left set, so onResume restarts the
     * wave.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.gravView != null && this.gravView.getVisibility() == View.VISIBLE) {
            this.gravView.stopAnimation();
        }
        if (this.waveView != null) {
            this.waveView.cancelWave();
        }
        this.pulsatorPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.waveStarted) {
            startWave();
        }
        // isStarAnimationEnabled makes sure gravView exists before it is dereferenced.
        if (isStarAnimationEnabled() && this.gravView.getVisibility() == View.VISIBLE) {
            this.gravView.invalidate();
            this.gravView.start();
        }
        if (this.pulsatorPaused) {
            this.pulsatorPaused = false;
            try {
                if (this.pulsator != null && !this.pulsator.isStarted()) {
                    this.pulsator.start();
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // Runs on every resume, so the screen always comes back uncovered.
        showPhaseContent(new AccelerateDecelerateInterpolator());
    }

    /**
     * Translates card and overlay gestures: a single tap toggles the cover, and a rightward fling
     * asks the host for the calendar.
     */
    private class SwipeGestureListener implements GestureDetector.OnGestureListener {
        /**
         * A swipe needs more than 100px of rightward travel and a speed above 50px/s. From x 200
         * to 350 at 80 qualifies, while 350 to 200 fails the deltaX > 0 test. A host listener must
         * also be attached.
         */
        private boolean isSwipeGesture(float startX, float endX, float velocityX) {
            float deltaX = endX - startX;
            return Math.abs(deltaX) > 100.0f && Math.abs(velocityX) > 50.0f && deltaX > 0 && getListener(MoonPhaseFragment.this) != null;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            toggleCover();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // e1 may be null for some flings, hence the check.
            if (e1 != null && e2 != null && isSwipeGesture(e1.getX(), e2.getX(), velocityX)) {
                getListener(MoonPhaseFragment.this).onCalendarRequested();
            }
            // Every fling is consumed, whether or not it matched a swipe.
            return true;
        }
    }
}
