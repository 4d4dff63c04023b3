/*
 * Counts this month's diary entries, stores that count as the month's card, and shows the count
 * and the card image. The two buttons hand off to the host through OnFragmentSelectListener.
 */
package com.quaretec.lunadiary.challenge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.diary.DatabaseHelper;
import app.diary.ImageLoader;
import app.ui.binding.ActionButtonsBinding;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * This month's challenge: the month card fills with the entries written this month (5 fill it).
 * The card is saved on each visit, so the collection shows it. Writing and the collection are
 * opened by the host.
 */
public class ChallengeFragment extends Fragment {

    public interface OnFragmentSelectListener {
        void onChallengeWritingRequested();

        void showCollection();
    }

    private OnFragmentSelectListener listener;

    public static ChallengeFragment newInstance() {
        return new ChallengeFragment();
    }

    /** Saves this month's card with the count of this month's entries. */
    static MonthCard saveMonthCard(Realm realm) {
        // The start is midnight on the first of the current month in the default time zone, and
        // the end is one month later.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 1);

        // The range is half-open, so an entry stamped exactly at the end instant belongs to next
        // month.
        long count = realm.where(Note.class)
                .greaterThanOrEqualTo("day", start.getTime())
                .lessThan("day", end.getTime())
                .count();
        // Locale.US keeps the key in ASCII digits whatever the device language, so one month
        // always gives one key.
        String month = new SimpleDateFormat("yyyy_MM", Locale.US).format(start.getTime());

        realm.beginTransaction();
        // copyToRealmOrUpdate overwrites a stored object with the same primary key. The card it
        // returns is the managed copy in the Realm that was passed in.
        MonthCard card = realm.copyToRealmOrUpdate(new MonthCard(month, (int) count));
        realm.commitTransaction();
        return card;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface is accepted. The listener then stays null, and both buttons
        // do nothing.
        if (context instanceof OnFragmentSelectListener) {
            listener = (OnFragmentSelectListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionButtonsBinding binding = ActionButtonsBinding.inflate(inflater, container, false);

        // The card is read inside the try block because a managed Realm object can't be used once
        // its Realm is closed.
        try (Realm realm = DatabaseHelper.getRealm(getContext())) {
            MonthCard card = saveMonthCard(realm);
            // The caption caps at 5 while the card keeps the real count, so 7 entries show 5.
            binding.captionText.setText(getString(R.string.challenge_month_progress, Math.min(card.getCount(), 5)));
            ImageLoader.load(binding.badgeIcon, card.getImagePath());
        }
        ImageLoader.load(binding.iconView, MonthCard.currentThumbPath());

        binding.primaryButton.setOnClickListener(v -> {
            if (listener != null) listener.onChallengeWritingRequested();
        });
        binding.secondaryButton.setOnClickListener(v -> {
            if (listener != null) listener.showCollection();
        });
        return binding.getRoot();
    }
}
