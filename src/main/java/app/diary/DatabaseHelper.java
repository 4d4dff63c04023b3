/*
 * Static helpers that open Realm databases and run two small queries over Note records. The
 * default-realm getters first try the configured default instance; if that throws, they install
 * getDefaultConfig as the default and open it, returning null when that retry fails with a file or
 * Realm error. getStreakLevel and getTodayNoteValue open a realm through getRealm, close it with
 * try-with-resources and map query results to small integers. startOfDay and endOfDay give
 * inclusive bounds of a day in the default time zone.
 */
package app.diary;

import android.content.Context;

import app.db.migration.RealmNoteMigration;

import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.common.utils.NoteModule;
import com.quaretec.lunadiary.mindtest.MindTestModule;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class DatabaseHelper {
    /**
     * Schema version passed to the mind test configuration; as a public mutable static, a change
     * affects configurations built afterwards.
     */
    public static int mindTestVersion = 18;

    public static Realm getDefaultRealm() {
        try {
            return Realm.getDefaultInstance();
        } catch (RealmFileException | RealmError | RealmMigrationNeededException | IllegalArgumentException | IllegalStateException e) {
            try {
                Realm.setDefaultConfiguration(getDefaultConfig());
                return Realm.getInstance(getDefaultConfig());
            } catch (RealmFileException | RealmError realmError) {
                FirebaseCrashlytics.getInstance().recordException(realmError);
            }
        }
        return null;
    }

    public static Realm getRealm(Context context) {
        try {
            return Realm.getDefaultInstance();
        } catch (RealmFileException | RealmError | RealmMigrationNeededException | IllegalArgumentException | IllegalStateException e) {
            // Realm.init needs a context, so without one there is no retry.
            if(context == null) return null;
            try {
                Realm.init(context);
                Realm.setDefaultConfiguration(getDefaultConfig());
                return Realm.getInstance(getDefaultConfig());
            } catch (RealmFileException | RealmError realmError) {
                FirebaseCrashlytics.getInstance().recordException(realmError);
            }
        }
        return null;
    }

    public static RealmConfiguration getDefaultConfig() {
        return new RealmConfiguration.Builder().schemaVersion(28L).migration(RealmNoteMigration.getInstance()).modules(new NoteModule()).build();
    }

    public static Date startOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static Date endOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        // 23:59:59.999 is the last millisecond of the day, so an inclusive upper bound with it
        // covers the whole day.
        return cal.getTime();
    }

    public static RealmConfiguration getMindTestConfig() {
        // Opens mymind.realm, which Realm copies from the bundled asset of the same name when the
        // file does not exist yet.
        return new RealmConfiguration.Builder().name("mymind.realm").assetFile("mymind.realm").schemaVersion(mindTestVersion).modules(new MindTestModule()).build();
    }

    public static Realm getMindTestRealm() {
        try {
            return Realm.getInstance(getMindTestConfig());
        } catch (RealmFileException | RealmError | RealmMigrationNeededException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    public static int getStreakLevel(Context context) {
        // try-with-resources closes the realm afterwards; a null resource is allowed and skipped
        // on close.
        try (Realm realm = DatabaseHelper.getRealm(context)) {
            if (realm == null) return 0;
            Calendar startCal = Calendar.getInstance(TimeZone.getDefault());
            startCal.add(Calendar.DATE, -30);
            Date startDay = startCal.getTime();
            long streak = realm.where(Note.class).greaterThan("day", startDay).count();
            // Notes dated after this moment 30 days ago map to levels: 15 or more gives 4, 10 to
            // 14 gives 3, 5 to 9 gives 2, 2 to 4 gives 1, and 0 or 1 gives 0; for example 7 notes
            // give 2.
            if(streak > 14) {
                return 4;
            } else if(streak > 9) {
                return 3;
            } else if(streak > 4) {
                return 2;
            } else if(streak > 1) {
                return 1;
            }
        } catch (RealmException e) {
            return 0;
        }
        return 0;
    }

    public static int getTodayNoteValue(Context context) {
        try (Realm realm = DatabaseHelper.getRealm(context)) {
            // Without a realm this returns 0, while no note for today or a query error returns -1.
            if (realm == null) return 0;
            Date currentTime = new Date();
            Date startDate = DatabaseHelper.startOfDay(currentTime);
            Date endDate = DatabaseHelper.endOfDay(currentTime);
            Note note = realm.where(Note.class).greaterThanOrEqualTo("day", startDate).lessThanOrEqualTo("day", endDate).findFirst();
            if(note != null) {
                return note.getMoonPhase();
            }
        } catch (RealmException e) {
            return -1;
        }
        return -1;
    }
}
