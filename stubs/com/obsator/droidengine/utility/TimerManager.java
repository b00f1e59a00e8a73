// Stand-in for the DroidEngine engine (not part of this project): the game clock and its timers.
package com.obsator.droidengine.utility;

public final class TimerManager {
    private static long gameTime;

    private TimerManager() {}

    public static Timer createTimer(String name, long timeToLive) {
        return new Timer(name, timeToLive);
    }

    /** A timer reads the game clock when asked, so none is kept and there is nothing to destroy. */
    public static void destroyTimer(Timer timer) {}

    /** Game time, in ms: the sum of the frames' times. */
    public static long getGameTime() {
        return gameTime;
    }

    /** Called by the frame loop with the frame's time. */
    public static void advance(long dt) {
        gameTime += dt;
    }
}
