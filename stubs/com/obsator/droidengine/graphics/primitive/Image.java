// Stand-in for the DroidEngine engine (not part of this project): a textured quad.
package com.obsator.droidengine.graphics.primitive;

public class Image extends Geometry {
    private final int resourceId;

    public Image(String name, int resourceId, float width, float height) {
        super(name);
        this.resourceId = resourceId;
    }

    public int[] getResources() {
        return new int[] {resourceId};
    }
}
