// Stand-in for Realm's RealmException (realm-android; its native library does not load on the JVM).
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String message) {
        super(message);
    }
}
