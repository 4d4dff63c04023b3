/*
 * Screen for choosing how diary list rows look. An upper list shows five style entries and checks
 * the stored one; a lower list previews three sample rows inflated with the layout for the stored
 * style. Tapping a style writes the "list_item_type" preference, refreshes the checks and rebuilds
 * the preview adapter, and that preference is the only state the two adapters share. The done
 * button logs the choice to Firebase Analytics and closes the screen, and the arrow button
 * collapses or expands the style list.
 */
package com.quaretec.lunadiary.settings.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaretec.lunadiary.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import app.emotion.EmotionAssets;
import app.history.ui.ListItem;
import app.prefs.FontManager;
import app.prefs.ListItemType;
import app.prefs.PrefHelper;

public class ListSettingActivity extends AppCompatActivity  {
    @BindView(R.id.list_type_recycler_view)
    RecyclerView mListTypeView;
    @BindView(R.id.note_list_recycler_view)
    RecyclerView mNoteListView;
    @BindView(R.id.toggle_type_button)
    ImageView mListTypeButton;

    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_setting);
        ButterKnife.bind(this);

        // getListTypes runs before setupExampleList, so an empty preference is set to the flat
        // default before the preview reads it.
        ListTypeAdapter adapter = new ListTypeAdapter(getListTypes());
        mListTypeView.setLayoutManager(new LinearLayoutManager(this));
        mListTypeView.setAdapter(adapter);

        analytics = FirebaseAnalytics.getInstance(this);

        setupExampleList();
    }

    private void setupExampleList() {
        // A fresh adapter makes RecyclerView create new holders, which re-read the preference and
        // inflate the matching layout.
        ListExampleAdapter adapter = new ListExampleAdapter(getExampleIds());
        mNoteListView.setLayoutManager(new LinearLayoutManager(this));
        mNoteListView.setAdapter(adapter);
    }

    /**
     * Three sample texts, which become preview rows 0 to 2.
     */
    private ArrayList<Integer> getExampleIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.string.today_example);
        ids.add(R.string.yesterday_example);
        ids.add(R.string.last_friday_example);
        return ids;
    }

    private ArrayList<ListItemType> getListTypes() {
        String selectedType = PrefHelper.getStringPref(this, "list_item_type", "");
        // A missing or empty value is replaced by the flat style, and that default is written back
        // to the preferences.
        if (selectedType == null || selectedType.isEmpty()) {
            PrefHelper.setStringPref(this, "list_item_type", "list_item_type_flat");
            selectedType = "list_item_type_flat";
        }

        ArrayList<ListItemType> items = new ArrayList<>();
        // Each entry receives its title resource together with the stored key.
        items.add(new ListItemType(R.string.list_item_type_card, selectedType));
        items.add(new ListItemType(R.string.list_item_type_flat_card, selectedType));
        items.add(new ListItemType(R.string.list_item_type_small_card, selectedType));
        items.add(new ListItemType(R.string.list_item_type_flat, selectedType));
        items.add(new ListItemType(R.string.list_item_type_flat_long, selectedType));

        return items;
    }

    /**
     * Sends the stored style key as a SELECT_CONTENT event; it does nothing if analytics was never
     * set up.
     */
    private void logSelectedListType() {
        if (analytics == null) return;

        String listMode = PrefHelper.getStringPref(this, "list_item_type", "");

        Bundle bundle = new Bundle();
        bundle.putString("list_item_type", listMode);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @OnClick
    void openNextActivity() {
        logSelectedListType();
        finish();
    }

    class ListExampleAdapter extends RecyclerView.Adapter<ListExampleAdapter.ViewHolder> {
        private final ArrayList<Integer> items;
        /**
         * Captured when holders are created and read in onBindViewHolder to decide whether the
         * photo views apply.
         */
        private String listType;

        public ListExampleAdapter(ArrayList<Integer> items) {
            this.items = items;
        }

        public int getItemValue(int position) {
            return items.get(position).intValue();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The flat_long default applies only if the preference is absent; getListTypes
            // normally stores the flat default first.
            listType = PrefHelper.getStringPref(ListSettingActivity.this, "list_item_type", "list_item_type_flat_long");

            View listItem = LayoutInflater.from(parent.getContext()).inflate(ListItem.layoutFor(listType, false), parent, false);
            return new ViewHolder(listItem);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            int id = getItemValue(position);
            // Resource ids are positive, so a non-positive id leaves the row unbound.
            if (id > 0) {
                String value = getString(id);
                holder.contentText.setText(value);
                // Rows 0, 1 and 2 take icons 4, 3 and 2, so classicIds needs at least five
                // entries.
                holder.moonImage.setImageResource(EmotionAssets.classicIds[4 - position]);

                // Fixed sample date and weekday, the same for every preview row.
                holder.dateText.setText("2.25");
                holder.dayText.setText("MON");

                // Only the flat_long preview shows the photo views; they start hidden.
                if ("list_item_type_flat_long".equals(listType)) {
                    holder.imageFrame.setVisibility(View.VISIBLE);
                    holder.imageView.setImageResource(R.drawable.bg_icon_photo);
                    holder.imageView.setBackgroundResource(R.drawable.bg_corner_round_gray);
                    holder.imageView.setClipToOutline(true);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items != null ? items.size() : 0;
        }

        @Override
        public long getItemId(int i) {
            return super.getItemId(i);
        }

        @Override
        public int getItemViewType(int i) {
            return super.getItemViewType(i);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.content_text)
            TextView contentText;
            @BindView(R.id.date)
            TextView dateText;
            @BindView(R.id.day)
            TextView dayText;
            @BindView(R.id.moon_phase)
            ImageView moonImage;
            @BindView(R.id.photo_frame)
            ConstraintLayout imageFrame;
            @BindView(R.id.photo_image)
            ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // Supported languages get the saved typeface and size; the rest fall back to 14sp
                // in the default typeface.
                if (FontManager.isSupportedLanguage()) {
                    Typeface typeface = FontManager.loadSavedTypeface(ListSettingActivity.this);
                    contentText.setTypeface(typeface);
                    int size = FontManager.getCurrentFontSize(ListSettingActivity.this);
                    contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                } else {
                    contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }
        }
    }

    class ListTypeAdapter extends RecyclerView.Adapter<ListTypeAdapter.ViewHolder>  {
        private final ArrayList<ListItemType> types;

        public ListTypeAdapter(ArrayList<ListItemType> types) {
            this.types = types;
        }

        /**
         * Compares title resource ids, marks exactly the entry that matches, then rebinds every
         * row so the check icons follow.
         */
        private void updateSelection(int selTitleRes) {
            for (ListItemType item: types) {
                item.setSelected(item.getType() == selTitleRes);
            }
            notifyDataSetChanged();
        }

        public ListItemType getItem(int position) {
            return types.get(position);
        }

        @Override
        public int getItemCount() {
            return types != null ? types.size() : 0;
        }

        @Override
        public long getItemId(int i) {
            return super.getItemId(i);
        }

        @Override
        public int getItemViewType(int i) {
            return super.getItemViewType(i);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ListItemType item = getItem(position);
            if (item == null) return;
            holder.mTypeText.setText(ListSettingActivity.this.getString(item.getType()));
            // The check icon shows only on the selected entry.
            holder.mCheckView.setVisibility(item.isSelected() ? View.VISIBLE: View.GONE);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View listItem = inflater.inflate(R.layout.list_item_list, parent, false);
            return new ViewHolder(listItem);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.type_name)
            TextView mTypeText;
            @BindView(R.id.check_icon) AppCompatImageView mCheckView;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick
            void setListType() {
                int position = getAdapterPosition();
                ListItemType item = ListTypeAdapter.this.getItem(position);
                if (item == null) return;

                String typeKey = ListItemType.getTypeName(item.getType());
                PrefHelper.setStringPref(ListSettingActivity.this, "list_item_type", typeKey);
                ListTypeAdapter.this.updateSelection(item.getType());

                setupExampleList();
            }
        }
    }

    @OnClick
    void toogleTypeList() {
        if (mListTypeView.getVisibility() == View.VISIBLE) {
            mListTypeView.setVisibility(View.GONE);
            mListTypeButton.setImageResource(R.drawable.icon_arrow_right);
        } else {
            mListTypeView.setVisibility(View.VISIBLE);
            mListTypeButton.setImageResource(R.drawable.icon_arrow_down);
        }
    }
}
