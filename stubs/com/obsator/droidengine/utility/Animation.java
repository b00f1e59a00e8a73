// Stand-in for the DroidEngine engine (not part of this project): frames of a sprite sheet.
package com.obsator.droidengine.utility;

public class Animation {
    private final String name;
    private final int resourceId;
    private final int[] sheetAndFrameSize;
    private final int[] frames;
    private final int fps;
    private int currentFrame;

    public Animation(String name, int resourceId, int sheetWidth, int sheetHeight, int frameWidth, int frameHeight,
                     int[] frames, int fps) {
        this.name = name;
        this.resourceId = resourceId;
        this.sheetAndFrameSize = new int[] {sheetWidth, sheetHeight, frameWidth, frameHeight};
        this.frames = frames.clone();
        this.fps = fps;
    }

    public String getName() {
        return name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setCurrentFrame(int frame) {
        currentFrame = frame;
    }
}
