/*
 * Draws one colored slash that stretches out and then fades, built once and replayed from a pool.
 * startEffect attaches it under the given node and plays the stretch. updateEffect, called each
 * frame, moves from stretching to fading to dead as each interval stops, and returns false once
 * dead. reuseEffect returns it to idle and detached, while cleanupEffect deletes its node for
 * good.
 */
package alretra.hateflowers.free.inGame.effects;

import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.interval.AlphaInterval;
import com.obsator.droidengine.graphics.interval.Interval;
import com.obsator.droidengine.graphics.interval.ScaleInterval;
import com.obsator.droidengine.graphics.primitive.Sprite;
import com.obsator.droidengine.utility.Animation;

import alretra.hateflowers.free.R;

public class SlashEffect extends Effect {

	/*
	 * -------------
	 * States
	 * -------------
	 */
	public static final int NORMAL = 0;
	/**
	 * IN_EXTENSION is both the stretching state and, as an effectType argument, the shorter
	 * variant used for petals.
	 */
	public static final int IN_EXTENSION = 1;
	public static final int FADING = 2;
	public static final int DEAD = 3;
	
	/**
	 * updateEffect returns false only in NORMAL or DEAD.
	 */
	private int state;
	
	/*
	 * -------------
	 * Private members
	 * -------------
	 */
	private Node slashNode;
	private Sprite slash;
	
	private AlphaInterval alpha1;
	private ScaleInterval scale1;
	
	/*
	 * -------------
	 * Constructor and init
	 * -------------
	 */
	public SlashEffect(){
		
		state = NORMAL;
		
		slashNode = new Node("slashNode");
		slashNode.setTrasparency(true, 1);
		
		Animation slashAnim = new Animation("slashAnim", R.drawable.vs_fx_01, 256, 128, 128, 128, new int[]{ 0 }, 1);
		Animation[] animations = new Animation[]{ slashAnim };
		
		slash = new Sprite("slashSprite", animations, 12, 1.5f, 0.6f);
		slash.selectAnimation("slashAnim");
		slashNode.setGeom(slash);
		
		slashNode.setTextureEnvMode(6);
		slashNode.hide();
		
		alpha1 = new AlphaInterval("alpha1", 1, 200);
		// The initial end scale {4, 1, 1} stretches along x only; startEffect sets it again for
		// each use.
		scale1 = new ScaleInterval("scale1", new float[]{ 4, 1, 1 }, 0, 200);
		
		slashNode.setInterval(alpha1);
		slashNode.setInterval(scale1);
	}
	
	/*
	 * -------------
	 * Public methods
	 * -------------
	 */
	//Start effect
	public void startEffect(Node effectsNode, float[] pos, float rot, float[] color, int effectType){
		
		super.startEffect(effectsNode, pos, rot, color);
		
		// The state becomes IN_EXTENSION whatever effectType is; effectType only picks the fade
		// duration and the length.
		state = IN_EXTENSION;
		
		if(pos != null)
			slashNode.setPosition(pos[0], pos[1], pos[2] + 0.02f);
		
		slashNode.setRotation(true, 0, 0, rot);
		// Starts from zero size so that scale1 grows it to the end scale.
		slashNode.setScale(true, 0, 0, 0);
		
		if(color != null)
			slashNode.setColor(color[0], color[1], color[2], color[3]);
		
		// NORMAL fades in 200 and reaches x scale 4, IN_EXTENSION fades in 100 and reaches 2, and
		// any other value keeps whatever the last use set.
		if(effectType == NORMAL){
			alpha1.setDuration(200);
			scale1.setIntervalEndScale(new float[]{ 4, 1, 1 });
			
		}else if(effectType == IN_EXTENSION){
			alpha1.setDuration(100);
			scale1.setIntervalEndScale(new float[]{ 2, 1, 1 });
		}
		
		effectsNode.addChild(slashNode);
		slashNode.show();
		
		scale1.play();
	}
	
	//Clean effect (will be definitely deleted)
	@Override
	public void cleanupEffect(){
		
		super.cleanupEffect();
		
		slashNode.deleteNode();
		// These fields are nulled, so this object must not be started or recycled afterwards.
		slashNode = null;
		
		alpha1 = null;
		scale1 = null;
	}

	//Recycle effect (will be used further on)
	@Override
	public void reuseEffect(){
		
		super.reuseEffect();
		
		state = NORMAL;
		
		slashNode.setColor();
		slashNode.setScale(true, 1, 1, 1);
		// Detached so the next startEffect can add it as a child again.
		slashNode.detachNode();
	}
	
	//Update effect
	@Override
	public boolean updateEffect(float interval){
		
		super.updateEffect(interval);
		
		switch(state){
		
			case IN_EXTENSION:
				
				// alpha1 starts only once the stretch has stopped, so the fade always follows the
				// stretch.
				if(scale1.getState() == Interval.STOPPED){
					
					state = FADING;
					alpha1.play();
				}
				
				break;
				
			case FADING:
				
				// The call that sets DEAD still returns true; false comes on the following call
				// through the default branch.
				if(alpha1.getState() == Interval.STOPPED)
					state = DEAD;
				
				break;
				
			default:
				return false;
		}
		
		return true;
	}
}
