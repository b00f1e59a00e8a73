// Stand-in for the DroidEngine engine (not part of this project): scales a node.
package com.obsator.droidengine.graphics.interval;

import com.obsator.droidengine.graphics.Node;

public class ScaleInterval extends Interval {
    private float[] endScale;
    private float[] startScale = new float[3];

    public ScaleInterval(String name, float[] endScale, int mode, long duration) {
        super(name, duration);
        this.endScale = endScale.clone();
    }

    public void setIntervalEndScale(float[] endScale) {
        this.endScale = endScale.clone();
    }

    protected void begin(Node node) {
        startScale = node.getScale();
    }

    protected void apply(Node node, float t) {
        float[] s = lerp(startScale, endScale, t);
        node.setScale(true, s[0], s[1], s[2]);
    }
}
