// Stand-in for the DroidEngine engine (not part of this project): fades a node's alpha.
package com.obsator.droidengine.graphics.interval;

import com.obsator.droidengine.graphics.Node;

public class AlphaInterval extends Interval {
    /** Type 1 fades out to 0, type 0 fades in to 1. */
    private final int type;
    private float startAlpha;

    public AlphaInterval(String name, int type, long duration) {
        super(name, duration);
        this.type = type;
    }

    protected void begin(Node node) {
        startAlpha = node.getColor()[3];
    }

    protected void apply(Node node, float t) {
        float end = type == 1 ? 0.0f : 1.0f;
        float[] c = node.getColor();
        node.setColor(c[0], c[1], c[2], startAlpha + (end - startAlpha) * t);
    }
}
