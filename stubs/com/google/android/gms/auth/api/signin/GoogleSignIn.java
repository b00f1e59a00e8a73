// Stand-in for Google Play services (sign-in), not the real SDK: no network, no real accounts; keeps the account signed in last in this process.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Scope;

public final class GoogleSignIn {
    /** The process's application: a new one (a new process) has nobody signed in. */
    private static Context application;
    private static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {}

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        inProcessOf(context);
        return lastAccount;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        inProcessOf(activity);
        return new GoogleSignInClient(activity);
    }

    static void signedIn(GoogleSignInAccount account) {
        lastAccount = account;
    }

    private static void inProcessOf(Context context) {
        if (context.getApplicationContext() != application) {
            application = context.getApplicationContext();
            lastAccount = null;
        }
    }
}
