/*
 * Lists the fonts offered for the current language (English, Korean or Japanese), shows a preview
 * sentence in the saved font, and saves a new font when a row is tapped. Each FontItem gets the
 * saved font path so it can mark itself selected. A tap saves the item through
 * FontManager.setFont, reloads the typeface for the preview and moves the check mark with
 * setSelection. Done logs the chosen font, starts LunaActivity when the screen was opened for
 * initial setup, and returns RESULT_OK. For any other language the list is empty.
 */
package com.quaretec.lunadiary.settings.activity;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quaretec.lunadiary.home.LunaActivity;

import databinding.FontItemBinding;
import databinding.FontSettingsBinding;
import app.prefs.AnalyticsHelper;
import app.prefs.FontItem;
import app.prefs.FontManager;
import app.prefs.PrefHelper;

import java.util.ArrayList;

public class FontSettingsActivity extends AppCompatActivity {
    /**
     * Holds a raw list that is cast to FontItem when it is read.
     */
    class FontListAdapter extends RecyclerView.Adapter {
        final private ArrayList items;

        class FontViewHolder extends RecyclerView.ViewHolder {
            FontItemBinding binding;

            public FontViewHolder(FontItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.fontName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick();
                    }
                });
            }

            /**
             * getAdapterPosition can be -1 while the layout is changing; getItem then returns null
             * and the tap is ignored.
             */
            void onItemClick() {
                int position = getAdapterPosition();
                FontItem item = getItem(position);
                if (item == null) {
                    return;
                }

                FontManager.setFont(FontSettingsActivity.this, item);

                Typeface tf = FontManager.loadSavedTypeface(FontSettingsActivity.this);
                getBinding(FontSettingsActivity.this).previewText.setTypeface(tf);

                // The preview is 4 sp larger than the font's own size: if getFontSizeForName
                // returns 14, the preview uses 18 sp.
                int fontSize = FontManager.getFontSizeForName(item.getFontName()) + 4;
                getBinding(FontSettingsActivity.this).previewText.setTextSize(COMPLEX_UNIT_SP, fontSize);

                // Fall back to the default font when the chosen one could not be loaded
                if (tf == null && !"default".equals(item.getFontName())) {
                    setSelection("default");
                } else {
                    setSelection(item.getFontName());
                }
            }
        }

        public FontListAdapter(ArrayList items) {
            this.items = items;
        }

        /**
         * Returns null for negative positions or positions past the end, instead of throwing.
         */
        public FontItem getItem(int position) {
            if (position < 0 || items.size() <= position) {
                return null;
            }
            return (FontItem) items.get(position);
        }

        /**
         * Called from onBindViewHolder. The check icon is hidden with GONE for unselected rows.
         */
        public void bindViewHolder(FontViewHolder holder, int position) {
            FontItem item = getItem(position);
            if (item == null) {
                return;
            }
            holder.binding.fontName.setText(item.getLabel());
            holder.binding.checkIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            FontItemBinding binding = FontItemBinding.inflate(
                    LayoutInflater.from(viewGroup.getContext()),
                    viewGroup, false
            );

            return new FontViewHolder(binding);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((FontViewHolder) holder, position);
        }

        /**
         * Selects every item whose font name equals fontName and clears the rest. It then redraws
         * all rows, because the previously checked row can be anywhere.
         */
        private void setSelection(String fontName) {
            for (FontItem item : (ArrayList<FontItem>) items) {
                item.setSelected(fontName.equals(item.getFontName()));
            }
            notifyDataSetChanged();
        }
    }

    private FontSettingsBinding binding;
    private boolean initialSetting = false;
    private FirebaseAnalytics analytics;

    /**
     * Gives the inner view holder access to the activity's binding.
     */
    static FontSettingsBinding getBinding(FontSettingsActivity activity) {
        return activity.binding;
    }

    private void setupFontList() {
        // A missing or empty preference is saved as "default", so later reads that fall back to
        // "default" agree with it.
        String fontPath = PrefHelper.getStringPref(this, "font", "");
        if (fontPath == null || fontPath.isEmpty()) {
            PrefHelper.setStringPref(this, "font", "default");
            fontPath = "default";
        }
        // The title text is replaced only for English and Japanese; Korean keeps the layout's
        // text.
        ArrayList fontList = new ArrayList();
        if (FontManager.isEnglish()) {
            binding.titleText.setText("Select a font");
            fontList.add(new FontItem("Default", "default", fontPath));
            fontList.add(new FontItem("Malam", "malam.ttf", fontPath));
            fontList.add(new FontItem("Rajdhani", "rajdhani_sb.ttf", fontPath));
            fontList.add(new FontItem("Bad script", "badscript.ttf", fontPath));
            fontList.add(new FontItem("Patrik hand", "patrichand.ttf", fontPath));
            fontList.add(new FontItem("Misaeng(Original font)", "gs://font-storage.example/font/misaeng.ttf", fontPath));
        } else if (FontManager.isKorean()) {
            fontList.add(new FontItem("기본 폰트", "default", fontPath));
            fontList.add(new FontItem("나눔바른펜", "gs://font-storage.example/font/nanumpen.ttf", fontPath));
            fontList.add(new FontItem("미생체", "gs://font-storage.example/font/misaeng.ttf", fontPath));
            fontList.add(new FontItem("KoPub 바탕체", "gs://font-storage.example/font/KoPub Batang Light.ttf", fontPath));
            fontList.add(new FontItem("나눔손글씨-김유이체", "gs://font-storage.example/font/nanumson_kimyui.ttf", fontPath));
        } else if (FontManager.isJapanese()) {
            binding.titleText.setText("フォントを\n選択してください");
            fontList.add(new FontItem("デフォルト", "default", fontPath));
            fontList.add(new FontItem("Kosugi maru", "gs://font-storage.example/font/KosugiMaru-Regular.ttf", fontPath));
            fontList.add(new FontItem("Noto Serif JP", "gs://font-storage.example/font/NotoSerifJP-Medium.otf", fontPath));
        }

        FontListAdapter adapter = new FontListAdapter(fontList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.fontList.setLayoutManager(new LinearLayoutManager(this));
        binding.fontList.setAdapter(adapter);

        String previewDefault = getString(2131951882);
        // Strips newlines and wraps the text in double quotes, so a resource "a\nb" is shown as
        // "ab" in quotes.
        previewDefault = "\"" + previewDefault.replace("\n", "") + "\"";
        binding.previewText.setText(previewDefault);
        // Read again after the value was set to "default" above.
        fontPath = PrefHelper.getStringPref(this, "font", "default");
        Typeface preview = FontManager.loadTypeface(this, fontPath);
        binding.previewText.setTypeface(preview);
        // Uses the same +4 sp offset as a row tap, so the preview size does not jump on the first
        // selection.
        int fontSize = FontManager.getCurrentFontSize(this) + 4;
        binding.previewText.setTextSize(COMPLEX_UNIT_SP, fontSize);

        binding.doneButton.setOnClickListener(view -> onDoneClicked());
    }

    private void trackFontSelection() {
        String fontName = PrefHelper.getStringPref(this, "font", "default");
        AnalyticsHelper.logEvent(analytics, "selection_font", fontName);
    }

    /**
     * Logs analytics before finishing. During initial setup it starts LunaActivity first, so the
     * user goes on into the app.
     */
    void onDoneClicked() {
        trackFontSelection();

        if (initialSetting) {
            startActivity(new Intent(this, LunaActivity.class));
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Back also returns RESULT_OK, but it skips the analytics event and the LunaActivity launch.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FontSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        analytics = FirebaseAnalytics.getInstance(this);

        Intent intent = getIntent();
        // A missing intent or a missing extra both leave initialSetting false.
        initialSetting = intent != null
                && intent.hasExtra("extra_is_initial_setting")
                && intent.getBooleanExtra("extra_is_initial_setting", false);

        setupFontList();
    }
}
