// Stand-in for Google Play services (ads), not the real SDK: no network, an error of an ad.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
