package com.quaretec.lunadiary.copingcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.diary.AppUtils;
import app.diary.DatabaseHelper;
import app.prefs.PrefHelper;
import app.ui.binding.CopingCardEditorBinding;

import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.copingcard.model.CopingBadge;
import com.quaretec.lunadiary.copingcard.model.CopingCard;

import io.realm.Realm;

import jalradex.BadgeAdapter;

import launcher.ContainerLauncher;

/**
 * Writes a new coping card, or the one whose id is in the "id" argument: its sentence and its
 * picture (a finished badge, or the plain card). Sentence suggestions can fill the text.
 */
public class CopingCardEditorFragment extends Fragment {
    private CopingCardEditorBinding binding;
    private Realm realm;
    private long cardId = -1;
    /** A sentence handed over by applySentence, kept until the view shows it. */
    private String sentence;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("id")) {
            cardId = getArguments().getLong("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CopingCardEditorBinding.inflate(inflater, container, false);
        LunaDiary.setupRootView(binding.getRoot());
        realm = DatabaseHelper.getRealm(getContext());

        CopingCard card = realm.where(CopingCard.class).equalTo("id", cardId).findFirst();
        BadgeAdapter adapter = new BadgeAdapter(realm.where(CopingBadge.class).findAll(),
                card == null ? "CARD_BACKGROUND" : card.getTitleText());
        // Selection only works with a listener; the choice is read back when saving.
        adapter.setListener(badge -> { });
        binding.badgeList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        binding.badgeList.setAdapter(adapter);

        if (card != null) binding.textInput.setText(card.getTitle());
        if (sentence != null) binding.textInput.setText(sentence);

        binding.suggestionButton.setOnClickListener(v -> ContainerLauncher.launch(getActivity(),
                SentenceSuggestionFragment.class, "SentenceSuggestionFragment"));
        binding.saveButton.setOnClickListener(v -> save());
        binding.closeButton.setOnClickListener(v -> ContainerLauncher.launch(getActivity()));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
        binding = null;
    }

    public void applySentence(String sentence) {
        this.sentence = sentence;
        if (binding != null) binding.textInput.setText(sentence);
    }

    /** An empty text saves nothing. A new card becomes the card in use when none is chosen yet. */
    void save() {
        String text = AppUtils.getTextOrEmpty(binding.textInput).trim();
        if (text.isEmpty()) return;

        realm.beginTransaction();
        CopingCard card = realm.where(CopingCard.class).equalTo("id", cardId).findFirst();
        if (card == null) {
            card = new CopingCard();
            card.setId(AppUtils.generateRandomId());
        }
        card.setTitle(text);
        card.setNote(((BadgeAdapter) binding.badgeList.getAdapter()).getSelectedName());
        card = realm.copyToRealmOrUpdate(card);
        realm.commitTransaction();

        if (PrefHelper.getLongPref(getContext(), "coping_card_id", -1) == -1) {
            PrefHelper.setLongPref(getContext(), "coping_card_id", card.getId());
        }
        ContainerLauncher.launch(getActivity());
    }
}
