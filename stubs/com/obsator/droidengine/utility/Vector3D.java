// Stand-in for the DroidEngine engine (not part of this project): a 3D vector.
package com.obsator.droidengine.utility;

public class Vector3D {
    private final float[] v = new float[3];

    /** The unit vector on that axis (0 = x, 1 = y, 2 = z). */
    public Vector3D(int axis) {
        v[axis] = 1.0f;
    }

    /** This becomes to - from. */
    public void setToOriginVector(float[] from, float[] to) {
        for (int i = 0; i < 3; i++) {
            v[i] = i < from.length && i < to.length ? to[i] - from[i] : 0;
        }
    }

    /** The angle in radians between the two; 0 when either has no length. */
    public float computeAngle(Vector3D other) {
        double lengths = length() * other.length();
        if (lengths == 0) {
            return 0;
        }
        double dot = v[0] * other.v[0] + v[1] * other.v[1] + v[2] * other.v[2];
        return (float) Math.acos(Math.max(-1.0, Math.min(1.0, dot / lengths)));
    }

    public float getY() {
        return v[1];
    }

    private double length() {
        return Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
    }
}
