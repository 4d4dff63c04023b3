// Stand-in for Firebase Realtime Database (not served here): thrown when a stored value doesn't fit the class asked for.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
