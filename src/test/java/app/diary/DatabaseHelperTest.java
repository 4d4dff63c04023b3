/*
 * Builds a Realm file holding only the Note schema at Realm's default schema version and writes
 * one note. It then opens the file through DatabaseHelper, checks that the note survives and that
 * MonthCard can be written and read back.
 */
package app.diary;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quaretec.lunadiary.challenge.MonthCard;
import com.quaretec.lunadiary.common.model.Note;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.annotations.RealmModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A module with Note alone gives the first file a schema without MonthCard.
     */
    @RealmModule(classes = Note.class)
    public static class FirstModule {
    }

    @Before
    public void setUp() {
        // Realm.init must run before any configuration is built or opened.
        Realm.init(context);
        Realm.setDefaultConfiguration(DatabaseHelper.getDefaultConfig());
    }

    /**
     * Writes one note dated daysAgo days before now, with a moon phase of id plus 4.
     */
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

    @Test
    public void aFileOfSchemaVersionZeroIsMigrated() {
        // No schemaVersion is set, so the file starts at version 0. The test only passes if this
        // and DatabaseHelper's default config name the same file.
        RealmConfiguration first = new RealmConfiguration.Builder().modules(new FirstModule()).build();
        // try-with-resources closes each instance before the next configuration opens the file.
        try (Realm realm = Realm.getInstance(first)) {
            write(realm, 1, 0, "kept", "");
        }
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            assertEquals("kept", realm.where(Note.class).findFirst().getTitle());
            // Writing a MonthCard proves the opened file now has that table.
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(new MonthCard("2023_09", 3)));
        }
        // A second open reads the card back, so the write outlived the first instance.
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            assertEquals(3, realm.where(MonthCard.class).equalTo("month", "2023_09").findFirst().getCount());
        }
    }
}
