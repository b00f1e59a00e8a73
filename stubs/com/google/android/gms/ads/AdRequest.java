// Stand-in for Google Play services (ads), not the real SDK: no network, a request for an ad.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
