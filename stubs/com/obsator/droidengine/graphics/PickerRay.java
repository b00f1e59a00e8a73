// Stand-in for the DroidEngine engine (not part of this project): the ray from the camera through a pixel.
package com.obsator.droidengine.graphics;

public final class PickerRay {
    private static float screenX;
    private static float screenY;

    private PickerRay() {}

    /** The ray is always there to ask for. */
    public static void enable(boolean enable) {}

    public static void setScreenCoordinates(float x, float y) {
        screenX = x;
        screenY = y;
    }

    /** The ray through the pixel, at unit distance from the camera along -z. */
    public static float[] getWorldCoordinates() {
        float depth = Camera.getPosition()[2];
        float nx = screenX / Camera.getViewWidth() * 2.0f - 1.0f;
        float ny = 1.0f - screenY / Camera.getViewHeight() * 2.0f;
        return new float[] {nx * Camera.HALF_WIDTH / depth, ny * Camera.HALF_HEIGHT / depth, -1.0f};
    }
}
