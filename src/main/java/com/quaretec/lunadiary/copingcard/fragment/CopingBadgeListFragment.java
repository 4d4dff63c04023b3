/*
 * Shows every CopingBadge in a three-column grid through BadgeAdapter in its Collection mode. The
 * Realm is opened with the view and closed with it. The badge table is seeded when it is found
 * empty, so a first visit shows the seeded set rather than a blank grid.
 */
package com.quaretec.lunadiary.copingcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.diary.DatabaseHelper;

import com.quaretec.lunadiary.copingcard.model.CopingBadge;

import io.realm.Realm;

import jalradex.BadgeAdapter;

/**
 * The badge collection: every badge in a grid, finished ones in colour.
 */
public class CopingBadgeListFragment extends Fragment {
    private Realm realm;

    public static CopingBadgeListFragment newInstance() {
        return new CopingBadgeListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        realm = DatabaseHelper.getRealm(getContext());
        // Seeding only when the count is 0 keeps later visits from adding the badges a second
        // time.
        if (realm.where(CopingBadge.class).count() == 0) CopingBadge.seedBadges(realm);

        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list.setAdapter(new BadgeAdapter(realm.where(CopingBadge.class).findAll(), BadgeAdapter.ViewType.Collection));
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }
}
