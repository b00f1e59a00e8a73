// Stand-in for the DroidEngine engine (not part of this project): a point and distances.
package com.obsator.droidengine.utility;

public class Point3D {
    private final float[] p;

    public Point3D(float[] p) {
        this.p = p.clone();
    }

    public float getDistanceFrom(Point3D other) {
        return getDistanceFrom(p, other.p);
    }

    /** Over as many coordinates as both arrays have. */
    public static float getDistanceFrom(float[] a, float[] b) {
        float sum = 0;
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            sum += (a[i] - b[i]) * (a[i] - b[i]);
        }
        return (float) Math.sqrt(sum);
    }
}
