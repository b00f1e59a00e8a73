// Stand-in for the DroidEngine engine (not part of this project): turns a node to a rotation, in degrees.
package com.obsator.droidengine.graphics.interval;

import com.obsator.droidengine.graphics.Node;

public class RotInterval extends Interval {
    private float[] endRot;
    private float[] startRot = new float[3];

    public RotInterval(String name, float[] endRot, int mode, int axes, long duration) {
        super(name, duration);
        this.endRot = endRot.clone();
    }

    public void setIntervalEndRot(float[] endRot) {
        this.endRot = endRot.clone();
    }

    protected void begin(Node node) {
        startRot = node.getRotation();
    }

    protected void apply(Node node, float t) {
        float[] r = lerp(startRot, endRot, t);
        node.setRotation(true, r[0], r[1], r[2]);
    }
}
