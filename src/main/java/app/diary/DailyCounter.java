package app.diary;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts shared by all users in the realtime database, one node per day (yyyy-MM-dd, Locale.US):
 * how often each mission was picked or completed, and how often coping cards were used.
 */
public final class DailyCounter {

    private DailyCounter() {
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Adds one to <key>/<today>/<id>. */
    public static void incrementDailyCount(String key, int id) {
        FirebaseDatabase.getInstance().getReference(key).child(today()).child(String.valueOf(id))
                .runTransaction(new Transaction.Handler() {
                    @Override
                    public Transaction.Result doTransaction(MutableData data) {
                        Integer value = data.getValue(Integer.class);
                        data.setValue(value == null ? 1 : value + 1);
                        return Transaction.success(data);
                    }

                    @Override
                    public void onComplete(DatabaseError error, boolean committed, DataSnapshot snapshot) {
                    }
                });
    }

    /**
     * Today's coping card uses, as CopingRewardFragment counts them; called again on each change
     * until the listener is removed from the returned reference.
     */
    public static DatabaseReference addTodayCountListener(ValueEventListener listener) {
        DatabaseReference today = FirebaseDatabase.getInstance().getReference("coping_card_daily_count").child(today());
        today.addValueEventListener(listener);
        return today;
    }
}
