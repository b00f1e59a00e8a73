package alretra.hateflowers.free.inGame.effects;

import com.obsator.droidengine.graphics.Node;

/**
 * Base class for pooled effects. isFree tells the pool whether an instance may be handed out
 * again; startEffect claims it, and cleanup or reuse releases it.
 */
public abstract class Effect {

	/*
	 * -------------
	 * Protected members
	 * -------------
	 */
	protected boolean isFree = true;
	
	/*
	 * -------------
	 * Constructor
	 * -------------
	 */
	public Effect(){
	}
	
	/*
	 * -------------
	 * Public methods
	 * -------------
	 */
	//Start effect
	public void startEffect(Node effectsNode, float[] pos, float rot, float[] color){
		
		isFree = false;
	}
	
	//Clean effect (will be definitely deleted)
	public void cleanupEffect(){
		
		isFree = true;
	}
	
	//Recycle effect (will be used further on)
	public void reuseEffect(){
		
		isFree = true;
	}
	
	//Update effect
	public boolean updateEffect(float interval){
		
		// Returning false means the effect has finished. Subclasses return true while they are
		// still running.
		return false;
	}
}
