// Stand-in for the DroidEngine engine (not part of this project): moves a node through an apex, reached at half time, to a point.
package com.obsator.droidengine.graphics.interval;

import com.obsator.droidengine.graphics.Node;

public class ParabolicInterval extends Interval {
    private final float[] endPos;
    private final float[] apex;
    private float[] startPos = new float[3];

    public ParabolicInterval(String name, float[] endPos, float[] apex, long duration) {
        this(name, endPos, apex, duration, true);
    }

    public ParabolicInterval(String name, float[] endPos, float[] apex, long duration, boolean flag) {
        super(name, duration);
        this.endPos = endPos.clone();
        this.apex = apex.clone();
    }

    public float[] getNodeEndPos() {
        return endPos.clone();
    }

    public void reset() {
        rewind();
    }

    protected void begin(Node node) {
        startPos = node.getPosition();
    }

    /** The parabola through start (t = 0), apex (t = 0.5) and end (t = 1). */
    protected void apply(Node node, float t) {
        float a = 2 * (t - 0.5f) * (t - 1);
        float b = -4 * t * (t - 1);
        float c = 2 * t * (t - 0.5f);
        node.setPosition(a * startPos[0] + b * apex[0] + c * endPos[0],
                a * startPos[1] + b * apex[1] + c * endPos[1],
                a * startPos[2] + b * apex[2] + c * endPos[2]);
    }
}
