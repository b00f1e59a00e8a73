// Stand-in for Google Play services (games), not the real SDK: no network; it shows no popups.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
    GamesClient() {}

    /** The stand-in shows no popups, so where they would show is not kept. */
    public void setViewForPopups(View view) {}

    public void setGravityForPopups(int gravity) {}
}
