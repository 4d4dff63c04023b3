// Stand-in for Realm's RealmMigration (realm-android; its native library does not load on the JVM):
// run when a file of an older schema version is opened (see RealmStore).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
