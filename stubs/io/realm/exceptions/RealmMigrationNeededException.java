// Stand-in for Realm's RealmMigrationNeededException (realm-android; its native library does not load on the JVM).
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String message) {
        super(message);
    }
}
