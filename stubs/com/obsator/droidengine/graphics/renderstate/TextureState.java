// Stand-in for the DroidEngine engine (not part of this project): a node's texture settings; nothing is drawn, so none is kept.
package com.obsator.droidengine.graphics.renderstate;

public class TextureState {
    public void setEnvMode(int envMode) {}
}
