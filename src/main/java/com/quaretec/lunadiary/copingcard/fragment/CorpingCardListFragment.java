/*
 * Shows the stored coping cards in a horizontal list where the user can pick one, open one in the
 * editor by tapping its title, or delete one by tapping its subtitle, and saves the picked card's
 * id to preferences. onCreateView opens a Realm, queries every card, then styles the text and
 * wires the buttons. The same Realm instance serves the query, the adapter's delete path and later
 * lookups until onDestroyView closes it. When there are no cards, the footer shows and the action
 * area hides, and the same swap happens after the last card is deleted. The nested layout manager
 * keeps a pixel offset so each smooth scroll lands the chosen card at that distance from the list
 * start.
 */
package com.quaretec.lunadiary.copingcard.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ArticleCardBinding;

import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.copingcard.model.CopingCard;

import launcher.ContainerLauncher;

import jalradex.CardAdapter;

import app.diary.AppUtils;
import app.diary.DatabaseHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import app.prefs.FontManager;
import app.prefs.PrefHelper;

public class CorpingCardListFragment extends Fragment {
    /**
     * Valid only from onCreateView until onDestroyView, which sets it to null; listeners that fire
     * after that point would find it null.
     */
    private ArticleCardBinding binding;
    /**
     * Opened lazily by initRealm and shared by loadCards, the adapter listener and
     * onSubtitleClick; onDestroyView closes it and sets it to null, so the next view opens a fresh
     * instance.
     */
    private Realm realm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ArticleCardBinding.inflate(inflater, container, false);
        LunaDiary.setupRootView(binding.getRoot());

