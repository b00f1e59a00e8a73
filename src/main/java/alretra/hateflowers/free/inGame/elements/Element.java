/*
 * Common base for Flower, Petal and Hornet: each keeps a scene node, a sprite and a state.
 * sliceElement() sets TO_SLASH, and update() later sets ZOMBIE once the element is finished.
 */
package alretra.hateflowers.free.inGame.elements;

import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.interval.AlphaInterval;
import com.obsator.droidengine.graphics.primitive.Sprite;
import com.obsator.droidengine.utility.Timer;

public abstract class Element {
	/**
	 * Flower-kind values: flower subclasses store them under the node's "type" tag, and
	 * Petal.setType() picks its animation by them.
	 */
	public final static int VIOLET_TYPE = 5;
	public final static int MARGUERITE_TYPE = 6;
	public final static int ROSE_TYPE = 7;
	public final static int LILY_TYPE = 8;
	public final static int SUNFLOWER_TYPE = 9;
	public final static int HORNET_TYPE = 10;
	
	public final static int NORMAL = 0;
	public final static int TO_SLASH = 1;
	public final static int ZOMBIE = 2;
	
	public final static int FLOWER = 3;
	public final static int PETAL = 4;
	
	public Node node;
	
	protected Sprite spriteFull;
	protected Timer lifeCycleTimer;
	protected AlphaInterval ai;
	
	public int state;
	
	public boolean isFree;
	
	public abstract void init();
	public abstract void update(float timeElapsed);
	public abstract void sliceElement();
	public abstract void free();
	public abstract void clear();
}
