/*
 * Lets the user pick how diary list rows look and previews the choice. The upper list shows four
 * types, with a check on the saved one. Tapping a row saves its value under list_item_type, moves
 * the check and rebuilds the preview list, whose adapter reads the same preference when it
 * inflates rows. The next button logs the saved type to Firebase Analytics and closes the screen.
 */
package com.quaretec.lunadiary.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.model.ListItem;
import com.quaretec.lunadiary.model.MoonImages;
import com.quaretec.lunadiary.utils.FontHelper;
import com.quaretec.lunadiary.utils.PreferenceHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Class representing the screen where the user selects the list item type of the diary list.
 */
public class ListSettingActivity extends AppCompatActivity {
    @BindView(R.id.list_type_view) RecyclerView mListTypeView;
    @BindView(R.id.note_list_view) RecyclerView mNoteListView;

    /**
     * Set in onCreate; logSelectContent skips logging while it is null.
     */
    private FirebaseAnalytics analytics;

    /**
     * @return the sample text used in the list example.
     */
    private ArrayList<Integer> getExampleTextIds() {

        // Three sample entries, so the preview always shows three rows.
        ArrayList<Integer> textIdList = new ArrayList<>();
        textIdList.add(R.string.today_example);
        textIdList.add(R.string.yesterday_example);
        textIdList.add(R.string.last_friday_example);

        return textIdList;
    }

    /**
     * Builds the list type items
     *
     * @return The built list type items
     */
    private ArrayList<ListItem> buildListTypeItems() {
        String savedValue = PreferenceHelper.getString(this, "list_item_type", "");

        // First visit: the flat type is both used and saved, so later reads of list_item_type find
        // a value.
        if (savedValue == null || savedValue.isEmpty()) {
            savedValue = "list_item_type_flat";
            PreferenceHelper.putString(this, "list_item_type", "list_item_type_flat");
        }

        final String selectedValue = savedValue;

        ArrayList<ListItem> items = new ArrayList<>();
        // Each item gets its own text id and the same saved value.
        items.add(new ListItem(R.string.list_item_type_flat, selectedValue));
        items.add(new ListItem(R.string.list_item_type_flat_min, selectedValue));
        items.add(new ListItem(R.string.list_item_type_card, selectedValue));
        items.add(new ListItem(R.string.list_item_type_card_min, selectedValue));

        return items;
    }

    /**
     * Logs the content of the list item type that was chosen
     */
    private void logSelectContent() {
        if (analytics != null) {
            // Reads the value saved by the last selection, or the default that buildListTypeItems
            // stored.
            String listType = PreferenceHelper.getString(this, "list_item_type", "");

            Bundle bundle = new Bundle();
            bundle.putString("list_item_type", listType);
            analytics.logEvent("select_content", bundle);
        }
    }

    /**
     * Sets up the list example view with the chosen list type item
     */
    private void setupExampleList() {
        // A new adapter replaces the old one, so rows are created again through onCreateViewHolder
        // and use the layout for the newly saved type.
        ListExampleAdapter adapter = new ListExampleAdapter(getExampleTextIds());
        mNoteListView.setLayoutManager(new LinearLayoutManager(this));
        mNoteListView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_setting);
        ButterKnife.bind(this);

        ListTypeAdapter listTypeAdapter = new ListTypeAdapter(buildListTypeItems());
        mListTypeView.setLayoutManager(new LinearLayoutManager(this));
        mListTypeView.setAdapter(listTypeAdapter);

        // Obtained after the adapters are set up; it is used only when the next button is pressed.
        analytics = FirebaseAnalytics.getInstance(this);

        setupExampleList();
    }

    @OnClick(R.id.btn_next) void openNextActivity() {
        logSelectContent();
        // Closes this screen after logging; no other activity is started here.
        finish();
    }

    class ListExampleAdapter extends RecyclerView.Adapter<ListExampleAdapter.ViewHolder> {
        private ArrayList<Integer> items;

        public ListExampleAdapter(ArrayList<Integer> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list shows as empty.
            return items != null ? items.size() : 0;
        }

        public int getItemValue(int index) {
            return items.get(index);
        }

        @NonNull @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row layout comes from the saved type each time a holder is created, with flat as
            // the fallback.
            String listType = PreferenceHelper.getString(
                    ListSettingActivity.this,
                    "list_item_type",
                    "list_item_type_flat");

            return new ViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            ListItem.getLayoutId(listType, false),
                            parent,
                            false)
            );
        }

        @Override
        public void onBindViewHolder(final @NonNull ViewHolder holder, int position) {
            final int item = getItemValue(position);
            // Resource ids are positive, so a zero or negative value leaves the row unfilled.
            if (item > 0) {
                holder.contentText.setText(getString(item));
                // Moon images run backward from index 4: positions 0, 1 and 2 show images 4, 3 and
                // 2, so MoonImages.imageIds needs at least five entries.
                holder.moonImage.setImageResource(MoonImages.imageIds[4 - position]);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.text_content) TextView contentText;
            @BindView(R.id.text_date) TextView dateText;
            @BindView(R.id.day_text) TextView dayText;
            @BindView(R.id.moon_image) ImageView moonImage;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // With a custom font, both typeface and size come from FontHelper; otherwise only
                // the size is set, to 14sp.
                if (FontHelper.hasCustomFont()) {
                    Typeface typeface = FontHelper.getTypeface(ListSettingActivity.this);
                    contentText.setTypeface(typeface);
                    int textSize = FontHelper.getFontSize(ListSettingActivity.this);
                    contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                } else {
                    contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                }
            }
        }
    }

    class ListTypeAdapter extends RecyclerView.Adapter<ListTypeAdapter.ViewHolder> {
        private ArrayList<ListItem> items;

        public ListTypeAdapter(ArrayList<ListItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * Checks only items whose text id matches and clears the rest; the four types have
         * distinct ids, so one row ends up checked. Then every row is redrawn.
         */
        private void updateChecked(int selectedId) {
            for (ListItem item : items) {
                item.setChecked(item.getTextId() == selectedId);
            }
            notifyDataSetChanged();
        }

        public ListItem getItem(int index) {
            return items.get(index);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ListItem item = getItem(position);
            if (item != null) {
                holder.mTypeText.setText(getString(item.getTextId()));
                // Unselected rows use GONE, so the check icon takes no space there.
                holder.mCheckView.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            }
        }

        @NonNull @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
            return new ViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_list_type, parent, false)
            );
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.type_text) TextView mTypeText;
            @BindView(R.id.checked_view) AppCompatImageView mCheckView;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.type_text) void setListType() {
                final int position = f();
                final ListItem item = getItem(position);

                if (item != null) {
                    // Get a string representation of the value
                    final String listStr = ListItem.getTypeValue(item.getTextId());

                    PreferenceHelper.putString(ListSettingActivity.this, "list_item_type", listStr);

                    updateChecked(item.getTextId());

                    // Must follow the save above, because the new preview adapter reads
                    // list_item_type when it creates rows.
                    setupExampleList();
                }
            }
        }
    }
}
