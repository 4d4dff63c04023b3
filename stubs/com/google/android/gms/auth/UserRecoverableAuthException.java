// Stand-in for GoogleAuthUtil's recoverable failure (play-services-auth-base, see GoogleAuthUtil): the Drive client's credential names it; the stand-in never throws it.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
