/*
 * Shows the reward after a coping card is used. onCreateView adds one to today's shared count in
 * Firebase. loadStats then reads the current badge from Realm and advances it, unless it was
 * completed less than 2 minutes ago. It shows either the finished-badge reveal or the badge still
 * in progress, followed by 7-day, 30-day and total use counts for the stored card. A finished
 * badge is revealed by loading its image, tinting from its colours and flipping the card back over
 * to the badge. The asynchronous image and animator callbacks check isInvalid before they touch
 * views.
 */
package com.quaretec.lunadiary.copingcard.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.palette.graphics.Palette;

import app.ui.binding.ConfettiBinding;
import app.diary.AppUtils;
import app.diary.CardFlipAnimator;
import app.diary.DatabaseHelper;
import app.diary.ImageLoader;
import launcher.ContainerLauncher;
import app.prefs.AnalyticsHelper;
import app.prefs.PrefHelper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.challenge.ChallengeHomeFragment;
import com.quaretec.lunadiary.copingcard.model.CopingBadge;
import com.quaretec.lunadiary.copingcard.model.CopingCard;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import io.realm.Realm;
import io.realm.exceptions.RealmException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CopingRewardFragment extends Fragment {

    private ConfettiBinding binding;

    private void incrementDailyCount() {
        // Locale.US keeps the key's digits the same on every device; the date itself is the
        // device's local date.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        DatabaseReference today_count = FirebaseDatabase.getInstance()
                .getReference("coping_card_daily_count")
                .child(today);

        // The transaction makes concurrent increments from many devices add up. The handler may
        // run more than once with the latest server value, so it derives the result only from
        // mutableData. A missing value counts as 0, so the first use of a day stores 1.
        today_count.runTransaction(new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
                Integer value = mutableData.getValue(Integer.class);
                int count = (value == null) ? 0 : value;
                mutableData.setValue(count + 1);

                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(@Nullable DatabaseError error, boolean committed, @Nullable DataSnapshot snapshot) {
                if (error != null) {
                    FirebaseCrashlytics.getInstance().recordException(error.toException());
                }
            }
        });
    }

    private void setupClicks() {
        binding.closeButton.setOnClickListener(v -> onCloseClick(v));
        binding.challengeButton.setOnClickListener(v -> onChallengeClick(v));
    }

    /**
     * True once the view is gone or the fragment is no longer attached; Glide and animator
     * callbacks can arrive after that point.
     */
    private boolean isInvalid() {
        return binding == null || !isAdded() || isDetached();
    }

    private void onCloseClick(View v) {
        closeScreen();
    }

    private void onChallengeClick(View v) {
        openChallenge();
    }

    private void showBadge(CopingBadge badge) {
        // Progress of 7 or more means the badge is finished. The stored badge id is reset to -1
        // and the reward layout replaces the progress layout.
        if (badge.getProgress() >= 7) {
            PrefHelper.setLongPref(getContext(), "coping_badge_id", -1);

            binding.rewardLayout.setVisibility(View.VISIBLE);
            binding.progressLayout.setVisibility(View.GONE);
            binding.closeButton.setBackgroundResource(R.drawable.badge_collection_bg);

            binding.cardBackImage.setImageResource(R.drawable.card_bg_yellow);
            binding.cardBackImage.setClipToOutline(true);
            binding.cardBackImage.bringToFront();
            binding.badgeImage.setClipToOutline(true);

            // Both listener methods return false, so Glide still puts the image on the view
            // itself. The flip starts only once the image is ready, because its colours are needed
            // for the tint.
            ImageLoader.load(binding.badgeImage,
                    CopingBadge.badgeImagePath(badge.getTitle()), new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(
                                Drawable resource,
                                Object model,
                                Target<Drawable> target,
                                DataSource dataSource,
                                boolean isFirstResource
                        ) {
                            if (isInvalid()) return false;
                            animateBadge(resource);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(
                                @Nullable GlideException e,
                                Object model,
                                Target<Drawable> target,
                                boolean isFirstResource
                        ) {
                            return false;
                        }
                    });

            // The completed title gets the challenge-completed heading, no badge name and no
            // analytics event. Other badges show their name, as a string resource when one exists,
            // and log the number of completed badges.
            if ("completed".equals(badge.getTitle())) {
                binding.rewardTitleText.setText(R.string.challenge_completed);
                binding.badgeNameText.setVisibility(View.INVISIBLE);
            } else {
                int id = AppUtils.getResourceId(getContext(), "string", badge.getTitle());
                if (id > 0) {
                    binding.badgeNameText.setText(id);
                } else {
                    binding.badgeNameText.setText(badge.getTitle());
                }
                AnalyticsHelper.logValueEvent(getContext(), "num_of_badge_collected", badge.countCompleted());
            }
        } else {
            binding.rewardLayout.setVisibility(View.GONE);
            binding.progressLayout.setVisibility(View.VISIBLE);
            badge.loadImage(binding.currentBadgeImage);
            fadeIn(binding.currentBadgeImage);
        }
    }

    private void loadStats() {
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            if (realm == null) return;

            CopingBadge badge = CopingBadge.loadCurrentBadge(getContext(), realm);
            if (badge == null) return;

            // The wait blocks progress: within 2 minutes of completion the minutes left are shown
            // and progress stays, e.g. 1 minute after completion shows 1. Only after the wait does
            // advanceProgress run, and it runs before showBadge so the 7-step check sees the new
            // value.
            long compareMinutes = AppUtils.minutesSince(badge.getCompletedAt());
            if (compareMinutes < 2) {
                binding.waitLayout.setVisibility(View.VISIBLE);
                binding.waitTimeText.setText(getString(R.string.clock) + " : " + (2 - compareMinutes)
                        + getString(R.string.minute));
            } else {
                binding.waitLayout.setVisibility(View.GONE);
                badge.advanceProgress(realm);
            }

            showBadge(badge);

            // The card counts do not depend on the badge and are skipped when no card id is stored
            // or no card matches.
            long cardId = PrefHelper.getLongPref(getContext(), "coping_card_id", -1);
            if (cardId == -1) return;

            CopingCard copingCard = realm.where(CopingCard.class)
                    .equalTo("id", cardId)
                    .findFirst();
            if (copingCard == null) return;

            // Counts the card's dates from the last 7 days, the last 30 days and in total.
            // CopingCardFragment appends to this same list on each use.
            binding.weekCountText.setText("" + copingCard.countDatesWithinDays(7));
            binding.monthCountText.setText("" + copingCard.countDatesWithinDays(30));
            binding.totalCountText.setText("" + copingCard.getDates().size());
        } catch (RealmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sets a 16 dp elevation, converted to pixels, and tints both shadow kinds. The shadow colour
     * setters exist only from API 28, so on older devices the view is left unchanged.
     */
    private void applyOutline(View view, int shadowColor) {
        Context context = view.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context != null) {
            float radiusPx = AppUtils.dpToPx(context, 16.0f);
            ViewCompat.setElevation(view, radiusPx);
            view.setOutlineAmbientShadowColor(shadowColor);
            view.setOutlineSpotShadowColor(shadowColor);
        }
    }

    /**
     * The dominant colour tints the close button at alpha 200, and the vibrant colour later tints
     * the badge shadow; both fall back to the surface colour. The flip has two stages: the card
     * back turns from 360 to 270 degrees, edge-on, and is hidden. The badge then turns from 90 to
     * 0, so the two stages read as one turn.
     */
    private void animateBadge(Drawable drawable) {
        Context context = getContext();
        if (context == null || isDetached()) return;

        Bitmap iconBitmap = AppUtils.drawableToBitmap(drawable);
        Palette palette = Palette.from(iconBitmap).generate();
        int backgroundColor = palette.getDominantColor(
                ContextCompat.getColor(context, R.color.color_surface));
        int baseColor = palette.getVibrantColor(
                ContextCompat.getColor(context, R.color.color_surface));
        ColorStateList colorStateList = ColorStateList.valueOf(
                AppUtils.setColorAlpha(backgroundColor, 200));
        binding.closeButton.setBackgroundTintList(colorStateList);

        CardFlipAnimator.rotateCardY(binding.cardBackImage, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                if (!isInvalid() && binding.badgeImage != null) {
                    // The badge stays hidden while the card back turns, so it appears only at the
                    // swap.
                    binding.badgeImage.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                if (isInvalid()) return;

                binding.cardBackImage.setVisibility(View.GONE);
                binding.badgeImage.setVisibility(View.VISIBLE);

                CardFlipAnimator.rotateCardY(binding.badgeImage, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation) { }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        if (isInvalid() || binding.badgeImage == null) return;
                        // The coloured shadow is added only once the badge faces the viewer.
                        applyOutline(binding.badgeImage, baseColor);
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animation) { }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animation) { }
                }, 90f, 0f);

            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) { }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) { }
        }, 360f, 270f);
    }

    private void fadeIn(View view) {
        // Starting at 0.2 rather than 0 makes the badge faintly visible at once; it is fully
        // opaque after 800 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1.0f);
        animator.setDuration(800);
        animator.start();
    }

    /**
     * Calls the one-argument launch first, as closeScreen does, then opens the challenge home with
     * challenge_index 2 in its arguments.
     */
    void openChallenge() {
        ContainerLauncher.launch(getActivity());
        Bundle bundle = new Bundle();
        bundle.putInt("challenge_index", 2);
        ContainerLauncher.launch(getActivity(), ChallengeHomeFragment.class, "ChallengeHomeFragment", bundle);
    }

    void closeScreen() {
        ContainerLauncher.launch(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = ConfettiBinding.inflate(inflater, container, false);
        LunaDiary.setupRootView(binding.getRoot());

        // These run each time the view is created, so each creation adds one to today's count.
        // loadStats follows inflation because it writes into binding.
        incrementDailyCount();
        loadStats();
        setupClicks();
        AppUtils.showConfetti(binding.confettiView);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
