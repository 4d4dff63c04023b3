/*
 * Lists every stored coping card with how often it was used. The fragment opens a Realm for the
 * lifetime of its view, queries all CopingCard rows and hands the live results to RecordAdapter,
 * which binds one StatsItemBinding row per card. Because the adapter is built with auto-update on,
 * the rows follow later changes to the cards while the Realm stays open. onDestroyView closes that
 * Realm, so the results must not be read after the view is gone.
 */
package com.quaretec.lunadiary.copingcard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.diary.DatabaseHelper;
import app.ui.binding.StatsItemBinding;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.copingcard.model.CopingBadge;
import com.quaretec.lunadiary.copingcard.model.CopingCard;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

/**
 * The record of coping card use: each card with its uses in the last 7 and 30 days and in all.
 */
public class CopingAnalyticFragment extends Fragment {
    private Realm realm;

    public static CopingAnalyticFragment newInstance() {
        return new CopingAnalyticFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opened here and closed in onDestroyView, so the Realm lives exactly as long as the view,
        // and the query results and adapter below depend on it staying open.
        realm = DatabaseHelper.getRealm(getContext());

        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecordAdapter(realm.where(CopingCard.class).findAll()));
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }

    static class RecordAdapter extends RealmRecyclerViewAdapter<CopingCard, RecordAdapter.RecordViewHolder> {

        RecordAdapter(OrderedRealmCollection<CopingCard> cards) {
            // true turns on auto-update: the adapter listens to the live results and refreshes its
            // rows when cards are added, changed or removed.
            super(cards, true);
        }

        static class RecordViewHolder extends RecyclerView.ViewHolder {
            final StatsItemBinding binding;

            RecordViewHolder(StatsItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        @Override
        public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecordViewHolder(StatsItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(RecordViewHolder holder, int position) {
            CopingCard card = getItem(position);
            Context context = holder.itemView.getContext();
            // The picture is looked up by the card's title text, while getTitle, the sentence the
            // editor saves, fills the title line.
            CopingBadge.loadBadgeImage(holder.binding.imageView, card.getTitleText());
            holder.binding.titleText.setText(card.getTitle());
            // The three count lines read the card's dates over widening spans: 7 days, then 30
            // days, then the whole date list's size.
            holder.binding.subtitleText.setText(context.getString(R.string.coping_count_week, card.countDatesWithinDays(7)));
            holder.binding.detailText.setText(context.getString(R.string.coping_count_month, card.countDatesWithinDays(30)));
            holder.binding.footerText.setText(context.getString(R.string.coping_count_total, card.getDates().size()));
        }
    }
}
