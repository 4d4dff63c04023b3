/*
 * Shows a preview of one theme, named by the "theme_name" argument, and lets the user apply it or
 * go on to unlock it. onCreate builds the ThemeItem, onCreateView inflates the binding and calls
 * bindTheme to fill the background, main image and overlay views, and onResume reads the lock
 * state into the unlocked field that applyTheme branches on. Images loaded with the Glide listener
 * hide the shimmer when they finish, and on success tint the apply button with the image's
 * dominant Palette color. The host context must implement OnThemeEventListener, which receives
 * close, shop and theme-changed events. binding is nulled in onDestroyView, so the async callbacks
 * check it before touching views.
 */
package com.quaretec.lunadiary.theme.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ui.binding.LoadingActionBinding;

import com.bumptech.glide.request.RequestListener;

import app.diary.ImageLoader;

import com.bumptech.glide.request.target.Target;

import app.prefs.AnalyticsHelper;
import app.prefs.PrefHelper;

import com.bumptech.glide.load.DataSource;

import androidx.palette.graphics.Palette;

import app.emotion.ThemeConfig;
import app.emotion.ThemeItem;

import theme.OnThemeEventListener;

import app.diary.AppUtils;

public class ThemeSampleFragment extends Fragment {

    /**
     * Built once in onCreate from themeName and read by bindTheme, onResume and applyTheme.
     */
    private ThemeItem theme;
    /**
     * Kept only when there are no arguments; if arguments exist without the "theme_name" key,
     * Bundle.getString replaces it with null.
     */
    private String themeName = "default";
    private LoadingActionBinding binding;

    private OnThemeEventListener listener;
    /**
     * Refreshed on every onResume; it stays false until the first resume, so applyTheme treats the
     * theme as locked before then.
     */
    private boolean unlocked = false;
    private FirebaseAnalytics analytics;

    private void onApplyClicked(View v) {
        applyTheme();
    }


    /**
     * Loads a drawable resource into itemView with Glide, scaled to fit. A resId of -1 or the
     * transparent color means no image, and the fallback then clears trailingIcon, which is the
     * view every caller here passes.
     */
    private void loadImage(int resId, ImageView itemView) {
        if (resId != -1 && resId != R.color.transparent) {
            Glide.with(ThemeSampleFragment.this).load(resId).fitCenter().into(itemView);
            return;
        }
        binding.trailingIcon.setImageDrawable(null);
    }

    /**
     * Fills leadingIcon with the theme background, trailingIcon with the main image or icon, and
     * closeIcon with an overlay. The choice depends on isRemote, hasCustomImages and a few style
     * names.
     */
    private void bindTheme(ThemeItem item) {
        binding.progressLayout.setClipToOutline(true);
        binding.shimmerLayout.bringToFront();

        String styleId = item.getName();

        // This local shares its name with the OnThemeEventListener field, so inside bindTheme
        // "listener" always means this Glide callback.
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Converts the drawable to a Bitmap so applyPaletteTint can sample its colors.
                return onBitmapReady(AppUtils.drawableToBitmap(resource), model, target, dataSource, isFirstResource);
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // When image fails to load, stop shimmer animation.
                if (binding != null) {
                    // A load can finish after the fragment has left its activity; binding being
                    // non-null only shows the view is still alive, so attachment is checked as
                    // well.
                    if (isAdded() && !isDetached()) {
                        binding.shimmerLayout.stopShimmer();
                        binding.shimmerLayout.setVisibility(View.GONE);
                    }
                }
                // Returning false lets Glide go on with its normal handling of the target.
                return false;
            }

