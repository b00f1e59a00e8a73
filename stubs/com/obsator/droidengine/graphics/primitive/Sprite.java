// Stand-in for the DroidEngine engine (not part of this project): a quad showing frames of its animations.
package com.obsator.droidengine.graphics.primitive;

import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.utility.Animation;

public class Sprite extends Geometry {
    private final Animation[] animations;
    private final int filter;
    private final float width;
    private final float height;
    private Animation current;
    private boolean playing;
    private int flip;

    public Sprite(String name, Animation animation, int filter, float width, float height) {
        this(name, new Animation[] {animation}, filter, width, height);
    }

    public Sprite(String name, Animation[] animations, int filter, float width, float height) {
        super(name);
        this.animations = animations;
        this.filter = filter;
        this.width = width;
        this.height = height;
        current = animations[0];
    }

    public void selectAnimation(String animationName) {
        for (Animation animation : animations) {
            if (animation.getName().equals(animationName)) {
                current = animation;
            }
        }
    }

    /** The first animation until another is selected. */
    public Animation getCurrentAnimation() {
        return current;
    }

    public void flip(Node node, int mode) {
        flip = mode;
    }

    public void loop() {
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public int[] getResources() {
        int[] resources = new int[animations.length];
        for (int i = 0; i < animations.length; i++) {
            resources[i] = animations[i].getResourceId();
        }
        return resources;
    }
}
