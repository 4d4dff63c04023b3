// Stand-in for Realm's Sort (realm-android; its native library does not load on the JVM).
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
