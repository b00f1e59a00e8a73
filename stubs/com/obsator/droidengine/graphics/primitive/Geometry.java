// Stand-in for the DroidEngine engine (not part of this project): what a node shows; nothing is drawn.
package com.obsator.droidengine.graphics.primitive;

public abstract class Geometry {
    protected final String name;

    protected Geometry(String name) {
        this.name = name;
    }

    /** The drawables whose textures the node loads. */
    public abstract int[] getResources();
}
