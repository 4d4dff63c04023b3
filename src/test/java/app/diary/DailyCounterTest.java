package app.diary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DailyCounterTest {

    private static void put(String path, int value) {
        FirebaseDatabase.getInstance().getReference(path).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData data) {
                data.setValue(value);
                return Transaction.success(data);
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot snapshot) {
            }
        });
    }

    private static Integer read(String path) {
        Integer[] value = new Integer[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Integer.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    @Test
    public void countsGoUnderTodaysDateSoEachDayStartsAgain() {
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(System.currentTimeMillis() - 24 * 3600 * 1000L);
        put("coping_card_daily_count/" + yesterday, 5);
        Integer[] today = new Integer[1];
        DailyCounter.addTodayCountListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                today[0] = snapshot.getValue(Integer.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, today[0]);

        DailyCounter.incrementDailyCount("selected_mission", 3);
        DailyCounter.incrementDailyCount("selected_mission", 3);
        assertEquals(Integer.valueOf(2), read("selected_mission/" + DailyCounter.today() + "/3"));
    }
}
