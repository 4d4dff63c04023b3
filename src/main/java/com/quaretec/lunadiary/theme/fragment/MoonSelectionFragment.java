/*
 * Builds a theme settings screen: a grid previewing the current moon theme's images, three
 * tappable theme galleries, and a hidden bottom sheet whose switches and column picker change how
 * the preview looks. setupViews reads the stored preferences once per view creation, fills every
 * list and only then wires the click listeners. Each switch writes its flag through saveFlag,
 * which rebinds the preview so MoonImageAdapter re-reads the day-number and header flags from
 * PrefHelper, while the column picker swaps the preview's layout manager instead. Tapping a
 * gallery entry passes its theme name to MoonSampleFragment. The view binding is only valid
 * between onCreateView and onDestroyView.
 */
package com.quaretec.lunadiary.theme.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;

import app.ui.binding.ItemThemeBinding;
import app.ui.binding.SettingsBinding;
import app.ui.binding.SingleImageBinding;
import app.ui.binding.TwoTextBinding;
import launcher.ContainerLauncher;
import app.diary.AppUtils;
import app.diary.ImageLoader;
import app.emotion.EmotionAssets;
import app.prefs.PrefHelper;
import theme.SpacingDecoration;

public class MoonSelectionFragment extends Fragment {
    /**
     * Preview grid adapter, kept in a field so saveFlag can refresh it after a switch changes a
     * flag.
     */
    private MoonImageAdapter adapter;

    /**
     * One gallery entry: a theme name plus either a fixed drawable id or -1, which tells
     * ThemeListAdapter to load the theme's picture from EmotionAssets instead.
     */
    private static class ThemeItem {
        int imageRes;
        String themeName;

        public ThemeItem(int imageRes, String themeName) {
            this.imageRes = imageRes;
            this.themeName = themeName;
        }

        /**
         * Marks the entry with -1 so its image is loaded from EmotionAssets at bind time rather
         * than set from a resource.
         */
        public ThemeItem(String themeName) {
            this.imageRes = -1;
            this.themeName = themeName;
        }
    }

    /**
     * Shows a fixed 14-cell grid of one theme's images, each optionally labelled with its day
     * number.
     */
    public static class MoonImageAdapter extends RecyclerView.Adapter<MoonImageAdapter.MoonImageViewHolder> {
        public static class MoonImageViewHolder extends RecyclerView.ViewHolder {
            TwoTextBinding binding;

