/*
 * Lists the sentences from a string-array resource in a vertical list and lets the user pick one.
 * The first pick reveals the select button, and tapping that button opens the card editor and
 * passes the picked sentence into it. The close button calls ContainerLauncher with only the
 * activity. onCreateView builds the list first, then applies fonts, then wires the buttons, all
 * through a binding that onDestroyView clears.
 */
package com.quaretec.lunadiary.copingcard.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import binding.SentenceSuggestionBinding;

import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;

import launcher.ContainerLauncher;

import jalradex.StringListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import app.prefs.FontManager;

public class SentenceSuggestionFragment extends Fragment {
    /**
     * Set in onCreateView and nulled in onDestroyView, so it is only usable while the view exists.
     */
    private SentenceSuggestionBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SentenceSuggestionBinding.inflate(inflater, container, false);
        LunaDiary.setupRootView(binding.getRoot());

        setupList();
        applyTypeface();
        bindClickListeners();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void applyTypeface() {
        // Unsupported languages keep the layout's default fonts and sizes.
        if (!FontManager.isSupportedLanguage()) {
            return;
        }

        Typeface selectedTypeface = FontManager.loadSavedTypeface(getContext());
        binding.titleView.setTypeface(selectedTypeface, Typeface.BOLD);
        binding.selectButton.setTypeface(selectedTypeface, Typeface.BOLD);

        int currentFontSize = FontManager.getCurrentFontSize(getContext());
        // With a base of 14, the title becomes 20 sp and the select button 18 sp.
        binding.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentFontSize + 6);
        binding.selectButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentFontSize + 4);
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        binding.suggestionList.setLayoutManager(layoutManager);

        ArrayList<String> suggestions = createSuggestions();
        StringListAdapter adapter = new StringListAdapter(suggestions);
        // The adapter calls showHint on each selection.
        adapter.setSelectionListener(this::showHint);
        binding.suggestionList.setAdapter(adapter);
    }

    private ArrayList<String> createSuggestions() {
        // Arrays.asList is fixed-size, so the entries are copied into a resizable ArrayList in
        // resource order.
        return new ArrayList<>(Arrays.asList(
                getResources().getStringArray(R.array.coping_card_sentence_suggestions)
        ));
    }

    private void bindClickListeners() {
        binding.selectButton.setOnClickListener(this::onSelectClicked);
        binding.closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void onSelectClicked(View v) {
        useSelectedSuggestion();
    }

    private void onCloseClicked(View v) {
        ContainerLauncher.launch(getActivity());
    }

    private void showHint() {
        // This only ever shows the button and never hides it, so once revealed it stays visible
        // for the life of this view.
        if (binding.selectButton.getVisibility() == View.GONE) {
            binding.selectButton.setVisibility(View.VISIBLE);
        }
    }

    void useSelectedSuggestion() {
        String sentence = ((StringListAdapter) binding.suggestionList.getAdapter()).getSelected();

        // The editor must be launched first because the sentence is applied to the fragment
        // instance that launch returns.
        CopingCardEditorFragment editorFragment = (CopingCardEditorFragment) ContainerLauncher.launch(
                getActivity(),
                CopingCardEditorFragment.class,
                "CopingCardEdit"
        );
        // If launch yields null, the sentence is dropped.
        if (editorFragment == null) {
            return;
        }

        editorFragment.applySentence(sentence);
    }
}
