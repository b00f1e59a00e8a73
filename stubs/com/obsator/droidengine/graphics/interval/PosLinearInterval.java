// Stand-in for the DroidEngine engine (not part of this project): moves a node straight to a point.
package com.obsator.droidengine.graphics.interval;

import com.obsator.droidengine.graphics.Node;

public class PosLinearInterval extends Interval {
    protected float[] endPos;
    protected float[] startPos = new float[3];

    public PosLinearInterval(String name, float[] endPos, long duration) {
        super(name, duration);
        this.endPos = endPos.clone();
    }

    /** Starts again from the node's position now. */
    public void setIntervalStartPos() {
        rewind();
        if (getNode() != null) {
            begin(getNode());
        }
    }

    protected void begin(Node node) {
        startPos = node.getPosition();
    }

    protected void apply(Node node, float t) {
        float[] p = lerp(startPos, endPos, t);
        node.setPosition(p[0], p[1], p[2]);
    }
}
