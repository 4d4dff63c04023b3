// Stand-in for Google Sign-In (served, but its sign-in screen needs Google Play services, which aren't here): a local account that never expires.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public boolean isExpired() {
        return false;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }
}
