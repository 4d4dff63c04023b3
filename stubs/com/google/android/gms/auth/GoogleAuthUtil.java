// Stand-in for GoogleAuthUtil (play-services-auth-base; its tokens come from Google Play services, which aren't here): the account signed in through the Google Sign-In stand-in gets a local token; any other account is refused.
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {}

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null || !account.getAccount().name.equals(accountName)) {
            throw new GoogleAuthException("Not signed in: " + accountName);
        }
        return "local-" + Integer.toHexString((accountName + " " + scope).hashCode());
    }

    public static void clearToken(Context context, String token) {
    }
}
