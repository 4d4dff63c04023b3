/*
 * Drives a tarot reading screen in steps: the user picks a main topic from three, then a sub-topic
 * from five, then one of three face-down cards, and then taps to see the reading. tarotInfo
 * accumulates the choices, the step counter and the drawn card, and the card animation is chained
 * through CardFlipListener and NameRevealListener, which read this fragment's binding and
 * tarotInfo through the static accessors. Non-premium users get an interstitial ad, loaded when
 * the view is created and shown when the reading opens. Deferred work checks that binding is still
 * non-null, since onDestroyView clears it.
 */
package com.quaretec.lunadiary.taro;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import app.ads.InterstitialAdManager;
import app.diary.CardFlipAnimator;
import app.prefs.FontManager;
import app.prefs.PrefHelper;
import app.ui.binding.ItemBubbleBinding;

import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.taro.model.TarotCard;
import com.quaretec.lunadiary.taro.model.TarotInfo;
import com.quaretec.lunadiary.taro.model.TarotResult;
import com.quaretec.lunadiary.taro.model.TarotTopic;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.diary.ImageLoader;
import launcher.ContainerLauncher;

import java.util.ArrayList;
import java.util.List;

public class FortuneTellingFragment extends Fragment {
    private ItemBubbleBinding binding;
    private InterstitialAdManager interstitialAd;
    private FirebaseAnalytics analytics;
    /**
     * Replaced by a fresh instance in resetReading, which discards all earlier choices and the
     * drawn card.
     */
    private TarotInfo tarotInfo = new TarotInfo();
    private TopicAdapter topicAdapter;
    /**
     * Copy of the card row's constraints taken in revealCard before the picked card moves, so
     * resetReading can restore the three-card layout.
     */
    private final ConstraintSet constraintSet = new ConstraintSet();

    /**
     * The animation listeners use these accessors; bindingOf returns null once the view is
     * destroyed.
     */
    static ItemBubbleBinding bindingOf(FortuneTellingFragment fragment) {
        return fragment.binding;
    }

    static TarotInfo tarotInfoOf(FortuneTellingFragment fragment) {
        return fragment.tarotInfo;
    }

    /**
     * Wired to cancelButton, which NameRevealListener makes visible at the end of the flip.
     */
    private void revealReading() {
        showReading();

        if(!PrefHelper.hasPremium(getContext()))
            showAd();
    }

    private void revealCard(ImageView view) {
        // The card is drawn before any animation runs, so its front image can start loading during
        // the 350 ms move.
        tarotInfo.tarotCard = TarotCard.random();

        // hide bubble
        binding.bubbleLayout.setVisibility(View.GONE);

        ConstraintSet tempSet = new ConstraintSet();
        tempSet.clone(binding.cardLayout);
        // Both sets copy the current layout: tempSet is changed and applied, while constraintSet
        // is left as the restore point for resetReading.
        constraintSet.clone(binding.cardLayout);

        // pin the picked card to both sides of the parent
        tempSet.clear(view.getId(), 1);
        tempSet.clear(view.getId(), 2);
        // The numbers are ConstraintSet constants (1 is LEFT, 2 is RIGHT, 0 is PARENT_ID), so the
        // card's left and right edges are tied to the parent's, which centres it horizontally.
        tempSet.connect(view.getId(), 1, 0, 1);
        tempSet.connect(view.getId(), 2, 0, 2);

        Transition transition = new AutoTransition();
        transition.setDuration(350L);
        // Must come before applyTo so the constraint change is animated over 350 ms rather than
        // jumping.
        TransitionManager.beginDelayedTransition(binding.cardLayout, transition);

        tempSet.applyTo(binding.cardLayout);

        new ImageLoader().load(binding.image2, tarotInfo.tarotCard.getUrlCardFront());

        // Waits the same 350 ms as the transition so the flip starts once the move ends; the
        // binding check skips it if the view was destroyed in the meantime.
        binding.cardLayout.postDelayed(() -> {
            if (binding != null)
                highlightCard(view);
        }, 350L);
    }

