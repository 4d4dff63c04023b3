// Stand-in for Realm's RealmModel (realm-android; its native library does not load on the JVM):
// the marker of the classes the object store holds.
package io.realm;

public interface RealmModel {
}
