// Stand-in for the DroidEngine engine (not part of this project): moves a node straight to a point while it sways.
package com.obsator.droidengine.graphics.interval;

import com.obsator.droidengine.graphics.Node;

public class PosSinInterval extends PosLinearInterval {
    /** 0 sways along x, 1 along y. */
    private final int axis;
    private final float cycles;
    private float amplitude;

    public PosSinInterval(String name, float[] endPos, long duration, int axis, float cycles, float amplitude) {
        super(name, endPos, duration);
        this.axis = axis;
        this.cycles = cycles;
        this.amplitude = amplitude;
    }

    public void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
    }

    public void setIntervalEndPos(float[] endPos) {
        this.endPos = endPos.clone();
    }

    protected void apply(Node node, float t) {
        float[] p = lerp(startPos, endPos, t);
        p[axis] += amplitude * (float) Math.sin(2.0 * Math.PI * cycles * t);
        node.setPosition(p[0], p[1], p[2]);
    }
}
