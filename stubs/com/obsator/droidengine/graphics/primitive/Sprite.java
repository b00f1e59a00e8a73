// Stand-in for the DroidEngine engine (not part of this project): a quad showing frames of its animations.
package com.obsator.droidengine.graphics.primitive;

import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.utility.Animation;

public class Sprite extends Geometry {
    private final Animation[] animations;
    private Animation current;

    public Sprite(String name, Animation animation, int filter, float width, float height) {
        this(name, new Animation[] {animation}, filter, width, height);
    }

    public Sprite(String name, Animation[] animations, int filter, float width, float height) {
        super(name);
        this.animations = animations;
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

    /** How the frames are drawn and played: nothing is drawn, so nothing is kept. */
    public void flip(Node node, int mode) {}

    public void loop() {}

    public void stop() {}

    public int[] getResources() {
        int[] resources = new int[animations.length];
        for (int i = 0; i < animations.length; i++) {
            resources[i] = animations[i].getResourceId();
        }
        return resources;
    }
}
