// Stand-in for the DroidEngine engine (not part of this project): the camera, looking down -z at the plane z = 0.
package com.obsator.droidengine.graphics;

public final class Camera {
    /** Half the width and height that the camera sees on the plane z = 0 (the playfield). */
    static final float HALF_WIDTH = 12.5f;
    static final float HALF_HEIGHT = 8.5f;

    private static final float[] position = {0.0f, 0.0f, 10.0f};
    private static int viewWidth = 1;
    private static int viewHeight = 1;

    private Camera() {}

    public static float[] getPosition() {
        return position.clone();
    }

    /** The size in pixels of the view the scene is shown on; the playfield is stretched over it. */
    public static void setViewport(int width, int height) {
        viewWidth = Math.max(width, 1);
        viewHeight = Math.max(height, 1);
    }

    static int getViewWidth() {
        return viewWidth;
    }

    static int getViewHeight() {
        return viewHeight;
    }

    /** Whether a point lies strictly inside what the camera sees at its depth. */
    static boolean sees(float[] p) {
        float depth = (position[2] - p[2]) / position[2];
        return Math.abs(p[0] - position[0]) < HALF_WIDTH * depth
                && Math.abs(p[1] - position[1]) < HALF_HEIGHT * depth;
    }
}
