/*
 * Shows a two-row grid of one moon style and an apply button. onCreate builds the EmotionAssets
 * from the argument once, and onCreateView hands it to the nested adapter and wires the button.
 * onResume relabels the button on every return. applyTheme either sends the user to the host's
 * shop, or stores the style's key, refreshes the widgets and asks the host to close the screen.
 * The host activity serves as the OnThemeEventListener from onAttach until onDetach.
 */
package com.quaretec.lunadiary.theme.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;

import app.diary.AppUtils;
import app.emotion.EmotionAssets;
import app.prefs.PrefHelper;
import app.ui.binding.TwoTextBinding;
import theme.OnThemeEventListener;

/**
 * Preview of one moon style, named by the "theme_name" argument. Apply saves it as "moon_theme",
 * which the moon list and the widgets draw, and closes; a locked style goes to the premium shop.
 */
public class MoonSampleFragment extends Fragment {

    /**
     * Two weeks of one style's moons with their day numbers. The month widget's setup screen shows
     * it too.
     */
    public static class MoonSampleAdapter extends RecyclerView.Adapter<MoonSampleAdapter.MoonViewHolder> {
        /**
         * Keeps the two-text cell binding, so onBindViewHolder reaches its image and title without
         * looking them up again.
         */
        static class MoonViewHolder extends RecyclerView.ViewHolder {
            final TwoTextBinding binding;

            MoonViewHolder(TwoTextBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        private final EmotionAssets theme;
        /**
         * Inner padding given to every cell image: 4dp for the default style and none for the
         * others, fixed when the adapter is built.
         */
        private final int padding;

        public MoonSampleAdapter(Context context, EmotionAssets theme) {
            this.theme = theme;
            this.padding = theme.isDefaultType() ? AppUtils.dpToPx(context, 4) : 0;
        }

        @NonNull
        @Override
        public MoonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against parent but not attached, because RecyclerView adds the cell itself.
            return new MoonViewHolder(TwoTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MoonViewHolder holder, int position) {
            // Emotion styles have one image per emotion, the others one per moon phase.
            int count = theme.isEmotion() ? EmotionAssets.suffixes.length : theme.resIds.length;
            // Set on every bind, so a cell gets the same inset whichever recycled holder shows it.
            holder.binding.firstImage.setPadding(padding, padding, padding, padding);
            // The image cycles through the style's set. With eight images, position 9 shows image
            // 1 while its label reads 10.
            theme.loadSequenceImage(holder.binding.firstImage, position % count);
            // Labels are day numbers counted from 1, so they run from 1 to 14.
            holder.binding.titleText.setText(String.valueOf(position + 1));
        }

        @Override
        public int getItemCount() {
            // Fixed at two weeks, which fills exactly two rows of the fragment's seven-column
            // grid.
            return 14;
        }
    }

    /**
     * Built once in onCreate and kept for the fragment's life, so a recreated view reuses it.
     */
    private EmotionAssets theme;
    /**
     * Assigned in onCreateView and relabelled in onResume, which runs after the view exists.
     */
    private Button applyButton;
    /**
     * The host activity, held only between onAttach and onDetach.
     */
    private OnThemeEventListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that doesn't implement the interface fails here at attach time, before any tap
        // could need the listener.
        if (context instanceof OnThemeEventListener) {
            listener = (OnThemeEventListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnThemeEventListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, so whoever
        // creates this screen must pass a Bundle carrying theme_name.
        theme = new EmotionAssets(requireArguments().getString("theme_name"), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moon_sample, container, false);
        LunaDiary.setupRootView(view);
        RecyclerView list = view.findViewById(R.id.moon_sample_list);
        // Seven columns, so each row is one week.
        list.setLayoutManager(new GridLayoutManager(getContext(), 7));
        list.setAdapter(new MoonSampleAdapter(getContext(), theme));
        applyButton = view.findViewById(R.id.moon_sample_apply);
        // The tap goes through applyTheme, which checks the lock at tap time instead of trusting
        // the button's label.
        applyButton.setOnClickListener(v -> applyTheme());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on return from the premium shop.
        applyButton.setText(theme.isUnlocked(getContext()) ? R.string.theme_set_theme : R.string.btn_purchase);
    }

    void applyTheme() {
        Context context = requireContext();
        if (!theme.isUnlocked(context)) {
            // While locked nothing is saved; on the way back from the shop, onResume relabels the
            // button.
            listener.onShopAction();
            return;
        }
        // The key is saved before the widget refresh, so the widgets that draw moon_theme pick up
        // the new style.
        PrefHelper.setStringPref(context, "moon_theme", theme.imageTypeKey);
        AppUtils.updateAllWidgets(context);
        Toast.makeText(context, R.string.theme_changed, Toast.LENGTH_SHORT).show();
        listener.closeCurrentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment leaves its activity.
        listener = null;
    }
}
