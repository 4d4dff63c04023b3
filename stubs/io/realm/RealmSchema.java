// Stand-in for Realm's RealmSchema (realm-android; its native library does not load on the JVM): the
// classes of a file by simple class name, as a migration sees them.
package io.realm;

import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> tables;

    RealmSchema(Map<String, RealmObjectSchema> tables) {
        this.tables = tables;
    }

    /** Null when the file has no such class. */
    public RealmObjectSchema get(String className) {
        return tables.get(className);
    }

    /** A class already in the file is kept with its rows. */
    public RealmObjectSchema create(String className) {
        return tables.computeIfAbsent(className, name -> new RealmObjectSchema());
    }
}
