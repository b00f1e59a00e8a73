// Stand-in for the DroidEngine engine (not part of this project): a full-screen background.
package com.obsator.droidengine.graphics.primitive;

public class Parallax extends Geometry {
    private final int resourceId;
    private final int layers;

    public Parallax(String name, int resourceId, int layers) {
        super(name);
        this.resourceId = resourceId;
        this.layers = layers;
    }

    public int[] getResources() {
        return new int[] {resourceId};
    }
}
