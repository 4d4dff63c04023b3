/*
 * Shows the one coping card whose id is kept in preferences and lets the user record a use of it.
 * onCreateView hides the status bar, fills the layout from Realm through loadCard and wires the
 * taps, and onDestroyView shows the status bar again. Tapping the card appends the current time to
 * the card's stored dates and then opens the reward screen. The create button or the empty text
 * opens the editor. When no id is stored or no card matches, loadCard changes nothing and the
 * layout keeps its inflated state.
 */
package com.quaretec.lunadiary.copingcard.fragment;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.annotation.Dimension;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import databinding.CopingCardBinding;
import app.diary.AppUtils;
import app.diary.DatabaseHelper;
import launcher.ContainerLauncher;
import app.prefs.FontManager;
import app.prefs.PrefHelper;

import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.copingcard.model.CopingBadge;
import com.quaretec.lunadiary.copingcard.model.CopingCard;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.exceptions.RealmException;

import java.util.Date;

public class CopingCardFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every view helper below must run
     * between those two calls.
     */
    private CopingCardBinding binding;

    private void loadCard() {
        long cardId = PrefHelper.getLongPref(getContext(), "coping_card_id", -1);
        // -1 is the default when no card has been chosen, so no query is made.
        if (cardId == -1) return;

        // Realm 쿼리 및 위젯 초기화를 try-with-resources로 안전하게 처리합니다.
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            if (realm == null) return;

            CopingCard copingCard = realm.where(CopingCard.class)
                    .equalTo("id", cardId)
                    .findFirst();
            // The card is read from the Realm, so every read from it, including the one inside
            // applyStyle, happens before the try block closes the Realm.
            if (copingCard == null) return;

            binding.emptyText.setVisibility(View.INVISIBLE);
            binding.closeButton.setVisibility(View.GONE);
            binding.createButton.setVisibility(View.GONE);
            binding.cardImage.setVisibility(View.VISIBLE);
            binding.animationView.setVisibility(View.VISIBLE);
            binding.cardFrame.setVisibility(View.VISIBLE);

            // The hint shows only on the first loads that find a card: from the default 2 it is
            // shown and stored as 1, then shown and stored as 0, and is hidden from then on.
            int countHintUsage = PrefHelper.getIntPref(getContext(), "count_coping_card_usage", 2);
            if (countHintUsage > 0) {
                binding.hintText.setVisibility(View.VISIBLE);
                countHintUsage--;
                PrefHelper.setIntPref(getContext(), "count_coping_card_usage", countHintUsage);
            } else {
                binding.hintText.setVisibility(View.GONE);
            }

            String titleText = copingCard.getTitleText();
            // This exact title text selects the built-in yellow background; any other value is
            // passed to CopingBadge to load as a badge image.
            if ("CARD_BACKGROUND".equals(titleText)) {
                binding.cardImage.setImageResource(R.drawable.card_bg_yellow);
            } else {
                CopingBadge.loadBadgeImage(binding.cardImage, titleText);
            }
            binding.cardImage.setClipToOutline(true);
            binding.cardText.setText(copingCard.getTitle());
            binding.cardText.bringToFront();

            applyStyle(copingCard);

        } catch (RealmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The card's order value is passed as the Typeface style argument, so it is read as a style
     * constant such as NORMAL or BOLD. For unsupported languages only that style changes, on the
     * current typeface. Otherwise the saved typeface is applied and sizes follow the saved size,
     * with the button and card text 2 sp larger, e.g. 16 gives 18.
     */
    private void applyStyle(CopingCard card) {
        if (!FontManager.isSupportedLanguage()) {
            binding.cardText.setTypeface(binding.cardText.getTypeface(), card.getOrder());
            return;
        }

        Typeface typeface = FontManager.loadSavedTypeface(getContext());
        binding.emptyText.setTypeface(typeface);
        binding.guideText.setTypeface(typeface);
        binding.hintText.setTypeface(typeface);
        binding.cardText.setTypeface(typeface, card.getOrder());
        binding.createButton.setTypeface(typeface, Typeface.BOLD);

        int savedSize = FontManager.getCurrentFontSize(getContext());
        binding.emptyText.setTextSize(Dimension.SP, savedSize);
        binding.guideText.setTextSize(Dimension.SP, savedSize);
        binding.hintText.setTextSize(Dimension.SP, savedSize);
        binding.createButton.setTextSize(Dimension.SP, savedSize + 2);
        binding.cardText.setTextSize(Dimension.SP, savedSize + 2);
    }

    /**
     * Undoes the status bar hiding done in onCreateView: API 30 and later use the insets
     * controller, older versions clear the fullscreen flag. With no activity or window there is
     * nothing to restore.
     */
    private void showStatusBar() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        Window window = activity.getWindow();
        if (window == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                controller.show(WindowInsets.Type.statusBars());
            }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void setupListeners() {
        binding.cardImage.setOnClickListener(v -> onCardClick(v));
        binding.cardText.setOnClickListener(v -> onCardClick(v));
        binding.closeButton.setOnClickListener(v -> onCloseClick(v));
        binding.createButton.setOnClickListener(v -> onEditClick(v));
        binding.emptyText.setOnClickListener(v -> onEditClick(v));
    }

    private void onCardClick(View v) {
        recordUsage();
    }

    private void onCloseClick(View v) {
        close();
    }

    private void onEditClick(View v) {
        openEditor();
    }

    public static CopingCardFragment newInstance() {
        CopingCardFragment fragment = new CopingCardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    void openEditor() {
        ContainerLauncher.launch(getActivity(), CopingCardEditorFragment.class, "CopingCardEdit");
    }

    /**
     * The date is appended inside a write transaction because the list belongs to a stored Realm
     * object. With no Realm or no card the method returns before any navigation. After a
     * RealmException is logged it still navigates, first with the one-argument launch that close()
     * also uses, then to the reward screen.
     */
    void recordUsage() {
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            if (realm == null) return;

            long cardId = PrefHelper.getLongPref(getContext(), "coping_card_id", -1);
            CopingCard copingCard = realm.where(CopingCard.class)
                    .equalTo("id", cardId)
                    .findFirst();
            if (copingCard == null) {
                return;
            }

            RealmList<Date> dateList = copingCard.getDates();

            realm.beginTransaction();
            dateList.add(new Date());
            realm.commitTransaction();
        } catch (RealmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        ContainerLauncher.launch(getActivity());
        ContainerLauncher.launch(getActivity(), CopingRewardFragment.class, "CopingRewardFragment");
    }

    void close() {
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
        // showStatusBar in onDestroyView reverses this.
        AppUtils.hideStatusBar(getActivity());
        binding = CopingCardBinding.inflate(inflater, container, false);
        LunaDiary.setupRootView(binding.getRoot());

        loadCard();
        setupListeners();

        // The first-time flag is cleared once this screen is built and is not otherwise read here.
        boolean isFirst = PrefHelper.getBooleanPref(getContext(), "is_coping_card_first", false);
        if (isFirst) {
            PrefHelper.setBooleanPref(getContext(), "is_coping_card_first", false);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        showStatusBar();
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // loadCard makes the animation visible only when a card is found, so pause and resume
        // apply only in that case.
        if (binding.animationView.getVisibility() == View.VISIBLE) {
            binding.animationView.pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding.animationView.getVisibility() == View.VISIBLE) {
            binding.animationView.resumeAnimation();
        }
    }
}
