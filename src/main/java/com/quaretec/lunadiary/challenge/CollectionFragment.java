/*
 * Shows a five-column grid of the stored month challenge cards with their count and average
 * progress, and opens a detail overlay for a tapped card. onCreateView opens the Realm instance
 * that loadCards queries, then fills the grid and styles the overlay text. A tap reported by
 * MonthCardAdapter calls bindCardDetails, which fills the overlay and loads the card image from
 * Firebase Storage through Glide. The overlay is closed by the action button or by back, through a
 * callback registered only between onResume and onPause. onDestroyView closes the Realm, drops the
 * adapter's listener and releases the binding.
 */
package com.quaretec.lunadiary.challenge;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.quaretec.lunadiary.R;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import app.prefs.FontManager;
import app.prefs.PrefHelper;

import app.history.ui.CachedBitmapLoaderFactory;

import app.diary.AppUtils;
import app.diary.DatabaseHelper;
import app.diary.ImageLoader;

import app.ui.binding.DashboardBinding;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.exceptions.RealmException;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class CollectionFragment extends Fragment {
    public static String TAG = "CollectionFragment";
    private DashboardBinding binding;
    private OnBackPressedCallback backCallback;
    private Realm realm;

    public static CollectionFragment newInstance() {
        return new CollectionFragment();
    }

    private void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.listView.setLayoutManager(layoutManager);
        RealmList<MonthCard> cards = loadCards();

        // With no cards, or after a query error, no adapter is set and the two statistics keep
        // what the layout gives them; averageProgress also needs this guard because it divides by
        // the card count.
        if (cards.isEmpty()) return;

        MonthCardAdapter adapter = new MonthCardAdapter(cards);
        adapter.setListener(new MonthCardAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(MonthCard card) {
                // Shows the detail overlay, which hideOverlay and the back callback hide again,
                // then fills it for the tapped card.
                binding.bodyLayout.setVisibility(View.VISIBLE);
                binding.middleIcon.setClipToOutline(true);
                bindCardDetails(card);
            }
        });
        binding.listView.setAdapter(adapter);

        // show challenge statistics
        binding.statusText7.setText(String.valueOf(cards.size()));
        int percentage = averageProgress(cards);
        // Shown as a bare number, without the percent sign the detail overlay adds.
        binding.statusText4.setText(String.valueOf(percentage));
    }

    private void setupTextStyles() {
        // The same saved typeface and size are applied to the three overlay texts.
        Typeface calendar = FontManager.loadSavedTypeface(getContext());
        binding.statusText5.setTypeface(calendar);
        binding.statusText8.setTypeface(calendar);
        binding.statusText6.setTypeface(calendar,Typeface.BOLD);

        // apply the saved font size
        int selectedSize = FontManager.getCurrentFontSize(getContext());
        binding.statusText8.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedSize);
        binding.statusText5.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedSize);
        // statusText6 gets six sp more than the others, e.g. a saved size of 14 gives 20.
        binding.statusText6.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedSize + 6); // bold

        // The action button closes the detail overlay.
        binding.actionButton.setOnClickListener(view -> hideOverlay(view));
    }

    /**
     * Averages count * 100 / 5 over all cards, e.g. counts 2 and 4 give (40 + 80) / 2 = 60. The caller
     * must pass a non-empty list.
     */
    private int averageProgress(RealmList<MonthCard> cards) {
        float average = 0;
        for (MonthCard card : cards) {
            // count * 100 / 5 equals count * 20 exactly, so nothing is truncated; a count of 6
            // gives 120, so the average can exceed 100.
            average += (card.getCount() * 100 / 5);
        }

        return (int) (average / cards.size());
    }

    private RealmList<MonthCard> loadCards() {
        // Results are copied into a standalone list for the adapter; the elements are still live
        // Realm objects that become invalid once realm is closed in onDestroyView, and
        // MonthCardAdapter.bindCard skips any that are no longer valid.
        RealmList<MonthCard> cards = new RealmList<>();
        try {
            // Every record is returned except one whose month key is exactly "2023_1".
            cards.addAll(realm.where(MonthCard.class).notEqualTo("month", "2023_1").findAll());
        } catch (RealmException realme) {
            // On failure the list stays empty, so setupRecyclerView shows nothing.
            Toast.makeText(getContext(), R.string.database_error, Toast.LENGTH_LONG).show();
        }
        return cards;
    }

    private void hideOverlay(View view) {
        binding.bodyLayout.setVisibility(View.GONE);
    }

    private void bindCardDetails(final MonthCard card) {
        // Glide.with and the preference calls need a context, so a detached fragment skips
        // binding.
        if (getActivity() == null || !isAdded()) return;

        // Progress is counted out of five: a count of 3 gives 60, and 5 or more reaches 100 and
        // takes the completed branch.
        int percentage = card.getCount() * 100 / 5;
        if (percentage >= 100) {
            binding.progressBar.setVisibility(View.GONE);
            binding.statusText9.setVisibility(View.GONE);
            String cardTitle = card.getTitle();
            // Whether this card's cover has been chosen is a boolean preference keyed by the card
            // title, defaulting to false.
            boolean choosed = PrefHelper.getBooleanPref(getContext(), cardTitle, false);
            if (!choosed) {
                binding.headerText.setVisibility(View.VISIBLE);
                // Tapping the header stores the choice; the header stays visible until the next
                // bindCardDetails call reads the new value.
                binding.headerText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getContext(), R.string.cover_selected, Toast.LENGTH_SHORT).show();
                        PrefHelper.setBooleanPref(getContext(), card.getTitle(), true);
                    }
                });
            } else {
                binding.headerText.setVisibility(View.GONE);
            }
        } else {
            binding.headerText.setVisibility(View.GONE);
            binding.statusText9.setVisibility(View.VISIBLE);
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.progressBar.setProgress(percentage);
            binding.progressBar.setMax(100.f);
        }

        // A month key such as "2023_05" is shown as "2023.05".
        binding.statusText2.setText(card.getLabel().replace("_", "."));
        binding.statusText1.setText("" + percentage + "%");

        ViewCompat.setElevation(binding.middleIcon, AppUtils.dpToPx(getContext(), 6.0f));
        // The shadow color setters exist only from API 28, so older devices keep the default
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            binding.middleIcon.setOutlineAmbientShadowColor(ContextCompat.getColor(getContext(), R.color.grey1));
            binding.middleIcon.setOutlineSpotShadowColor(ContextCompat.getColor(getContext(), R.color.grey1));
        }

        // getImagePath caps the count at five, so every completed card loads image 5.
        StorageReference reference = FirebaseStorage.getInstance().getReference(card.getImagePath());
        Glide.with(getContext())
                .load(reference)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.with(new CachedBitmapLoaderFactory(1000)))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        // Once the image is ready, a background is set behind it and clipping to
                        // the outline is applied again.
                        binding.middleIcon.setBackgroundResource(R.drawable.background_art);
                        binding.middleIcon.setClipToOutline(true);
                        // Returning false lets Glide still put the drawable into middleIcon.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        // Returning false leaves failure handling to Glide; nothing here changes
                        // middleIcon.
                        return false;
                    }
                }).into(binding.middleIcon);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DashboardBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        // Must run before setupRecyclerView, whose query in loadCards uses this instance.
        realm = DatabaseHelper.getRealm(getContext());

        ImageLoader.load(binding.topIcon, "challenge/collection/atelier_background.png");
        ImageLoader.load(binding.footerIcon, "challenge/collection/atelier_rope.png");
        ImageLoader.load(binding.bottomIcon, "challenge/collection/atelier_girl.png");

        // load user's collection of challenges
        setupRecyclerView();
        setupTextStyles();

        // Created here but registered in onResume, so it is active only while the fragment is
        // resumed.
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // close the card detail first, otherwise let the activity handle back
                if (binding.bodyLayout.getVisibility() == View.VISIBLE) {
                    binding.bodyLayout.setVisibility(View.GONE);
                } else {
                    // Disabling first keeps the dispatcher from sending this back press to this
                    // callback again, so the activity's own handling runs.
                    setEnabled(false);
                    requireActivity().onBackPressed();
                }
            }
        };

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closing the Realm invalidates the cards the adapter still holds.
        if (realm != null) {
            if (!realm.isClosed()) {
                realm.close();
            }
            realm = null;
        }

        MonthCardAdapter adapter = (MonthCardAdapter) binding.listView.getAdapter();
        if (adapter != null) {
            // Dropping the listener keeps a late click from reaching this fragment after its
            // binding is released.
            adapter.clearListener();
        }

        // The binding must not be used again until the next onCreateView.
        binding = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (backCallback != null) {
            // Removed here and added again in onResume, so the callback is registered only while
            // resumed and not twice.
            backCallback.remove();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (backCallback != null) {
            requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
        }
    }
}