        // Order matters: loadCards queries realm, so initRealm must run first, and every later
        // step reads binding, which must already be inflated.
        initRealm();
        loadCards();
        applyTypeface();
        bindClickListeners();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closing only an open instance lets this run safely on each view teardown; nulling the
        // field makes initRealm reopen on the next onCreateView.
        if (realm != null && !realm.isClosed()) {
            realm.close();
            realm = null;
        }
        binding = null;
    }

    private void loadCards() {
        // Lets loadCards work even if it is called before initRealm.
        if (realm == null) {
            initRealm();
        }

        RealmResults<CopingCard> cards = realm.where(CopingCard.class).findAll();

        if (cards.isEmpty()) {
            binding.footerContainer.setVisibility(View.VISIBLE);
            binding.actionContainer.setVisibility(View.GONE);
        } else {
            binding.footerContainer.setVisibility(View.GONE);
            binding.actionContainer.setVisibility(View.VISIBLE);

            // -1 is the "nothing saved" value; saveSelectedCard uses the same -1 to mean no choice
            // was made.
            long selectedId = PrefHelper.getLongPref(getContext(), "coping_card_id", -1L);

            CardAdapter adapter = new CardAdapter(cards, selectedId);

            SmoothScrollLinearLayoutManager layoutManager =
                    new SmoothScrollLinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            binding.itemRecycler.setLayoutManager(layoutManager);

            // Worked example: root width 1080 px with 104 dp at density 2 (208 px) gives (1080 +
            // 208) / 2 = 644 px with integer division. The two-argument call below is
            // LinearLayoutManager's own immediate jump, not the nested class's smooth scroll.
            int offset = (binding.getRoot().getWidth() + AppUtils.dpToPx(getContext(), 104.0F)) / 2;
            layoutManager.scrollToPositionWithOffset(adapter.findSelectedPosition(), offset);

            adapter.setListener(new CardAdapter.CardListener() {
                // On a selection, the subtitle button is revealed once and the list smooth-scrolls
                // through the nested manager's three-argument method. That call also stores 52 dp
                // as the offset for later smooth scrolls.
                @Override
                public void onCardSelected(int position) {
                    if (binding.subtitleView.getVisibility() == View.GONE) {
                        binding.subtitleView.setVisibility(View.VISIBLE);
                    }

                    ((SmoothScrollLinearLayoutManager) binding.itemRecycler.getLayoutManager())
                            .scrollToPositionWithOffset(binding.itemRecycler, position,
                                    AppUtils.dpToPx(getContext(), 52.0F));
                }

                @Override
                public void onTitleClick(long cardId) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", cardId);

                    // Unlike openEditor, this passes the card id under "id" so the editor receives
                    // an existing card.
                    ContainerLauncher.launch(CorpingCardListFragment.this.getActivity(),
                            CopingCardEditorFragment.class, "CopingCardEdit", bundle);
                }

                @Override
                public void onSubtitleClick(long cardId) {
                    // A primary-key lookup; if no card has that id, nothing is changed.
                    CopingCard targetCard = realm.where(CopingCard.class).equalTo("id", cardId).findFirst();
                    if (targetCard == null) {
                        return;
                    }

                    // targetCard.deleteFromRealm() runs inside the transaction opened here and ended
                    // by realm.commitTransaction().
                    realm.beginTransaction();
                    targetCard.deleteFromRealm();
                    realm.commitTransaction();

                    // The count is taken after the commit, so it reflects the deletion. Only an
                    // empty table swaps the footer and action area back.
                    if (realm.where(CopingCard.class).count() == 0) {
                        binding.footerContainer.setVisibility(View.VISIBLE);
                        binding.actionContainer.setVisibility(View.GONE);
                    }
                }
            });

            // The adapter is attached only after its listener is set, so the first selection
            // already reaches the callbacks.
            binding.itemRecycler.setAdapter(adapter);
        }
    }

    private void applyTypeface() {
        // For unsupported languages, the layout's own fonts and sizes are left unchanged.
        if (!FontManager.isSupportedLanguage()) {
            return;
        }

        Typeface selectedTypeface = FontManager.loadSavedTypeface(getContext());
        binding.captionView.setTypeface(selectedTypeface);
        binding.titleView.setTypeface(selectedTypeface, Typeface.BOLD);
        binding.subtitleView.setTypeface(selectedTypeface, Typeface.BOLD);

        int currentFontSize = FontManager.getCurrentFontSize(getContext());
        // Sizes are relative to the saved base: with a base of 14 the caption is 16 sp, and the
        // title and subtitle are 18 sp.
        binding.captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentFontSize + 2);
        binding.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentFontSize + 4);
        binding.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentFontSize + 4);
    }

    private void bindClickListeners() {
        // The title and thumbnail share one listener that opens the editor without an id bundle.
        View.OnClickListener addListener = this::onAddClicked;
        binding.titleView.setOnClickListener(addListener);
        binding.thumbnailView.setOnClickListener(addListener);

        binding.avatarView.setOnClickListener(this::onBackClicked);
        binding.subtitleView.setOnClickListener(this::onSelectClicked);
    }

    private void initRealm() {
        if (realm == null) {
            realm = DatabaseHelper.getRealm(getContext());
        }
    }

    private void onAddClicked(View v) {
        openEditor();
    }

    void openEditor() {
        ContainerLauncher.launch(getActivity(), CopingCardEditorFragment.class, "CopingCardEdit");
    }

    private void onBackClicked(View v) {
        goBack();
    }

    void goBack() {
        ContainerLauncher.launch(getActivity());
    }

    private void onSelectClicked(View v) {
        saveSelectedCard();
    }

    void saveSelectedCard() {
        long selectedCardId = ((CardAdapter) binding.itemRecycler.getAdapter()).getSelectedId();

        // -1 from the adapter means no card is chosen, so nothing is saved and the screen stays
        // open.
        if (selectedCardId != -1L) {
            PrefHelper.setLongPref(getContext(), "coping_card_id", selectedCardId);

            goBack();
        }
    }

    /**
     * A horizontal-friendly manager whose smooth scrolls stop at a stored offset from the list
     * start instead of the default snap.
     */
    public static class SmoothScrollLinearLayoutManager extends LinearLayoutManager {
        /**
         * Zero means plain start alignment until scrollToPositionWithOffset sets a value.
         */
        private int scrollOffset = 0;

        public SmoothScrollLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                // Aligns the target's start with the box start, shifted by scrollOffset.
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    // Example: boxStart 0, viewStart 500 and scrollOffset 104 give dt = -396,
                    // which moves the view so its start rests 104 px inside the box.
                    return (boxStart - viewStart) + scrollOffset;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        /**
         * The offset stays stored after this call, so later smooth scrolls reuse it.
         */
        public void scrollToPositionWithOffset(RecyclerView recyclerView, int position, int offset) {
            scrollOffset = offset;
            // The state argument is passed as null; smoothScrollToPosition above does not read it.
            smoothScrollToPosition(recyclerView, null, position);
        }
    }
}
