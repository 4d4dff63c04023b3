// Stand-in for Google User Messaging Platform (not served here): a consent form error (the stand-in forms never fail).
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(int errorCode, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
