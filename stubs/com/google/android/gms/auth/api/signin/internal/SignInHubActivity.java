// Stand-in for Google Sign-In (served, but its sign-in screen needs Google Play services, which aren't here): the sign-in screen; it signs in the device's local user at once and returns RESULT_OK.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = "local@localhost";
        GoogleSignIn.store(this).edit().putString(GoogleSignIn.EXTRA_EMAIL, email).apply();
        setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, email));
        finish();
    }
}