    private void highlightCard(ImageView view) {
        // Leaves only the picked card visible among image3, image4 and image5, then starts the
        // first rotation, whose listener continues the sequence.
        binding.image3.setVisibility(view == binding.image3 ? View.VISIBLE : View.GONE);
        binding.image4.setVisibility(view == binding.image4 ? View.VISIBLE : View.GONE);
        binding.image5.setVisibility(view == binding.image5 ? View.VISIBLE : View.GONE);

        CardFlipAnimator.rotateCardY(view, new CardFlipListener(this), 360.0F, 270.0F);
    }

    private void showReading() {
        binding.footerLayout.setVisibility(View.GONE);

        // image10 and image11 received the main and sub-topic gems in onTopicClicked; here they
        // are copied into image8 and image9.
        binding.image8.setImageDrawable(binding.image10.getDrawable());
        binding.image9.setImageDrawable(binding.image11.getDrawable());

        binding.text4.setText(tarotInfo.tarotCard.getDescriptionId(getContext()));

        binding.cancelButton.setVisibility(View.GONE);
        binding.actionButton.setVisibility(View.VISIBLE);
        binding.titleText.setVisibility(View.VISIBLE);

        // Asynchronous, so the callback may arrive after the view is gone, hence the binding
        // check; only the first result is shown, and an error or an empty list leaves text5 as it
        // was.
        TarotResultLoader.fetchResults(tarotInfo, new TarotResultLoader.ResultCallback() {
            @Override
            public void onResult(List<TarotResult> results, Exception error) {
                if (error == null) {
                    if (binding != null && binding.text5 != null && results != null && !results.isEmpty())
                        binding.text5.setText(results.get(0).getMergedReading());
                }
            }
        });
    }

    private void resetReading() {
        tarotInfo = new TarotInfo();

        binding.recyclerView.setVisibility(View.VISIBLE);
        topicAdapter.setTopics(buildTopics(true));

        binding.footerLayout.setVisibility(View.VISIBLE);
        binding.text3.setText(R.string.pick_fortune_topic);

        binding.bubbleLayout.setVisibility(View.VISIBLE);

        binding.actionButton.setVisibility(View.GONE);
        binding.titleText.setVisibility(View.GONE);
        binding.image8.setImageDrawable(null);
        binding.image9.setImageDrawable(null);
        binding.image2.setImageDrawable(null);

        binding.text4.setText("");
        binding.text5.setText("");
        binding.text1.setText("");

        binding.scrollView.setVisibility(View.GONE);
        binding.image3.setVisibility(View.VISIBLE);
        binding.image4.setVisibility(View.VISIBLE);
        binding.image5.setVisibility(View.VISIBLE);

        // Animates the card row back to the constraints saved in revealCard, returning the picked
        // card to its slot.
        TransitionManager.beginDelayedTransition(binding.cardLayout);
        constraintSet.applyTo(binding.cardLayout);

        // Prepares an ad for the next reading, but only for non-premium users who already have an
        // ad manager.
        if(!PrefHelper.hasPremium(getContext()) && interstitialAd != null)
            interstitialAd.reload(getActivity(), "ca-app-pub-0000000000000000/0000000000");
    }

    /**
     * The top level gives three topics, tarot_topic_0 to tarot_topic_2, with tarot_seed_1 to
     * tarot_seed_3. Otherwise it gives five sub-topics of the chosen main topic; for example,
     * majorTopic 2 gives tarot_topic_2_0 to tarot_topic_2_4 with tarot_stone_1 to tarot_stone_5.
     */
    private List buildTopics(boolean toplevel) {
        List topics = new ArrayList<TarotTopic>();
        if(toplevel) {
            for(int i = 0; i < 3; i++)
                topics.add(new TarotTopic(getContext(), "tarot_topic_" + i, "tarot_seed_" + (i + 1)));
        } else {
            for(int i = 0; i < 5; i++)
                topics.add(new TarotTopic(getContext(), "tarot_topic_" + tarotInfo.majorTopic + "_" + i, "tarot_stone_" + (i + 1)));
        }
        return topics;
    }

