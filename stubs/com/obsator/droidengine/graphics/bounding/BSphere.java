// Stand-in for the DroidEngine engine (not part of this project): a bounding sphere around a node's position.
package com.obsator.droidengine.graphics.bounding;

public class BSphere {
    private int type;
    private final String name;
    private final float radius;

    /** Type 0 is tested against every bound of type 1. */
    public BSphere(int type, String name, float radius) {
        this.type = type;
        this.name = name;
        this.radius = radius;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getRadius() {
        return radius;
    }
}
