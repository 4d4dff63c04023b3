// Stand-in for Realm's RealmFileException (realm-android; its native library does not load on the JVM).
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {
    public RealmFileException(String message) {
        super(message);
    }
}