    private void onTopicClicked(int pos, TarotTopic topic) {
        // Step 0 records the main topic and swaps the list to its sub-topics; any other step
        // records the sub-topic and switches to the card picker.
        if(tarotInfo.currentStep == 0) {
            tarotInfo.majorTopic = pos;
            tarotInfo.currentStep++;
            topicAdapter.setTopics(buildTopics(false));
            binding.text3.setText(R.string.pick_fortune_topic2);
            binding.image10.setImageResource(topic.getTopicGemId());
        } else {
            tarotInfo.minorTopic = pos;
            tarotInfo.currentStep++;

            binding.text3.setText(R.string.pick_fortune_card);
            // hide recyclerview
            binding.recyclerView.setVisibility(View.GONE);
            // show card layout
            binding.cardLayout.setVisibility(View.VISIBLE);
            binding.image11.setImageResource(topic.getTopicGemId());
        }
    }

    private void loadAd() {
        interstitialAd = new InterstitialAdManager(new InterstitialAdManager.InterstitialCallback() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad2() {
            }
        });

        interstitialAd.load(getActivity(), "ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setShowWhenLoaded(true);
    }

    private void bindClicks() {
        binding.image3.setOnClickListener(this::onFirstCardClick);
        binding.image4.setOnClickListener(this::onSecondCardClick);
        binding.image5.setOnClickListener(this::onThirdCardClick);
        binding.cancelButton.setOnClickListener(this::onReadButtonClick);
        binding.titleText.setOnClickListener(this::onResetClick);
        binding.actionButton.setOnClickListener(this::onPrimaryLinkClick);
        binding.icon.setOnClickListener(this::onSecondaryLinkClick);
    }

    private void onFirstCardClick(View v) {
        revealCard(binding.image3);
    }

    private void onSecondCardClick(View v) {
        revealCard(binding.image4);
    }

    private void onThirdCardClick(View v) {
        revealCard(binding.image5);
    }

    private void setupTopics() {
        topicAdapter = new TopicAdapter(buildTopics(true));
        topicAdapter.setOnTopicClickListener(new TopicAdapter.OnTopicClickListener() {
            @Override
            public void onTopicSelected(int position, TarotTopic topic) {
                onTopicClicked(position, topic);
            }
        });

        // Two columns; orientation 1 means vertical scrolling.
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(1);

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(topicAdapter);

        bindClicks();

        if(!PrefHelper.hasPremium(getContext()))
            loadAd();

        applyTypeface();
    }

    private void applyTypeface() {
        // Custom typeface and sizes apply only for languages FontManager supports; otherwise the
        // layout defaults stay.
        if(!FontManager.isSupportedLanguage())
            return;

        Typeface typeface = FontManager.loadSavedTypeface(getContext());
        binding.text3.setTypeface(typeface);
        binding.text4.setTypeface(typeface);
        binding.text5.setTypeface(typeface);
        binding.text1.setTypeface(typeface);
        binding.text2.setTypeface(typeface);

        // Base size is the saved preference plus the current font size: for example, 12 + 2 = 14
        // gives 16 sp for text3 to text5, 18 sp for text1 and 20 sp for text2.
        int fontSize = PrefHelper.getFontSize(getContext()) + FontManager.getCurrentFontSize(getContext());
        binding.text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(fontSize + 2));
        binding.text4.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(fontSize + 2));
        binding.text5.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(fontSize + 2));
        binding.text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(fontSize + 4));
        binding.text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(fontSize + 6));
    }

    private void onReadButtonClick(View v) {
        revealReading();
    }

    private void onResetClick(View v) {
        resetReading();
    }

    private void onPrimaryLinkClick(View v) {
        ContainerLauncher.launch(getActivity());
    }

    private void onSecondaryLinkClick(View v) {
        ContainerLauncher.launch(getActivity());
    }

    /**
     * Creates and starts loading an ad manager if none exists, then shows the ad unless one is
     * already on screen.
     */
    public void showAd() {
        if (interstitialAd == null) {
            loadAd();
        }

        if (!interstitialAd.isShowing()) {
            interstitialAd.show(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = ItemBubbleBinding.inflate(inflater, container, false);
        LunaDiary.setupRootView(binding.headerLayout);

        setupTopics();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ad and drops the binding; deferred callbacks and the animation listeners
        // check for a null binding before touching views.
        if(interstitialAd != null)
            interstitialAd.release();
        binding = null;
    }

    public static FortuneTellingFragment newInstance() {
        return new FortuneTellingFragment();
    }
}
