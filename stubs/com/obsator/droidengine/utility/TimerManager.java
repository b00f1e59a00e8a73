// Stand-in for the DroidEngine engine (not part of this project): the game clock and its timers.
package com.obsator.droidengine.utility;

import java.util.ArrayList;

public final class TimerManager {
    private static final ArrayList<Timer> timers = new ArrayList<>();
    private static long gameTime;

    private TimerManager() {}

    public static Timer createTimer(String name, long timeToLive) {
        Timer timer = new Timer(name, timeToLive);
        timers.add(timer);
        return timer;
    }

    public static void destroyTimer(Timer timer) {
        timers.remove(timer);
    }

    /** Game time, in ms: the sum of the frames' times. */
    public static long getGameTime() {
        return gameTime;
    }

    /** Called by the frame loop with the frame's time. */
    public static void advance(long dt) {
        gameTime += dt;
    }
}
