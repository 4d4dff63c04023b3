package app.diary;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quaretec.lunadiary.challenge.MonthCard;
import com.quaretec.lunadiary.common.model.Note;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.Sort;
import io.realm.annotations.RealmModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @RealmModule(classes = Note.class)
    public static class FirstModule {
    }

    @Before
    public void setUp() {
        Realm.init(context);
        Realm.setDefaultConfiguration(DatabaseHelper.getDefaultConfig());
    }

    private static void write(Realm realm, int id, int daysAgo, String title, String content) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        realm.executeTransaction(r -> {
            Note note = r.createObject(Note.class, id);
            note.setDate(day.getTime());
            note.setTitle(title);
            note.setContent(content);
            note.setMoonPhase(id + 4);
        });
    }

    private static List<Integer> ids(List<Note> notes) {
        List<Integer> ids = new ArrayList<>();
        notes.forEach(note -> ids.add(note.getId()));
        return ids;
    }

    @Test
    public void notesAreReadBackFromTheFileByDateRangeAndKeywordSorted() {
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            write(realm, 1, 40, "rain", "a #walk");
            write(realm, 2, 3, "walk", "sun");
            write(realm, 3, 0, "home", "tea");
        }
        assertEquals(0, Realm.getGlobalInstanceCount(DatabaseHelper.getDefaultConfig()));

        assertEquals(7, DatabaseHelper.getTodayNoteValue(context));
        assertEquals(1, DatabaseHelper.getStreakLevel(context));
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            assertEquals(List.of(2, 1), ids(realm.where(Note.class).contains("content", "walk").or()
                    .contains("title", "walk").sort("day", Sort.DESCENDING).findAll()));
            Date now = new Date();
            assertEquals(List.of(2, 3), ids(realm.where(Note.class)
                    .between("day", new Date(now.getTime() - 10 * 86400000L), now).sort("day").findAll()));
        }
    }

    @Test
    public void aSavedIdIsUpdatedInPlaceAndADeletedNoteIsGone() {
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            write(realm, 1, 1, "first", "");
            write(realm, 2, 0, "second", "");
            Note edit = realm.copyFromRealm(realm.where(Note.class).equalTo("id", 1L).findFirst());
            edit.setTitle("edited");
            realm.executeTransaction(r -> {
                r.copyToRealmOrUpdate(edit);
                r.where(Note.class).equalTo("id", 2L).findFirst().deleteFromRealm();
            });
        }
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            assertEquals(1, realm.where(Note.class).count());
            assertEquals("edited", realm.where(Note.class).findFirst().getTitle());
        }
    }

    @Test
    public void aFileOfSchemaVersionZeroIsMigrated() {
        RealmConfiguration first = new RealmConfiguration.Builder().modules(new FirstModule()).build();
        try (Realm realm = Realm.getInstance(first)) {
            write(realm, 1, 0, "kept", "");
        }
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            assertEquals("kept", realm.where(Note.class).findFirst().getTitle());
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(new MonthCard("2023_09", 3)));
        }
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            assertEquals(3, realm.where(MonthCard.class).equalTo("month", "2023_09").findFirst().getCount());
        }
    }
}
