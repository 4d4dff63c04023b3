// Stand-in for Realm's RealmError (realm-android; its native library does not load on the JVM):
// the app catches it; the stand-in store has no native failure to report.
package io.realm.exceptions;

public class RealmError extends Error {
}
