// Stand-in for the DroidEngine engine (not part of this project): a textured quad.
package com.obsator.droidengine.graphics.primitive;

public class Image extends Geometry {
    private final int resourceId;
    private final float width;
    private final float height;

    public Image(String name, int resourceId, float width, float height) {
        super(name);
        this.resourceId = resourceId;
        this.width = width;
        this.height = height;
    }

    public int[] getResources() {
        return new int[] {resourceId};
    }
}
