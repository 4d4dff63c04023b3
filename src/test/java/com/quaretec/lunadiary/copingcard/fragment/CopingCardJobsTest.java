/*
 * Robolectric flows through the coping-card screens on LunaActivity. Cards are written to Realm
 * and picked through the "coping_card_id" preference, and today's use count is read through
 * DailyCounter's listener. Badge progress is read with CopingBadge.loadCurrentBadge. The tests
 * cover using a card until a badge finishes, and the list's select, edit and delete actions. They
 * also check the home ticker, the analytics footer, the badge list and the editor's suggestions.
 */
package com.quaretec.lunadiary.copingcard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.home.Luna;
import com.quaretec.lunadiary.home.LunaActivity;
import com.quaretec.lunadiary.copingcard.model.CopingBadge;
import com.quaretec.lunadiary.copingcard.model.CopingCard;

import app.diary.DailyCounter;
import app.diary.DatabaseHelper;
import app.prefs.PrefHelper;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CopingCardJobsTest {
    private final LunaActivity host = Luna.start();

    /**
     * Writes or replaces a card keyed by the title's hashCode, so the same title saved twice gives
     * one row; the key is returned widened to long for the "coping_card_id" preference.
     */
    private long saveCard(String title) {
        try (Realm realm = DatabaseHelper.getRealm(host)) {
            realm.beginTransaction();
            CopingCard card = new CopingCard();
            card.setId(title.hashCode());
            card.setTitle(title);
            card.setNote("CARD_BACKGROUND");
            realm.copyToRealmOrUpdate(card);
            realm.commitTransaction();
        }
        return title.hashCode();
    }

    private int todayCount() {
        // A one-slot array lets the anonymous listener set the returned value; it stays -1 if no
        // callback arrives, and a null snapshot value counts as 0.
        int[] count = {-1};
        DailyCounter.addTodayCountListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Integer value = snapshot.getValue(Integer.class);
                count[0] = value == null ? 0 : value;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Running pending main-looper work lets the listener's callback arrive before the count is
        // read.
        Luna.idle();
        return count[0];
    }

    private CopingBadge badge(Realm realm) {
        // Loads the current badge from the given realm, so callers set its fields inside that
        // realm's transaction.
        return CopingBadge.loadCurrentBadge(host, realm);
    }

    /**
     * Looks up a view inside the list row at adapter position index; the row must already be
     * bound, or the holder lookup returns null.
     */
    private View row(int index, int id) {
        RecyclerView list = host.findViewById(R.id.item_recycler);
        return list.findViewHolderForAdapterPosition(index).itemView.findViewById(id);
    }

    @Test
    public void usingTheCardCountsTheDayAndAdvancesTheBadgeOnceInTwoMinutes() {
        long id = saveCard("Breathe");
        PrefHelper.setLongPref(host, "coping_card_id", id);
        Luna.show(host, CopingCardFragment.class, null);
        // One use records a count for today, one date on the card, badge progress 1 and the reward
        // screen.
        host.findViewById(R.id.card_text).performClick();
        Luna.idle();

        assertTrue(Luna.top(host) instanceof CopingRewardFragment);
        assertEquals(1, todayCount());
        try (Realm realm = DatabaseHelper.getRealm(host)) {
            assertEquals(1, realm.where(CopingCard.class).findFirst().getDates().size());
            assertEquals(1, badge(realm).getProgress());
        }

        Luna.show(host, CopingRewardFragment.class, null);
        // Shown again within two minutes, the reward screen shows the closing-time view and leaves
        // progress at 1.
        assertEquals(View.VISIBLE, host.findViewById(R.id.company_close_at).getVisibility());
        try (Realm realm = DatabaseHelper.getRealm(host)) {
            assertEquals(1, badge(realm).getProgress());
            realm.beginTransaction();
            // Backdating completion by 3 minutes passes the two-minute window, so the next reward
            // screen advances the badge.
            badge(realm).setCompletedAt(new Date(System.currentTimeMillis() - 3 * 60000));
            realm.commitTransaction();
        }
        Luna.show(host, CopingRewardFragment.class, null);
        // The reward screen has now appeared three times, after the use and at each show, and each
        // time added one to today's count, while the badge advanced only once.
        assertEquals(3, todayCount());
        try (Realm realm = DatabaseHelper.getRealm(host)) {
            assertEquals(2, badge(realm).getProgress());
        }
    }

    @Test
    public void aFinishedBadgeShowsTheRewardAndTheNextUseStartsTheNextBadge() {
        try (Realm realm = DatabaseHelper.getRealm(host)) {
            realm.beginTransaction();
            // At progress 6 one more reward screen finishes the badge: the reward layout shows,
            // "coping_badge_id" resets to -1, and the current badge becomes the one titled
            // "house".
            badge(realm).setProgress(6);
            realm.commitTransaction();
        }
        Luna.show(host, CopingRewardFragment.class, null);
        assertEquals(View.VISIBLE, host.findViewById(R.id.cl).getVisibility());
        assertEquals(-1, PrefHelper.getLongPref(host, "coping_badge_id", 0));
        try (Realm realm = DatabaseHelper.getRealm(host)) {
            // Exactly one badge row holds progress 7, the finished one.
            assertEquals(1, realm.where(CopingBadge.class).equalTo("progress", 7).count());
            assertEquals("house", badge(realm).getTitle());
        }
    }

    @Test
    public void theCardListSelectsEditsAndDeletesCards() {
        saveCard("Breathe");
        long second = saveCard("Rest");
        Luna.show(host, CorpingCardListFragment.class, null);

        // Row 1 holds the "Rest" card; its left icon selects it and subtitle_view confirms,
        // storing its id.
        row(1, R.id.left_icon).performClick();
        host.findViewById(R.id.subtitle_view).performClick();
        Luna.idle();
        assertEquals(second, PrefHelper.getLongPref(host, "coping_card_id", -1));

        Luna.show(host, CorpingCardListFragment.class, null);
        // Row 1's title opens the editor, and saving renames the card.
        row(1, R.id.detail_title_text).performClick();
        Luna.idle();
        ((EditText) host.findViewById(R.id.text_input)).setText("Rest a while");
        host.findViewById(R.id.save_button).performClick();
        Luna.idle();

        // Clicking row 0's subtitle text deletes "Breathe", so the renamed card is the only one
        // left.
        row(0, R.id.subtitle_text).performClick();
        try (Realm realm = DatabaseHelper.getRealm(host)) {
            assertNull(realm.where(CopingCard.class).equalTo("title", "Breathe").findFirst());
            assertEquals("Rest a while", realm.where(CopingCard.class).findFirst().getTitle());
        }
    }

    @Test
    public void theCopingHomeRecordBadgesAndSuggestionsShow() {
        PrefHelper.setLongPref(host, "coping_card_id", saveCard("Breathe"));
        Luna.show(host, CopingCardFragment.class, null);
        host.findViewById(R.id.card_text).performClick();
        Luna.idle();

        Luna.show(host, CopingCardHomeFragment.class, null);
        // After one use the ticker shows 1, the analytics footer shows 1 in all, and the badge
        // list holds 13 badges.
        assertEquals("1", ((com.robinhood.ticker.TickerView) host.findViewById(R.id.ticker_value)).getText());
        Luna.show(host, CopingAnalyticFragment.class, null);
        assertEquals("In all: 1", ((TextView) host.findViewById(R.id.footer_text_3)).getText().toString());
        Luna.show(host, CopingBadgeListFragment.class, null);
        // The badge list fragment's root view is the RecyclerView itself.
        assertEquals(13, ((RecyclerView) Luna.top(host).requireView()).getAdapter().getItemCount());

        Luna.show(host, CopingCardEditorFragment.class, null);
        // Choosing the first suggestion and confirming copies the first string of
        // coping_card_sentence_suggestions into the input.
        host.findViewById(R.id.suggestion_button).performClick();
        Luna.idle();
        RecyclerView suggestions = host.findViewById(R.id.suggestion_list);
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.findViewById(R.id.select_button).performClick();
        Luna.idle();
        assertEquals(host.getResources().getStringArray(R.array.coping_card_sentence_suggestions)[0],
                ((EditText) host.findViewById(R.id.text_input)).getText().toString());
    }
}
