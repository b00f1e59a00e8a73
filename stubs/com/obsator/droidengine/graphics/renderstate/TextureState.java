// Stand-in for the DroidEngine engine (not part of this project): a node's texture settings, kept as plain values.
package com.obsator.droidengine.graphics.renderstate;

public class TextureState {
    private int envMode;

    public void setEnvMode(int envMode) {
        this.envMode = envMode;
    }
}
