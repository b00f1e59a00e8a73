// Stand-in for the DroidEngine engine (not part of this project): a texture loaded from a drawable; holds no pixels.
package com.obsator.droidengine.graphics;

public class Texture {
    final int resourceId;

    Texture(int resourceId) {
        this.resourceId = resourceId;
    }
}
