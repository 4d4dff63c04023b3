/*
 * Presents a font list chosen by locale, with a preview sentence. onCreate makes sure the font
 * preference is set, builds FontItem entries for English, Korean or Japanese, and styles the
 * preview from the stored font and text size. Tapping a row saves the font through FontHelper,
 * restyles the preview and moves the check mark. The done action logs the stored font, then opens
 * the main activity during first-run setup or else just closes.
 */
package com.quaretec.lunadiary.activity.settings;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.activity.LunaActivity;
import com.quaretec.lunadiary.model.FontItem;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import util.AppPreferences;
import util.FontHelper;

public class FontSettingsActivity extends AppCompatActivity {

  @BindView
  RecyclerView mFontListView;

  @BindView
  TextView mSentenceText;

  @BindView
  TextView mTitleText;

  private FirebaseAnalytics analytics;
  /**
   * True only when the starting intent carries extra_is_initial_setting set to true; decides
   * whether leaving opens the main activity.
   */
  private boolean isInitialSetting = false;

  /**
   * Reads the font from preferences rather than from the adapter, so the event reports the stored
   * value at tap time, with "default" as the fallback.
   */
  private void logFontSelection() {
    if (analytics != null) {
      String font = AppPreferences.getString(this, "font", "default");
      Bundle bundle = new Bundle();
      bundle.putString("font", font);
      analytics.logEvent("select_content", bundle);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.settings_font);
    ButterKnife.bind(this);
    analytics = FirebaseAnalytics.getInstance(this);

    // A missing or empty font preference is written back as "default", so later reads that use
    // other fallbacks see the same value.
    String currentFont = AppPreferences.getString(this, "font", "");
    if (currentFont == null || currentFont.isEmpty()) {
      AppPreferences.putString(this, "font","default");
      currentFont = "default";
    }
    Intent intent = getIntent();
    isInitialSetting = intent != null && intent.hasExtra("extra_is_initial_setting")
      && intent.getBooleanExtra("extra_is_initial_setting",false);

    // Every item receives the current font value. When none of the three locale checks matches,
    // the list stays empty. English and Japanese replace the title text, while Korean keeps the
    // layout's title.
    ArrayList<FontItem> fontList = new ArrayList<>();
    if(FontHelper.isEnglish()) {
      mTitleText.setText("Select a font");
      fontList.add(new FontItem("Default", "default", currentFont));
      fontList.add(new FontItem("Malam", "malam.ttf", currentFont));
      fontList.add(new FontItem("Rajdhani", "rajdhani_sb.ttf", currentFont));
      fontList.add(new FontItem("Bad script", "badscript.ttf", currentFont));
      fontList.add(new FontItem("Patrik hand", "patrichand.ttf", currentFont));

      fontList.add(new FontItem("Misaeng(Original font)", "gs://storage.example/font/misaeng.ttf", currentFont));
    }
    else if(FontHelper.isKorean()) {
      fontList.add(new FontItem("기본 폰트", "default", currentFont));
      fontList.add(new FontItem("나눔바른펜", "gs://storage.example/font/nanumpen.ttf", currentFont));
      fontList.add(new FontItem("미생체", "gs://storage.example/font/misaeng.ttf", currentFont));
      fontList.add(new FontItem("KoPub 바탕체", "gs://storage.example/font/KoPub Batang Light.ttf", currentFont));
      fontList.add(new FontItem("나눔손글씨-김유이체", "gs://storage.example/font/nanumson_kimyui.ttf", currentFont));
    }
    else if(FontHelper.isJapanese()) {
      mTitleText.setText("フォントを\n選択してください");
      fontList.add(new FontItem("デフォルト", "default", currentFont));
      fontList.add(new FontItem("Kosugi maru", "gs://storage.example/font/KosugiMaru-Regular.ttf", currentFont));
      fontList.add(new FontItem("Noto Serif JP", "gs://storage.example/font/NotoSerifJP-Medium.otf", currentFont));
    }
    FontAdapter adapter = new FontAdapter(fontList);
    RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
    ((LinearLayoutManager) manager).E2(LinearLayoutManager.VERTICAL);
    mFontListView.setLayoutManager(new LinearLayoutManager(this));
    mFontListView.setAdapter(adapter);
    // Newlines are stripped from the sample sentence and the result is wrapped in double quotes.
    mSentenceText.setText("\"" + getString(R.string.font_sentence).replace("\n", "") + "\"");
    String fontType = AppPreferences.getString(this, "font", "default");
    mSentenceText.setTypeface(FontHelper.getTypeface(this, fontType));
    // The preview size is the current text size plus 4 sp, e.g. 16 becomes 20.
    int defaultSize = FontHelper.getCurrentTextSize(this);
    mSentenceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (defaultSize + 4));
  }

  /**
   * Bound to the done action. During first-run setup the main activity is started before this
   * screen finishes.
   */
  @OnClick
  void openNextActivity() {
    logFontSelection();
    if(isInitialSetting) {
      Intent intent = new Intent(this, LunaActivity.class);
      startActivity(intent);
    }
    finish();
  }

  /**
   * Inner adapter over the list built in onCreate; being inner lets row clicks restyle the
   * activity's preview sentence.
   */
  class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {
    private final ArrayList<FontItem> fonts;

    public FontAdapter(ArrayList<FontItem> fonts) {
      this.fonts = fonts;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
      @BindView
      TextView mFontText;

      @BindView
      AppCompatImageView mCheckView;

      public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }

      @OnClick
      void setFont() {
        // getAdapterPosition returns NO_POSITION when the row has no current adapter position;
        // such taps are ignored.
        int index = getAdapterPosition();
        FontItem item = index == RecyclerView.NO_POSITION ? null : FontAdapter.this.getItem(index);
        if (item != null) {
          FontHelper.saveFont(FontSettingsActivity.this, item);
          // The typeface is read back from FontHelper after saving, so the preview shows what
          // actually loaded. Its size comes from the item's file plus 4 sp.
          Typeface typeface = FontHelper.getCurrentTypeface(FontSettingsActivity.this);
          mSentenceText.setTypeface(typeface);
          int defaultSize = FontHelper.getTextSize(item.getFile());
          mSentenceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (defaultSize + 4));
          // fall back to the default font when the chosen one could not be loaded
          if(typeface == null && !"default".equals(item.getFile())) {
            markSelected("default");
          } else {
            markSelected(item.getFile());
          }
        }
      }
    }

    /**
     * Marks every item whose file equals selected and clears all the others, then redraws the
     * whole list so onBindViewHolder refreshes each row's check mark.
     */
    private void markSelected(String selected) {
      for (FontItem menu : fonts) {
        menu.setSelected(selected.equals(menu.getFile()));
      }
      FontAdapter.this.notifyDataSetChanged();
    }

    public FontItem getItem(int index) {
      return fonts.get(index);
    }

    @Override
    public int getItemCount() {
      // A null list yields zero rows.
      return fonts != null ? fonts.size() : 0;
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
    public void onBindViewHolder(ViewHolder holder, int position) {
      FontItem item = getItem(position);
      if (item != null) {
        holder.mFontText.setText(item.getName());
        // Unselected rows use GONE rather than INVISIBLE, so the check mark takes no space.
        holder.mCheckView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
      }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_font_item, parent, false));
    }
  }
}
