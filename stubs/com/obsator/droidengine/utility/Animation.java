// Stand-in for the DroidEngine engine (not part of this project): frames of a sprite sheet.
package com.obsator.droidengine.utility;

public class Animation {
    private final String name;
    private final int resourceId;

    public Animation(String name, int resourceId, int sheetWidth, int sheetHeight, int frameWidth, int frameHeight,
                     int[] frames, int fps) {
        this.name = name;
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public int getResourceId() {
        return resourceId;
    }

    /** The frame to draw: nothing is drawn, so it is not kept. */
    public void setCurrentFrame(int frame) {}
}
