/*
 * Plays short slash effects tinted with the color of the element hit, drawing them under a shared
 * node. addEffect picks a color from the element type, takes a free SlashEffect from a pool or
 * creates one, puts it on the active list and starts it. update advances the active effects and
 * returns finished ones to the pool, and clear cleans every pooled effect and empties both lists.
 * init attaches the shared node to the scene root and must be called before effects are shown.
 */
package alretra.hateflowers.free.inGame.effects;

import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.SceneGraph;

import alretra.hateflowers.free.R;
import alretra.hateflowers.free.inGame.ActionHandler;
import alretra.hateflowers.free.inGame.elements.Element;
import alretra.hateflowers.free.inGame.elements.Lily;
import alretra.hateflowers.free.inGame.elements.Marguerite;
import alretra.hateflowers.free.inGame.elements.Petal;
import alretra.hateflowers.free.inGame.elements.Rose;
import alretra.hateflowers.free.inGame.elements.SunFlower;
import alretra.hateflowers.free.inGame.elements.Violet;

import java.util.ArrayList;

public class EffectsHandler {

	/*
	 * -------------
	 * Constants
	 * -------------
	 */
	public static final int TYPE_SLASH = 0;
	
	/*
	 * -------------
	 * Private members
	 * -------------
	 */
	private Node effectsNode;
	/**
	 * Effects currently playing; each one is also held in effectsSlashPool.
	 */
	private ArrayList<Effect> effects;
	/**
	 * Every SlashEffect created so far, free or active; free ones are reused before new ones are
	 * made.
	 */
	private ArrayList<Effect> effectsSlashPool;
	
	//Effects will have color of the element destroyed attached
	private float[] cColor;
	
	/*
	 * -------------
	 * Constructor and init
	 * -------------
	 */
	public EffectsHandler(){
		
		effectsNode = new Node("effectsNode");
		effectsNode.setTrasparency(true, 1);
		
		effects = new ArrayList<Effect>();
		effectsSlashPool = new ArrayList<Effect>();
		
		cColor = new float[4];
	}
	
