// Stand-in for Realm's RealmChangeListener (realm-android; its native library does not load on the JVM):
// told after each committed transaction (see RealmResults.addChangeListener).
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
