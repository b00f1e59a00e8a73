// Stand-in for Google Play services (sign-in), not the real SDK: no network, no real accounts; reads the sign-in screen's answer.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    /** Extra of the sign-in screen's answer: the name of the account that signed in. */
    public static final String EXTRA_ACCOUNT_NAME = "accountName";
    /** Extra of the sign-in screen's answer: why the sign-in failed. */
    public static final String EXTRA_STATUS_MESSAGE = "statusMessage";

    /** Succeeds when data names an account, which becomes the last signed-in one. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_NAME);
        if (name == null) {
            String message = data == null ? null : data.getStringExtra(EXTRA_STATUS_MESSAGE);
            return new GoogleSignInResult(null, new Status(message));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(name);
        GoogleSignIn.signedIn(account);
        return new GoogleSignInResult(account, new Status(null));
    }
}
