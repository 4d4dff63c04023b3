/*
 * Lets the user browse ornament themes in a horizontal list, preview the picked one, and either
 * apply it or go to purchase. Picking an entry calls applyTheme, which shows the ornament's name,
 * image and, from Android 9, a tinted card shadow, then styles the button through updateButtons.
 * The button applies the theme only when isThemeAvailable allows it, saving ornament_theme and
 * notifying the host; otherwise it asks the host to open the shop. The host activity must
 * implement OnThemeEventListener or attaching throws.
 */
package com.quaretec.lunadiary.theme.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.R;

import app.ui.binding.FragmentOrnamentSelectionBinding;
import app.emoji.Ornament;
import app.diary.ImageLoader;
import app.prefs.PrefHelper;
import theme.OnThemeEventListener;
import theme.OrnamentListAdapter;

import java.util.List;

public class OrnamentSelectionFragment extends Fragment {

    private FragmentOrnamentSelectionBinding binding;
    /**
     * All ornament types, fetched once when the fragment is constructed and handed to the list
     * adapter.
     */
    private final List themes = Ornament.OrnamentTypes.allTypes();
    /**
     * Ornament currently previewed; starts from the stored ornament_theme (default "moon") and
     * changes on each pick without being saved.
     */
    private String selectedTheme;
    /**
     * Premium state, refreshed in onStart; a purchase made elsewhere takes effect on the next pick
     * or apply.
     */
    private boolean isUnlocked = false;

    private OnThemeEventListener listener;

    public static OrnamentSelectionFragment newInstance() {
        OrnamentSelectionFragment fragment = new OrnamentSelectionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentOrnamentSelectionBinding.inflate(inflater, container, false);
        setupThemeList();
        binding.applyButton.setOnClickListener(this::onApplyClick);
        selectedTheme = PrefHelper.getStringPref(getContext(), "ornament_theme", "moon");
        // Previews the stored theme right away, so the card and button match the saved choice when
        // the view appears.
        applyTheme(selectedTheme);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        isUnlocked = PrefHelper.hasPremium(getContext());
    }

    private void applyTheme(String theme) {
        Ornament o = new Ornament(theme);

        binding.nameText.setText(o.getNameResId(getContext()));
        (new ImageLoader()).load(binding.ornamentImage, o.topImagePath(), binding.loadingView);

        // The outline shadow color setters exist only from API 28, so older devices keep the
        // default shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int tintColorId = o.getTintColor(getContext());

            // Tint the shadow with the ornament color
            binding.ornamentCard.setOutlineAmbientShadowColor(tintColorId);
            binding.ornamentCard.setOutlineSpotShadowColor(tintColorId);
        }
        updateButtons(o);
    }

    private boolean isThemeAvailable(Ornament ornament) {
        // Moon ornaments stay usable without premium; every other ornament needs isUnlocked.
        return isUnlocked || ornament.isMoon();
    }

    private void updateButtons(Ornament ornament) {
        // Disable state animation
        binding.applyButton.setStateListAnimator(null);
        // Available themes get the primary set-theme button; locked ones turn it into a purchase
        // button and show the premium label and lock icon.
        if (isThemeAvailable(ornament)) {
            binding.applyButton.setBackgroundResource(R.drawable.btn_primary);
            binding.applyButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            binding.applyButton.setText(R.string.theme_set_theme);
            binding.premiumLabel.setVisibility(View.GONE);
            binding.lockIcon.setVisibility(View.GONE);
        } else {
            binding.applyButton.setBackgroundResource(R.drawable.btn_secondary);
            binding.applyButton.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            binding.applyButton.setText(R.string.btn_purchase);
            binding.premiumLabel.setVisibility(View.VISIBLE);
            binding.lockIcon.setVisibility(View.VISIBLE);
        }
    }

    private void setupThemeList() {
        OrnamentListAdapter adapter = new OrnamentListAdapter(themes, this::onThemeSelected);
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        binding.ornamentList.setLayoutManager(lm);
        binding.ornamentList.setAdapter(adapter);
    }

    private void onApplyClick(View view) {
        applySelectedTheme();
    }

    private void onThemeSelected(String theme) {
        selectedTheme = theme;
        applyTheme(theme);
    }

    private void applySelectedTheme() {
        // Save the selected ornament theme to prefs
        if (isThemeAvailable(new Ornament(selectedTheme))) {
            // Saves only after availability is rechecked with the current isUnlocked value; the
            // toast and host callback are skipped once the host has detached.
            PrefHelper.setStringPref(getContext(), "ornament_theme", selectedTheme);
            if (listener != null) {
                Toast.makeText(getContext(), R.string.theme_changed, Toast.LENGTH_SHORT).show();
                listener.onThemeChanged(false);
            }
        } else {
            // Purchase
            if (listener != null) listener.onShopAction();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws RuntimeException at attach time when the host lacks OnThemeEventListener, rather
        // than failing later on a button tap.
        if (context instanceof OnThemeEventListener) {
            listener = (OnThemeEventListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnThemeEventListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no callback reaches a host that has gone.
        listener = null;
    }
}
