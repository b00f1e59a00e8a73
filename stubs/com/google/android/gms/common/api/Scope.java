// Stand-in for Google Play services (sign-in), not the real SDK: no network, no real accounts; a permission an account grants.
package com.google.android.gms.common.api;

public class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
