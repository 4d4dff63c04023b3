package com.quaretec.lunadiary.activity.settings;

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
import com.quaretec.lunadiary.model.ListItem;
import com.quaretec.lunadiary.model.MoonUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import util.AppPreferences;
import util.FontHelper;

/**
 * Screen for choosing the diary list style. The upper list picks a type; the lower list previews
 * it with sample entries.
 */
public class ListSettingActivity extends AppCompatActivity  {
    @BindView
    RecyclerView mListTypeView;
    @BindView
    RecyclerView mNoteListView;
    @BindView
    ImageView mListTypeButton;

    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_setting);
        ButterKnife.bind(this);

        ListTypeAdapter adapter = new ListTypeAdapter(getListTypes());
        mListTypeView.setLayoutManager(new LinearLayoutManager(this));
        mListTypeView.setAdapter(adapter);

        analytics = FirebaseAnalytics.getInstance(this);

        setupExampleList();
    }

    private void setupExampleList() {
        ListExampleAdapter adapter = new ListExampleAdapter(getExampleIds());
        mNoteListView.setLayoutManager(new LinearLayoutManager(this));
        mNoteListView.setAdapter(adapter);
    }

    private ArrayList<Integer> getExampleIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.string.today_example);
        ids.add(R.string.yesterday_example);
        ids.add(R.string.last_friday_example);
        return ids;
    }

    /**
     * A missing or empty preference is stored as flat, so after this call the preference always
     * has a value.
     */
    private ArrayList<ListItem> getListTypes() {
        String selectedType = AppPreferences.getString(this, "list_item_type", "");
        if (selectedType == null || selectedType.isEmpty()) {
            AppPreferences.putString(this, "list_item_type", "list_item_type_flat");
            selectedType = "list_item_type_flat";
        }

        ArrayList<ListItem> items = new ArrayList<>();
        // Rows appear in this order. Each item is given the currently selected key.
        items.add(new ListItem(R.string.list_item_type_flat, selectedType));
        items.add(new ListItem(R.string.list_item_type_flat_short, selectedType));
        items.add(new ListItem(R.string.list_item_type_grid, selectedType));
        items.add(new ListItem(R.string.list_item_type_lg, selectedType));
        items.add(new ListItem(R.string.list_item_type_lg_dark, selectedType));

        return items;
    }

    private void logSelectedListType() {
        if (analytics == null) return;

        String listMode = AppPreferences.getString(this, "list_item_type", "");

        Bundle bundle = new Bundle();
        bundle.putString("list_item_type", listMode);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * The analytics event is logged before the screen closes.
     */
    @OnClick
    void openNextActivity() {
        logSelectedListType();
        finish();
    }

    /**
     * Preview list. Its rows are inflated with the layout for the stored list type.
     */
    class ListExampleAdapter extends RecyclerView.Adapter<ListExampleAdapter.ViewHolder> {
        private final ArrayList<Integer> items;
        private String listType;

        public ListExampleAdapter(ArrayList<Integer> items) {
            this.items = items;
        }

        public int getItemValue(int position) {
            return items.get(position).intValue();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getListTypes runs first in onCreate and stores a value, so this fallback applies
            // only when the preference is absent.
            listType = AppPreferences.getString(ListSettingActivity.this, "list_item_type", "list_item_type_flat_long");

            View listItem = LayoutInflater.from(parent.getContext()).inflate(ListItem.layoutFor(listType, false), parent, false);
            return new ViewHolder(listItem);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            int id = getItemValue(position);
            // Resource ids are positive, so 0 or less skips the row.
            if (id > 0) {
                String value = getString(id);
                holder.contentText.setText(value);
                // Positions 0, 1, 2 map to images 4, 3, 2. This needs at least five images, and
                // more than five examples would make the index negative.
                holder.moonImage.setImageResource(MoonUtil.moonPhaseImages[4 - position]);

                // Fixed sample date and weekday for the preview.
                holder.dateText.setText("2.25");
                holder.dayText.setText("MON");

                // Only the flat_long layout has the photo views. They are bound as optional and
                // stay null in other layouts.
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
            @BindView
            TextView contentText;
            @BindView
            TextView dateText;
            @BindView
            TextView dayText;
            @BindView
            ImageView moonImage;
            @BindView
            ConstraintLayout imageFrame;
            @BindView
            ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // Uses the user's custom font and size when one is set, otherwise 14sp.
                if (FontHelper.hasCustomFont()) {
                    Typeface typeface = FontHelper.getTypeface(ListSettingActivity.this);
                    contentText.setTypeface(typeface);
                    int size = FontHelper.getFontSize(ListSettingActivity.this);
                    contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                } else {
                    contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }
        }
    }

    class ListTypeAdapter extends RecyclerView.Adapter<ListTypeAdapter.ViewHolder>  {
        private final ArrayList<ListItem> types;

        public ListTypeAdapter(ArrayList<ListItem> types) {
            this.types = types;
        }

        /**
         * Single selection: only the item whose title matches is marked.
         */
        private void updateSelection(int selTitleRes) {
            for (ListItem item: types) {
                item.setSelected(item.getTitleRes() == selTitleRes);
            }
            // Any row's check mark can change, so the whole list is refreshed.
            notifyDataSetChanged();
        }

        public ListItem getItem(int position) {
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
            ListItem item = getItem(position);
            if (item == null) return;
            holder.mTypeText.setText(ListSettingActivity.this.getString(item.getTitleRes()));
            holder.mCheckView.setVisibility(item.isSelected() ? View.VISIBLE: View.GONE);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View listItem = inflater.inflate(R.layout.list_item_list, parent, false);
            return new ViewHolder(listItem);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView
            TextView mTypeText;
            @BindView AppCompatImageView mCheckView;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick
            void setListType() {
                int position = getAdapterPosition();
                ListItem item = ListTypeAdapter.this.getItem(position);
                if (item == null) return;

                // The key is stored first, then the checks are updated, then the preview is
                // rebuilt to read the new key.
                String typeKey = ListItem.typeToKey(item.getTitleRes());
                AppPreferences.putString(ListSettingActivity.this, "list_item_type", typeKey);
                ListTypeAdapter.this.updateSelection(item.getTitleRes());

                // A new adapter creates new holders, which re-inflate with the newly stored
                // layout.
                setupExampleList();
            }
        }
    }

    @OnClick
    void toogleTypeList() {
        // The arrow points down while the type list is open and right while it is closed.
        if (mListTypeView.getVisibility() == View.VISIBLE) {
            mListTypeView.setVisibility(View.GONE);
            mListTypeButton.setImageResource(R.drawable.icon_arrow_right);
        } else {
            mListTypeView.setVisibility(View.VISIBLE);
            mListTypeButton.setImageResource(R.drawable.icon_arrow_down);
        }
    }
}
