// Stand-in for Realm's DynamicRealm (realm-android; its native library does not load on the JVM): what
// a RealmMigration gets, the schema and rows of the file being opened.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmStore store) {
        schema = new RealmSchema(store.tables);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
