// Stand-in for the DroidEngine engine (not part of this project): angle conversion.
package com.obsator.droidengine.utility;

public final class MathUtilities {
    private MathUtilities() {}

    public static float radiantsToGrades(float radians) {
        return (float) Math.toDegrees(radians);
    }
}