            public MoonImageViewHolder(@NonNull TwoTextBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                this.binding.firstImage.setVisibility(View.VISIBLE);
                // Sets title visibility once at creation; bindImage applies the same flag again on
                // every bind, so a reused holder still reflects a flag changed since.
                this.binding.titleText.setVisibility(PrefHelper.getBooleanPref(this.binding.getRoot().getContext(), "moon_list_day_number", true) ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Always 14 entries however many images the theme supplies; getItemCount returns this
         * length.
         */
        private final int[] imageIds = new int[14];
        private int padding = 0;

        public MoonImageAdapter(int[] resourceIds, int padding) {
            fillImages(resourceIds);
            this.padding = padding;
        }

        // Repeats the given images until all 14 slots are filled
        private void fillImages(int[] resourceIds) {
            // resourceIds must hold at least one id, because an empty array makes the modulo below
            // divide by zero and throw ArithmeticException. With three ids, slots 0 to 13 get ids
            // 0,1,2,0,1,2 and so on, so slot 4 takes id 1.
            int resourcesPerItem = resourceIds.length;
            for (int i = 0; i < imageIds.length; i++) {
                imageIds[i] = resourceIds[i % resourcesPerItem];
            }
        }

        @NonNull
        @Override
        public MoonImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TwoTextBinding binding = TwoTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new MoonImageViewHolder(binding);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return imageIds.length;
        }

        @Override
        public void onBindViewHolder(@NonNull MoonImageViewHolder holder, int position) {
            bindImage(holder, position);
        }

        public void bindImage(MoonImageViewHolder holder, int position) {
            // Uses the holder's current adapter position rather than the position argument;
            // imageIds is only written in the constructor, so items never move and both agree.
            int index = holder.getBindingAdapterPosition();
            int imageId = imageIds[index];
            holder.binding.firstImage.setImageResource(imageId);
            // A padding of zero leaves the layout's own padding untouched instead of clearing it.
            if (padding != 0) {
                holder.binding.firstImage.setPadding(padding, padding, padding, padding);
            }

            if (PrefHelper.getBooleanPref(holder.binding.titleText.getContext(), "moon_list_day_number", true)) {
                // With the header flag on, slot index 2 is labelled "3"; with it off, the same
                // slot reads "7.3", the day number behind a fixed prefix.
                String dayString = (PrefHelper.getBooleanPref(holder.binding.titleText.getContext(), "moon_list_header", true) ? String.valueOf(index + 1) : "7." + (index + 1));
                holder.binding.titleText.setVisibility(View.VISIBLE);
                holder.binding.titleText.setText(dayString);
            } else {
                holder.binding.titleText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gallery of theme entries; it is an inner class because tapping an entry needs the fragment's
     * activity to launch the sample screen.
     */
    public class ThemeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds ThemeItem objects only; openSample and onBindViewHolder both cast each element
         * back.
         */
        private final ArrayList items = new ArrayList();
        /**
         * Theme name left undimmed in the single-image layout; every other entry gets a dark
         * overlay.
         */
        private String selectedKey = "emotion_moon";
        /**
         * When true, every row uses the ItemThemeBinding layout; false gives the single-image
         * layout.
         */
        private boolean showThumbnails = false;

        public class ThemeViewHolder extends RecyclerView.ViewHolder {
            ItemThemeBinding binding;

            public ThemeViewHolder(ItemThemeBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                this.binding.getRoot().setOnClickListener(this::onItemClick);
            }

            private void onItemClick(View view) {
                openSample(getBindingAdapterPosition());
            }
        }

        public class SampleViewHolder extends RecyclerView.ViewHolder {
            SingleImageBinding binding;

            public SampleViewHolder(SingleImageBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                this.binding.getRoot().setOnClickListener(this::onItemClick);
            }

            private void onItemClick(View view) {
                openSample(getBindingAdapterPosition());
            }
        }

        public ThemeListAdapter(ArrayList items, String selectedKey) {
            // Copies the caller's references into this adapter's own list, so later additions to
            // the passed list don't reach it.
            this.items.addAll(items);
            this.selectedKey = selectedKey;
        }

        public ThemeListAdapter(ArrayList items, String selectedKey, boolean showThumb) {
            this.items.addAll(items);
            this.selectedKey = selectedKey;
            this.showThumbnails = showThumb;
        }

        void openSample(int index) {
            // Rejects negative positions such as RecyclerView.NO_POSITION (-1), which a holder
            // reports while it is detached or waiting for layout.
            if (index > this.items.size() || index < 0) {
                return;
            }
            ThemeItem item = (ThemeItem) this.items.get(index);

            Bundle bundle = new Bundle();
            // The sample screen receives only the theme name, under the "theme_name" key.
            bundle.putString("theme_name", item.themeName);
            ContainerLauncher.launch(getActivity(), MoonSampleFragment.class, "MoonSampleFragment", bundle);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // One flag decides the layout for the whole adapter, so viewType is not consulted.
            if (showThumbnails) {
                ItemThemeBinding binding = ItemThemeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new ThemeViewHolder(binding);
            }

            SingleImageBinding binding = SingleImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new SampleViewHolder(binding);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int index = holder.getBindingAdapterPosition();
            ThemeItem item = (ThemeItem) this.items.get(index);
            // Returns early on a null entry; the lists built in this fragment contain none.
            if (item == null) return;

            // Default theme keys get a 6dp inset, every other theme 4dp, converted to pixels for
            // the current device by dpToPx.
            final int padding = AppUtils.dpToPx(holder.itemView.getContext(), EmotionAssets.isDefaultKey(item.themeName) ? 6 : 4);

            if (holder instanceof SampleViewHolder) {
                SampleViewHolder h = (SampleViewHolder) holder;
                h.binding.mainItemImageView.setPadding(padding, padding, padding, padding);

                // Entries built without a fixed drawable (imageRes -1) load their picture through
                // EmotionAssets; the others show their resource directly.
                if (item.imageRes == -1) {
                    EmotionAssets assets = new EmotionAssets(item.themeName, true);
                    assets.loadSequenceImage(h.binding.mainItemImageView, 4);
                } else {
                    h.binding.mainItemImageView.setImageResource(item.imageRes);
                }
                // Only the currently stored theme is shown at full brightness; others get a
                // translucent black filter drawn over the image.
                if (selectedKey.equals(item.themeName)) {
                    h.binding.mainItemImageView.setColorFilter(null);
                } else {
                    h.binding.mainItemImageView.setColorFilter(Color.parseColor("#80000000"), PorterDuff.Mode.SRC_ATOP);
                }
            } else if (holder instanceof ThemeViewHolder) {
                // The thumbnail layout passes the theme's list-thumbnail path and shimmerLayout to
                // ImageLoader and also draws the sequence image, with no selection dimming.
                ThemeViewHolder h = (ThemeViewHolder) holder;
                EmotionAssets assets = new EmotionAssets(item.themeName, true);
                ImageLoader.load(h.binding.thumbnailImage, assets.getThumbListPath(), h.binding.shimmerLayout);
                h.binding.image.setPadding(padding, padding, padding, padding);
                assets.loadSequenceImage(h.binding.image, 4);
            }
        }
    }

    /**
     * Null outside the view lifecycle; every handler below dereferences it.
     */
    private SettingsBinding binding;

    public static MoonSelectionFragment newInstance() {
        MoonSelectionFragment fragment = new MoonSelectionFragment();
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
        binding = SettingsBinding.inflate(inflater, container, false);
        // Runs before the root is returned, so every list and switch is populated when the view
        // first appears.
        setupViews();
        return binding.getRoot();
    }

    private void bindClickListeners() {
        // Set click listeners
        binding.swAppUpdates.setOnClickListener(this::onDayNumberClick);
        binding.swDarkMode.setOnClickListener(this::onThumbnailClick);
        binding.swStartUp.setOnClickListener(this::onHeaderClick);
        binding.clTwo.setOnClickListener(this::onSheetToggleClick);
    }

    private void setupViews() {
        // moon_list_header and moon_list_day_number default to true here, moon_list_thumbnail to
        // false.
        boolean showHeader = PrefHelper.getBooleanPref(this.getContext(), "moon_list_header", true);
        binding.clOne.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        binding.firstText.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        binding.swStartUp.setChecked(showHeader);
        binding.swAppUpdates.setChecked(PrefHelper.getBooleanPref(this.getContext(), "moon_list_day_number", true));
        binding.swDarkMode.setChecked(PrefHelper.getBooleanPref(this.getContext(), "moon_list_thumbnail", false));

        // Column count defaults to 7 and drives both the picker's starting value and the preview
        // grid's span.
        final int columns = PrefHelper.getIntPref(this.getContext(), "moon_column_count", 7);
        binding.seasonsPicker.setValue(columns);
        binding.seasonsPicker.setOnValueChangedListener(this::onColumnCountChanged);

        GridLayoutManager glm = new GridLayoutManager(this.getContext(), columns);
        binding.rvEpisodes.setLayoutManager(glm);
        // The stored moon theme (default emotion_moon) supplies both the preview images and the
        // key each gallery uses to mark its selected entry.
        String themeName = PrefHelper.getStringPref(getContext(), "moon_theme", "emotion_moon");
        EmotionAssets emotion = new EmotionAssets(themeName, true);
        // Default-type themes get a 4dp inset around each preview image; other themes get 0, which
        // bindImage treats as no override.
        adapter = new MoonImageAdapter(emotion.resIds, emotion.isDefaultType() ? AppUtils.dpToPx(getContext(), 4) : 0);
        binding.rvEpisodes.setAdapter(adapter);

        GridLayoutManager sglm3 = new GridLayoutManager(this.getContext(), 3);
        binding.rvGogle.setLayoutManager(sglm3);
        // The extra gallery is the only one built with thumbnails on, in 3 columns with 16dp
        // spacing between items.
        ThemeListAdapter extraAdapter = new ThemeListAdapter(getExtraMoonThemes(), themeName, true);
        binding.rvGogle.addItemDecoration(new SpacingDecoration(AppUtils.dpToPx(getContext(), 16)));
        binding.rvGogle.setAdapter(extraAdapter);
        // With no item animator, rebinds in this list appear without change animations.
        binding.rvGogle.setItemAnimator(null);

        GridLayoutManager sglm5 = new GridLayoutManager(this.getContext(), 5);
        binding.rvServers.setLayoutManager(sglm5);
        // The moon and emotion galleries use the single-image layout in 5 columns.
        ThemeListAdapter sadapter = new ThemeListAdapter(getMoonThemes(), themeName);
        binding.rvServers.setAdapter(sadapter);
        binding.rvServers.setItemAnimator(null);

        GridLayoutManager sglm5e = new GridLayoutManager(this.getContext(), 5);
        binding.rvSetting.setLayoutManager(sglm5e);
        ThemeListAdapter esadapter = new ThemeListAdapter(getEmotionThemes(), themeName);
        binding.rvSetting.setAdapter(esadapter);
        binding.rvSetting.setItemAnimator(null);

        // The settings sheet starts hidden; clicking clTwo toggles it through toggleSheet.
        BottomSheetBehavior.from(binding.clWrapper).setState(BottomSheetBehavior.STATE_HIDDEN);
        bindClickListeners();
    }

    private void onDayNumberClick(View view) {
        updateDayNumber((SwitchCompat) view);
    }

    private void onThumbnailClick(View view) {
        updateThumbnailVisibility((SwitchCompat) view);
    }

    private void onHeaderClick(View view) {
        updateHeaderVisibility((SwitchCompat) view);
    }

    private void onSheetToggleClick(View view) {
        toggleSheet();
    }

    /**
     * Stores the new count, then replaces the preview's GridLayoutManager with one of newVal
     * columns so the grid reflows at once.
     */
    private void onColumnCountChanged(NumberPicker numberPicker, int oldVal, int newVal) {
        PrefHelper.setIntPref(getContext(), "moon_column_count", newVal);
        GridLayoutManager glm = new GridLayoutManager(this.getContext(), newVal);
        binding.rvEpisodes.setLayoutManager(glm);
    }

    /**
     * Writes the flag, then rebinds every preview cell; bindImage reads the flags at bind time, so
     * without the refresh the grid keeps its old labels until its cells are rebound.
     */
    private void saveFlag(boolean check, String key) {
        PrefHelper.setBooleanPref(this.getContext(), key, check);
        adapter.notifyDataSetChanged();
    }

    /**
     * The first three entries load their picture from EmotionAssets; the rest show element 1 of an
     * EmotionAssets id array, so each of those arrays needs at least two ids.
     */
    private ArrayList<ThemeItem> getMoonThemes() {
        ArrayList<ThemeItem> moons = new ArrayList<>();
        moons.add(new ThemeItem("emotion_moon"));
        moons.add(new ThemeItem("emotion_loaf"));
        moons.add(new ThemeItem("emotion_bigeye"));
        moons.add(new ThemeItem(EmotionAssets.mermaidAltIds[1], "bed"));
        moons.add(new ThemeItem(EmotionAssets.classicAltIds[1], "classic_yellow"));
        moons.add(new ThemeItem(EmotionAssets.windowIds[1], "window"));
        moons.add(new ThemeItem(EmotionAssets.flowerIds[1], "flower_sefil"));
        return moons;
    }

    /**
     * Entries for the thumbnail gallery; each one loads its picture from EmotionAssets.
     */
    private ArrayList<ThemeItem> getExtraMoonThemes() {
        ArrayList<ThemeItem> moons = new ArrayList<>();
        moons.add(new ThemeItem("emotion_lastham"));
        moons.add(new ThemeItem("emotion_seacat"));
        moons.add(new ThemeItem("emotion_meka"));
        return moons;
    }

    /**
     * Emotion themes for the 5-column gallery; every entry uses imageRes -1, so each picture loads
     * from EmotionAssets.
     */
    private ArrayList<ThemeItem> getEmotionThemes() {
        ArrayList<ThemeItem> emotions = new ArrayList<>();
        emotions.add(new ThemeItem("emotion_pool"));
        emotions.add(new ThemeItem("emotion_rabbitdoll"));
        emotions.add(new ThemeItem("emotion_fruits"));
        emotions.add(new ThemeItem("emotion_dessert"));
        emotions.add(new ThemeItem("emotion_theater"));
        emotions.add(new ThemeItem("emotion_capsule"));
        emotions.add(new ThemeItem("emotion_sea"));
        emotions.add(new ThemeItem("emotion_dora"));
        emotions.add(new ThemeItem("emotion_planet"));
        emotions.add(new ThemeItem("emotion_mush"));
        emotions.add(new ThemeItem("emotion_cookie"));
        emotions.add(new ThemeItem("emotion_pizza"));
        emotions.add(new ThemeItem("emotion_mususbi"));
        emotions.add(new ThemeItem("emotion_cat"));
        emotions.add(new ThemeItem("emotion_ccat"));
        emotions.add(new ThemeItem("emotion_dog"));
        emotions.add(new ThemeItem("emotion_anifat"));
        emotions.add(new ThemeItem("emotion_anicup"));
        emotions.add(new ThemeItem("emotion_ham"));
        emotions.add(new ThemeItem("emotion_rodent"));
        emotions.add(new ThemeItem("emotion_rabbit"));
        emotions.add(new ThemeItem("emotion_bbear"));
        emotions.add(new ThemeItem("emotion_bear"));
        emotions.add(new ThemeItem("emotion_pixel"));
        emotions.add(new ThemeItem("emotion_retro"));
        emotions.add(new ThemeItem("emotion_rearm"));
        emotions.add(new ThemeItem("emotion_ccup"));
        emotions.add(new ThemeItem("emotion_xmas"));
        return emotions;
    }

    // Show/hide the settings bottom sheet
    void toggleSheet() {

        // Any state other than expanded, including hidden or collapsed, opens the sheet fully; the
        // icon shows icn_x while open and ic_menu once hidden again.
        if (BottomSheetBehavior.from(binding.clWrapper).getState() != BottomSheetBehavior.STATE_EXPANDED) {
            BottomSheetBehavior.from(binding.clWrapper).setState(BottomSheetBehavior.STATE_EXPANDED);
            binding.imgAppUpdates.setImageResource(R.drawable.icn_x);
        } else {
            BottomSheetBehavior.from(binding.clWrapper).setState(BottomSheetBehavior.STATE_HIDDEN);
            binding.imgAppUpdates.setImageResource(R.drawable.ic_menu);
        }
    }

    // Settings sheet - Show/Hide day number
    void updateDayNumber(SwitchCompat switchCompat) {
        boolean check = switchCompat.isChecked();
        // saveFlag refreshes the preview so the day labels appear or vanish immediately.
        saveFlag(check, "moon_list_day_number");
    }

    // Settings sheet - Show/Hide header
    void updateHeaderVisibility(SwitchCompat switchCompat) {
        boolean check = switchCompat.isChecked();
        // Hides the header views directly, and saveFlag also relabels the preview, so turning the
        // switch off turns "1" into "7.1".
        binding.clOne.setVisibility(check ? View.VISIBLE : View.GONE);
        binding.firstText.setVisibility(check ? View.VISIBLE : View.GONE);
        saveFlag(check, "moon_list_header");
    }

    // Settings sheet - Show/Hide thumbnails
    void updateThumbnailVisibility(SwitchCompat switchCompat) {
        boolean check = switchCompat.isChecked();
        // Stores the flag and refreshes the preview like the other switches; setupViews reads it
        // back for the switch state on the next view creation.
        saveFlag(check, "moon_list_thumbnail");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the view hierarchy be released while the fragment itself stays
        // alive.
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
