// Stand-in for Google Play services (sign-in), not the real SDK: no network, no real accounts; a signed-in account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String name;

    GoogleSignInAccount(String name) {
        this.name = name;
    }

    public String getEmail() {
        return name;
    }
}
