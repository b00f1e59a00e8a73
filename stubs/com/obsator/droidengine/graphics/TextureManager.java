// Stand-in for the DroidEngine engine (not part of this project): the textures that nodes load, by resource id.
package com.obsator.droidengine.graphics;

import java.util.HashMap;

public final class TextureManager {
    private static final HashMap<Integer, Texture> textures = new HashMap<>();

    private TextureManager() {}

    static Texture load(int resourceId) {
        return textures.computeIfAbsent(resourceId, Texture::new);
    }

    static boolean holds(Texture texture) {
        return texture != null && textures.get(texture.resourceId) == texture;
    }

    public static void deleteTexture(Texture texture) {
        if (holds(texture)) {
            textures.remove(texture.resourceId);
        }
    }

    public static void clearTextures() {
        textures.clear();
    }
}
