/*
 * Flashes the background color when StageHandler.life changes. A loss fades green and blue to zero
 * and back, and a gain fades red and green to zero and back; each step moves the color by dt *
 * 0.003. While a flash runs, lastLife holds a sentinel so update keeps stepping, and the flash
 * ends by setting lastLife to the current life. Life changes during a flash therefore start no
 * second flash, and game over is flagged from the fade-back phase.
 */
package alretra.hateflowers.free.inGame;

import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.SceneGraph;
import com.obsator.droidengine.graphics.primitive.Parallax;
import com.obsator.droidengine.graphics.renderstate.TextureState;

import alretra.hateflowers.free.R;

public class BgHandler {

	public static final int NORMAL = 0;
	public static final int ALERT_UP = 1;
	public static final int ALERT_DW = 2;
	public static final int COLOR_LIFE_DW = 3;
	public static final int COLOR_LIFE_UP = 4;
	
	private Node bgNode;
	private float[] color;
	private int state;
	private int lastLife;
	private int colorType;

	public BgHandler() {
		bgNode = new Node("BG");
		bgNode.setGeom(new Parallax("bg_01", R.drawable.ihf_background_01, 1));
		((TextureState)bgNode.getRenderState(6)).setEnvMode(5);
		
		state = NORMAL;
		// init reads the life again, so the value taken here only matters if update runs before
		// init.
		lastLife = StageHandler.life;
		colorType = COLOR_LIFE_DW;
		
		color = new float[] {1, 1, 1, 1};
	}

	public void init() {
		lastLife = StageHandler.life;
		
		SceneGraph.root.addChild(bgNode);
		
		// If the texture is already loaded, only its properties are changed instead of loading it
		// again.
		if (bgNode.getTexture(R.drawable.ihf_background_01) != null) {
			bgNode.changeTextureProperties(R.drawable.ihf_background_01, 0, 0, 3, 3);
		}
		else {
			bgNode.setTexture(R.drawable.ihf_background_01, 9, 0, 0, 3, 3, 5);
		}
	}

	public void update(float dt) {
		if (lastLife != StageHandler.life) {
			//life changes
			switch (state) {
				case NORMAL : 
					state = ALERT_UP;
					
					if (lastLife > StageHandler.life) {
						colorType = COLOR_LIFE_DW;
					}
					else {
						colorType = COLOR_LIFE_UP;
					}
					
					// The sentinel keeps lastLife different from any life value, so each frame
					// re-enters the switch until the fade back sets it to the real life.
					lastLife = -1000;
					
					color[0] = 1;
					color[1] = 1;
					color[2] = 1;
					bgNode.setColor(color[0], color[1], color[2], color[3]);
					bgNode.setTextureEnvMode(6);
					break;
				case ALERT_UP : 
					if (colorType == COLOR_LIFE_DW) {
						// The rate is per unit of dt. For example, with dt = 16 each frame removes
						// 0.048, so the fade to zero takes about 21 frames.
						color[1] -= dt * 0.003f;
						color[2] -= dt * 0.003f;
						
						if (color[1] <= 0) {
							color[1] = 0;
							color[2] = 0;
							state = ALERT_DW;
						}
					}
					else if (colorType == COLOR_LIFE_UP) {
						color[0] -= dt * 0.003f;
						color[1] -= dt * 0.003f;
						
						if (color[0] <= 0) {
							color[0] = 0;
							color[1] = 0;
							state = ALERT_DW;
						}
					}
				
					bgNode.setColor(color[0], color[1], color[2], color[3]);
					break;
				case ALERT_DW :
					if (colorType == COLOR_LIFE_DW) {
						color[1] += dt * 0.003f;
						color[2] += dt * 0.003f;
						
						if (color[1] >= 1) {
							color[1] = 1;
							color[2] = 1;
							state = NORMAL;
							bgNode.setTextureEnvMode(5);
							
							lastLife = StageHandler.life;
						}
					}
					else if (colorType == COLOR_LIFE_UP) {
						color[0] += dt * 0.003f;
						color[1] += dt * 0.003f;
						
						if (color[0] >= 1) {
							color[0] = 1;
							color[1] = 1;
							state = NORMAL;
							bgNode.setTextureEnvMode(5);
							
							lastLife = StageHandler.life;
						}
					}
					
					// Game over is checked on every fade-back frame, once a life loss has left
					// life at 0 or below.
					if (StageHandler.life <= 0) {
						StageHandler.gameOver = true;
					}
				
					bgNode.setColor(color[0], color[1], color[2], color[3]);
					break;
			}
		}
	}

	/**
	 * Sets back the color, state and texture mode; lastLife is refreshed by the next init.
	 */
	public void clear() {
		state = NORMAL;
		colorType = COLOR_LIFE_DW;
		
		color[0] = 1;
		color[1] = 1;
		color[2] = 1;
		bgNode.setColor(color[0], color[1], color[2], color[3]);
		bgNode.setTextureEnvMode(5);
		bgNode.detachNode();
	}
}
