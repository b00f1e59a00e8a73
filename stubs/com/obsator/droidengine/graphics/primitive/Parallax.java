// Stand-in for the DroidEngine engine (not part of this project): a full-screen background.
package com.obsator.droidengine.graphics.primitive;

public class Parallax extends Geometry {
    private final int resourceId;

    public Parallax(String name, int resourceId, int layers) {
        super(name);
        this.resourceId = resourceId;
    }

    public int[] getResources() {
        return new int[] {resourceId};
    }
}
