/*
 * Lists purchasable premium items in a RecyclerView and starts a purchase through BillingHelper
 * when a row's buy button is tapped. Items are appended one at a time with addItem, and each
 * insertion is reported to the view. updateItemPrice changes the price of the first item whose id
 * matches the key. onBindViewHolder reads title, summary and prices from the PremiumItem. The
 * struck-through original price appears only when the item has one.
 */
package com.quaretec.lunadiary.ui;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.model.PremiumItem;

import java.util.ArrayList;
import java.util.Iterator;

import billing.BillingHelper;

public class PremiumItemAdapter extends RecyclerView.Adapter<PremiumItemAdapter.ViewHolder> {
    private final BillingHelper purchaser;
    private final ArrayList<PremiumItem> items;

    public PremiumItemAdapter(BillingHelper billingHelper) {
        purchaser = billingHelper;
        items = new ArrayList<>();
    }

    public void addItem(PremiumItem item) {
        items.add(item);
        // The new item sits at the last index, so adding a third item reports an insertion at
        // position 2.
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public PremiumItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PremiumItem item = items.get(position);
        if (item != null) {
            holder.titleText.setText(item.getTitle());
            holder.summaryText.setText(item.getSummary());
            holder.priceText.setText(item.getPrice());
            // Visibility is set in both branches because a recycled holder keeps whatever state
            // the previous item left.
            if (item.hasOriginalPrice()) {
                holder.oriPriceText.setVisibility(View.VISIBLE);
                holder.oriPriceText.setText(item.getOriginalPrice());
            } else
                holder.oriPriceText.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_premium_item, parent, false);
        return new ViewHolder(view);
    }

    public void updateItemPrice(String key, String price) {
        // A null or empty price is ignored, so the existing price stays. The key must be non-null
        // because equals is called on it, and only the first item with a matching id is changed.
        if (price == null || price.isEmpty())
            return;
        for (PremiumItem item : items) {
            if (key.equals(item.getId())) {
                item.updatePrice(price);
                break;
            }
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.summary)
        TextView summaryText;
        @BindView(R.id.title)
        TextView titleText;
        @BindView(R.id.select)
        Button buyButton;
        @BindView(R.id.feature_price)
        TextView priceText;
        @BindView(R.id.ori_price)
        TextView oriPriceText;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The strike-through is added once per holder, since the paint flag stays set across
            // rebinding.
            oriPriceText.setPaintFlags(oriPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        @OnClick
        void buyItem() {
            // Looks up the item at the holder's current position and asks the billing helper to
            // buy it by its id.
            PremiumItem item = getItem(getAdapterPosition());
            if (item != null)
                purchaser.purchase(item.getId());
        }
    }
}
