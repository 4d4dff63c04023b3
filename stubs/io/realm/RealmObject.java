// Stand-in for Realm's RealmObject (realm-android; its native library does not load on the JVM): the
// base of the models. An object handed out by a Realm is the stored object itself (see RealmStore).
package io.realm;

public abstract class RealmObject implements RealmModel {
    /** The Realm that last handed this object out; null while it is not stored. */
    Realm realm;
    boolean deleted;

    /** False once deleted, or once every Realm of its file is closed. */
    public final boolean isValid() {
        return realm == null || !deleted && !realm.store.isClosed();
    }

    public final void deleteFromRealm() {
        realm.store.remove(this);
    }

    public Realm getRealm() {
        return realm;
    }
}
