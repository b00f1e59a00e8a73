// Stand-in for the DroidEngine engine (not part of this project): a timer counting game time.
package com.obsator.droidengine.utility;

public class Timer {
    private final String name;
    private long timeToLive;
    private float elapsed;
    private long lastMark;
    private float dt;

    Timer(String name, long timeToLive) {
        this.name = name;
        this.timeToLive = timeToLive;
        lastMark = TimerManager.getGameTime();
    }

    /** Elapsed back to 0. */
    public void reset() {
        elapsed = 0;
        lastMark = TimerManager.getGameTime();
    }

    /** Adds the game time since the last update or reset. */
    public void update() {
        long now = TimerManager.getGameTime();
        dt = now - lastMark;
        elapsed += dt;
        lastMark = now;
    }

    public boolean timeout() {
        return elapsed >= timeToLive;
    }

    /** Updates; when timed out, starts again from 0 and returns true. */
    public boolean updateTimer() {
        update();
        if (timeout()) {
            elapsed = 0;
            return true;
        }
        return false;
    }

    public float getCurrentTime() {
        return elapsed;
    }

    public long getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(long timeToLive) {
        this.timeToLive = timeToLive;
    }

    /** The game time, in ms, that the last update added. */
    public float getDT() {
        return dt;
    }
}