	/*
	 * -------------
	 * Public methods
	 * -------------
	 */
	//Add new effect. Specifying it will allow further easier identification
	public void addEffect(int effect, Element elem){
		
		//Set the attributes we need to be used onto each effect
		if(elem instanceof Violet){
			
			cColor[0] = 0.8f;
			cColor[1] = 0.0f;
			cColor[2] = 1.0f;
			cColor[3] = 0.8f;
			
		}else if(elem instanceof Marguerite){
			
			cColor[0] = 1.0f;
			cColor[1] = 1.0f;
			cColor[2] = 1.0f;
			cColor[3] = 0.8f;
			
		}else if(elem instanceof SunFlower){
			
			cColor[0] = 1.0f;
			cColor[1] = 1.0f;
			cColor[2] = 0.0f;
			cColor[3] = 0.8f;
			
		}else if(elem instanceof Lily){
			
			cColor[0] = 1.0f;
			cColor[1] = 0.6f;
			cColor[2] = 0.6f;
			cColor[3] = 0.8f;
			
		}else if(elem instanceof Rose){
			
			cColor[0] = 1.0f;
			cColor[1] = 0.0f;
			cColor[2] = 0.0f;
			cColor[3] = 0.8f;
			
		}else if(elem instanceof Petal){
			
			// Petals are colored by their type with alpha 1.0 instead of the 0.8 used for whole
			// flowers; an unmatched element or petal type leaves cColor as the previous call set
			// it.
			switch(((Petal)elem).type){
			
				case Element.VIOLET_TYPE:
					
					cColor[0] = 0.8f;
					cColor[1] = 0.0f;
					cColor[2] = 1.0f;
					cColor[3] = 1.0f;
					
					break;
					
				case Element.MARGUERITE_TYPE:
					
					cColor[0] = 1.0f;
					cColor[1] = 1.0f;
					cColor[2] = 1.0f;
					cColor[3] = 1.0f;
					
					break;
					
				case Element.ROSE_TYPE:
					
					cColor[0] = 1.0f;
					cColor[1] = 0.0f;
					cColor[2] = 0.0f;
					cColor[3] = 1.0f;
					
					break;
					
				case Element.LILY_TYPE:
					
					cColor[0] = 1.0f;
					cColor[1] = 0.6f;
					cColor[2] = 0.6f;
					cColor[3] = 1.0f;
					
					break;
					
				case Element.SUNFLOWER_TYPE:
					
					cColor[0] = 1.0f;
					cColor[1] = 1.0f;
					cColor[2] = 0.0f;
					cColor[3] = 1.0f;
					
					break;
			}
		}
		
		//Create object and fill common fields
		switch(effect){
		
			// Petals get the IN_EXTENSION variant, which stretches to half the length of NORMAL
			// and fades in half its time.
			case TYPE_SLASH:
				
				SlashEffect slashEffect = null;
				
				//Look for a recyclable objec first
				int numEffects = effectsSlashPool.size();
				
				// Takes the first effect whose isFree is true; startEffect clears that flag, so an
				// effect still playing is never picked twice.
				for(int i = 0; i < numEffects; i++){
					
					Effect candidate = effectsSlashPool.get(i);
					
					if(candidate.isFree){
						
						// The cast holds because only SlashEffect objects are added to this pool.
						slashEffect = (SlashEffect) candidate;
						break;
					}
				}
				
				//If there is no recyclable objects start a new one
				if(slashEffect == null){
					
					// The pool grows only when every existing effect is busy.
					slashEffect = new SlashEffect();
					effectsSlashPool.add(slashEffect);
				}
				
				//Add it to the list of rendered effects...
				effects.add(slashEffect);
				
				//...And start it!
				if(!(elem instanceof Petal))
					slashEffect.startEffect(effectsNode, elem.node.getPosition(), ActionHandler.currentAngle, cColor, SlashEffect.NORMAL);
				else
					slashEffect.startEffect(effectsNode, elem.node.getPosition(), ActionHandler.currentAngle, cColor, SlashEffect.IN_EXTENSION);
				
				break;
		}
	}
	
	//Init
	public void init(){
		
		SceneGraph.root.addChild(effectsNode);
		
		// If the texture is already loaded on the node, only the env mode is set; otherwise the
		// texture and mode are set together.
		if(effectsNode.getTexture(R.drawable.vs_fx_01) != null)
			effectsNode.setTextureEnvMode(6);
		else
			effectsNode.setTexture(R.drawable.vs_fx_01, 9, 6);
	}
	
	//Update
	public void update(float interval){
		
		int numEffects = effects.size();
		
		// The index advances only when an effect is kept, since remove(i) shifts later items down;
		// e.g. with [A, B, C] and A finished, B moves to index 0, numEffects becomes 2 and i stays
		// 0.
		for(int i = 0; i < numEffects;){
			
			Effect elem = effects.get(i);
			
			// updateEffect returns false once the slash has finished, and reuseEffect returns it
			// to idle so the pool can hand it out again.
			if(!elem.updateEffect(interval)){
				
				elem.reuseEffect();
				effects.remove(i);
				
				numEffects--;
				
			}else
				i++;
		}
	}
	
	//Clean and deactivate
	public void clear(){
		
		//Traverse through the list a deactivate objects
		int numEffects = effectsSlashPool.size();
		
		// Active effects are in the pool too, so this loop reaches all of them.
		for(int i = 0; i < numEffects; i++){
			
			effectsSlashPool.get(i).cleanupEffect();
		}
		
		effects.clear();
		// Cleaned effects have their nodes deleted and cannot be restarted, so the pool is emptied
		// rather than reused.
		effectsSlashPool.clear();
		effectsNode.detachNode();
	}
}