            // Besides hiding the shimmer, this hands the loaded image to applyPaletteTint as a
            // Bitmap.
            public boolean onBitmapReady(Bitmap resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (binding != null) {
                    if (isAdded() && !isDetached()) {
                        binding.shimmerLayout.stopShimmer();
                        binding.shimmerLayout.setVisibility(View.GONE);
                        applyPaletteTint(resource);
                    }
                }
                return false;
            }
        };

        // One loader serves every image request in this method.
        ImageLoader _ImageLoader = new ImageLoader();
        // Remote backgrounds show the shimmer until the listener fires. Local ones load at once,
        // with special handling for the "parfumeur" and "flower" styles.
        if (item.isRemote()) {
            binding.shimmerLayout.setVisibility(View.VISIBLE);
            binding.shimmerLayout.startShimmer();
            _ImageLoader.load(binding.leadingIcon, item.getRemoteBackground(), listener);
        } else {
            if ("parfumeur".equals(styleId)) {
                binding.leadingIcon.setImageResource(item.getBackgroundRes());
            } else if ("flower".equals(styleId)) {
                binding.leadingIcon.setBackgroundColor(Color.WHITE);
            } else {
                Glide.with(this).load(item.getBackgroundRes()).centerCrop().into(binding.leadingIcon);
            }
        }

        if (item.hasCustomImages()) {
            binding.trailingIcon.setPadding(0, 0, 0, 0);
            // The remote branch above may already have started the shimmer, so it is started only
            // if it is not running.
            if (!binding.shimmerLayout.isShimmerStarted()) {
                binding.shimmerLayout.startShimmer();
            }
            // For remote themes the main image is loaded without the listener, so only the
            // background callback ends the shimmer. For local themes the main image's callback
            // ends it.
            if (item.isRemote()) {
                _ImageLoader.load(binding.trailingIcon, item.getMainImage());
            } else _ImageLoader.load(binding.trailingIcon, item.getMainImage(), listener);
            // fish and cake get a cropped overlay filling closeIcon, prince gets an aligned one
            // pinned to the end, and every other style gets the shared moon image.
            if ("fish".equals(styleId) || "cake".equals(styleId)) {
                _ImageLoader.load(binding.closeIcon, item.getCroppedOverlay());
                binding.closeIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                binding.closeIcon.bringToFront();
                
            } else if ("prince".equals(styleId)) {
                _ImageLoader.load(binding.closeIcon, item.getAlignedOverlay());
                binding.closeIcon.setScaleType(ImageView.ScaleType.FIT_END);
                binding.closeIcon.bringToFront();
            } else binding.closeIcon.setImageResource(ThemeConfig.commonMoons[1]);

        } else {
            int iconSet = item.getIconRes();
            // A local theme without custom images has no pending load, so the shimmer is hidden
            // right away. A remote one keeps it until its background callback runs.
            if (!item.isRemote()) binding.shimmerLayout.setVisibility(View.GONE);

            // flower uses no overlay and 40dp vertical padding around its icon; for example, 40dp
            // becomes 120px on a 3x density screen.
            if ("flower".equals(styleId)) {
                binding.closeIcon.setImageResource(R.color.transparent);
                int padding = AppUtils.dpToPx(getContext(), 40.0f);
                binding.trailingIcon.setPadding(0, padding, 0, padding);
                binding.trailingIcon.setBackgroundResource(R.color.transparent);
                loadImage(iconSet, binding.trailingIcon);
            } else if ("default".equals(styleId)) {
                int padding = AppUtils.dpToPx(getContext(), 16.0f);
                binding.trailingIcon.setPadding(padding, 0, padding, 0);
                binding.trailingIcon.bringToFront();
                binding.trailingIcon.setScaleType(ImageView.ScaleType.FIT_END);
                binding.trailingIcon.setBackgroundResource(iconSet);
                loadImage(R.drawable.icon_date, binding.trailingIcon);
            } else {
                binding.trailingIcon.setPadding(0, 0, 0, 0);
                binding.trailingIcon.bringToFront();
                binding.trailingIcon.setScaleType(ImageView.ScaleType.FIT_END);
                binding.trailingIcon.setBackgroundResource(R.color.transparent);
                loadImage(iconSet, binding.trailingIcon);
            }
            // This runs for every style in this branch, so for flower it replaces the transparent
            // image set above.
            binding.closeIcon.setImageResource(ThemeConfig.commonMoons[1]);
        }
    }

    private void setupListeners() {
        binding.primaryButton.setOnClickListener(this::onBackClicked);
        binding.secondaryButton.setOnClickListener(this::onApplyClicked);
    }

    private void onBackClicked(View v) {
        notifyClose();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Arguments carry the name chosen in ThemeSelectionFragment's item listener.
        if (getArguments() != null) themeName = getArguments().getString("theme_name");
        theme = new ThemeItem(themeName);
        // Kept for the selection event logged in applyTheme.
        analytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        binding = LoadingActionBinding.inflate(inflater, parent, false);
        ConstraintLayout view = binding.getRoot();
        LunaDiary.setupRootView(view);
        // Must come after inflate because bindTheme writes into binding.
        bindTheme(theme);
        setupListeners();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails fast here instead of at the first event.
        if (context instanceof OnThemeEventListener) {
            listener = (OnThemeEventListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnThemeEventListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume, so the shown lock state follows any change made while the
        // fragment was paused.
        unlocked = theme.isUnlocked(getContext());

        if (unlocked) {
            binding.statusIcon.setVisibility(View.GONE);
            binding.messageView.setVisibility(View.GONE);
        } else {
            binding.statusIcon.setVisibility(View.VISIBLE);
            binding.messageView.setVisibility(View.VISIBLE);
            // Index 0 is the lock message and index 1 the apply button label, so the array needs
            // at least two entries.
            String[] strArr = theme.getLockTexts(getContext());
            binding.messageView.setText(strArr[0]);
            binding.secondaryButton.setText(strArr[1]);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    void notifyClose() {
        if (listener != null) listener.closeCurrentFragment();
    }

    /**
     * Palette generation runs asynchronously, so the callback re-checks context and binding
     * because the view may be gone by the time it runs.
     */
    public void applyPaletteTint(Bitmap resource) {
        Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                Context context = getContext();
                if (context == null || binding == null) return;

                int mid = ContextCompat.getColor(context, R.color.neutral_900b);
                // neutral_900b acts as both the fallback and the "no result" marker; when the
                // dominant color equals it, the button keeps its current tint and text color.
                int mostSelected = palette.getDominantColor(mid);

                if (mostSelected != mid) {
                    binding.secondaryButton
                            .setBackgroundTintList(ColorStateList.valueOf(mostSelected));
                    int highlightColor = ContextCompat.getColor(context, R.color.neutral_900);
                    binding.secondaryButton.setTextColor(highlightColor);
                }
            }
        });
    }

    /**
     * Unlocked themes are saved and the app is relaunched. Locked ones either start a purchase or
     * hand off to the shop.
     */
    void applyTheme() {
        if (unlocked) {
            Context context = getContext();
            if (context == null) return;
            AnalyticsHelper.logEvent(analytics, "selection_theme", theme.getName());
            // Both "theme" and "theme_temp" get the same name.
            PrefHelper.setStringPref(context, "theme", theme.getName());

            PrefHelper.setStringPref(context, "theme_temp", theme.getName());
            // Users without premium are flagged to see an interstitial ad.
            if (!PrefHelper.hasPremium(context)) PrefHelper.setBooleanPref(context,
                    "show_interstitial_ad", true);
            Toast.makeText(context, R.string.msg_theme_updated, Toast.LENGTH_LONG).show();
            // Restart the app so the new theme takes effect
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage("com.quaretec.lunadiary");
            if (intent != null) {
                // CLEAR_TASK together with NEW_TASK clears the current task and starts the launch
                // activity fresh, so every screen is rebuilt with the new theme.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            // Sent even when no launch intent was found.
            if (listener != null) listener.onThemeChanged(false);
        } else {
            // Unlock type 3 goes straight to the purchase flow with the activity; any other type
            // is handed to the host's shop.
            if (theme.getUnlockType() == 3) {
                theme.purchase(getActivity());
                return;
            }
            if (listener != null) listener.onShopAction();
        }
    }
}
