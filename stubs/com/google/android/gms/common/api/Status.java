// Stand-in for Google Play services (sign-in), not the real SDK: no network, no real accounts; how a request went.
package com.google.android.gms.common.api;

public class Status {
    private final String statusMessage;

    public Status(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
