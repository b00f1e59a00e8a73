// Stand-in for the DroidEngine engine (not part of this project): a change of a node's values over game time.
package com.obsator.droidengine.graphics.interval;

import com.obsator.droidengine.graphics.Node;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class Interval implements Serializable {
    public static final int RUNNING = 1;
    public static final int STOPPED = 3;

    private static final ArrayList<Interval> running = new ArrayList<>();

    protected final String name;
    protected long duration;
    private transient Node node;
    private long elapsed;
    private boolean looping;
    private int state = STOPPED;

    protected Interval(String name, long duration) {
        this.name = name;
        this.duration = duration;
    }

    /** Runs once, from the node's values at this moment. */
    public void play() {
        start(false);
    }

    /** Runs again, from the node's values then, each time it ends. */
    public void loop() {
        start(true);
    }

    public void stop() {
        state = STOPPED;
        running.remove(this);
    }

    /** STOPPED (3) when new, stopped or ended; RUNNING while it runs. */
    public int getState() {
        return state;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void cleanup() {
        stop();
        node = null;
    }

    public Node getNode() {
        return node;
    }

    /** Called by Node.setInterval and Node.removeInterval. */
    public void bind(Node node) {
        this.node = node;
    }

    /** Rewinds to the beginning. */
    protected void rewind() {
        elapsed = 0;
    }

    /** Advances every running interval by dt ms of game time. */
    public static void advanceAll(long dt) {
        for (Interval interval : new ArrayList<>(running)) {
            if (interval.state == RUNNING) {
                interval.advance(dt);
            }
        }
    }

    private void start(boolean loop) {
        looping = loop;
        elapsed = 0;
        if (node != null) {
            begin(node);
        }
        state = RUNNING;
        if (!running.contains(this)) {
            running.add(this);
        }
    }

    private void advance(long dt) {
        elapsed += dt;
        float t = duration <= 0 ? 1.0f : Math.min(1.0f, (float) elapsed / duration);
        if (node != null) {
            apply(node, t);
        }
        if (elapsed >= duration) {
            if (looping) {
                elapsed = 0;
                if (node != null) {
                    begin(node);
                }
            } else {
                stop();
            }
        }
    }

    /** Takes the start values from the node. */
    protected abstract void begin(Node node);

    /** Sets the node's values for the fraction t (0 to 1) of the duration. */
    protected abstract void apply(Node node, float t);

    static float[] lerp(float[] from, float[] to, float t) {
        float[] out = new float[from.length];
        for (int i = 0; i < from.length; i++) {
            out[i] = from[i] + (to[i] - from[i]) * t;
        }
        return out;
    }
}
