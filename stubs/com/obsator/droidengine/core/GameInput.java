// Stand-in for the DroidEngine engine (not part of this project): one touch on the game view.
package com.obsator.droidengine.core;

import java.io.Serializable;

public class GameInput implements Serializable {
    /** Source: the touch screen. */
    public static final int TOUCH_SCREEN = 1;
    /** States of a touch. */
    public static final int PRESSED = 2;
    public static final int RELEASED = 3;
    public static final int MOVED = 4;

    private final int source;
    private final int state;
    private final float x;
    private final float y;

    public GameInput(int source, int state, float x, float y) {
        this.source = source;
        this.state = state;
        this.x = x;
        this.y = y;
    }

    public int getSource() {
        return source;
    }

    public int getState() {
        return state;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
