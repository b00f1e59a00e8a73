// Stand-in for Google Play services (games), not the real SDK: no network; where the games popups would show.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
    private View popupView;
    private int popupGravity;

    GamesClient() {}

    public void setViewForPopups(View view) {
        popupView = view;
    }

    public void setGravityForPopups(int gravity) {
        popupGravity = gravity;
    }
}
