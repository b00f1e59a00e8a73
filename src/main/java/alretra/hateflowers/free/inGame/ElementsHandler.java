/*
 * Advances every live element each frame. For flowers, petals and hornets in turn, an element
 * whose node is queued in toDestroy is sliced and its entry removed; elements then update while
 * NORMAL or TO_SLASH and are dropped once ZOMBIE. Slicing a flower also launches 2 to 4 petals
 * from a fixed pool of 10, each placed near the flower and sent down to y = -7. init must run
 * before update so the effects and the pool are ready, and clear empties the lists while keeping
 * the pool for reuse.
 */
package alretra.hateflowers.free.inGame;

import com.obsator.droidengine.graphics.Node;

import alretra.hateflowers.free.inGame.effects.EffectsHandler;
import alretra.hateflowers.free.inGame.elements.Element;
import alretra.hateflowers.free.inGame.elements.Flower;
import alretra.hateflowers.free.inGame.elements.Hornet;
import alretra.hateflowers.free.inGame.elements.Petal;

import java.util.ArrayList;
import java.util.Random;

public class ElementsHandler {
	
	/**
	 * Caps how many slice petals can be in play at once.
	 */
	static final int MAX_PETALS = 10;

	private EffectsHandler effectsHandler;
	protected ArrayList<Flower> flowers;
	protected ArrayList<Petal> petals;
	protected ArrayList<Hornet> hornets;
	/**
	 * Nodes queued for slicing; each entry is removed once it is matched to an element here.
	 */
	public ArrayList<Node> toDestroy;
	
	private Random random;
	private Petal[] petalsPool;
	private float[] startPos;
	private float[] endPos;

	public ElementsHandler() {
		effectsHandler = new EffectsHandler();
		flowers = new ArrayList<Flower>();
		petals = new ArrayList<Petal>();
		hornets = new ArrayList<Hornet>();
		
		toDestroy = new ArrayList<Node>();
		
		random = new Random();
		
		petalsPool = new Petal[MAX_PETALS];
		
		for (int i = 0; i < MAX_PETALS; i++) {
			// The pool is built once; isFree tells update which petals may be started.
			petalsPool[i] = new Petal(new Node(""));
		}
		
		startPos = new float[3];
		endPos = new float[3];
	}

	public void init() {
		effectsHandler.init();
		
		for (int i = 0; i < MAX_PETALS; i++) {
			petalsPool[i].init();
		}
	}

	public void update(float dt) {
		effectsHandler.update(dt);
		
		int size = flowers.size();
		int i = 0;
			
		while (i < size) {
			float[] flPos;
			Element el = flowers.get(i);
			int sizeSub = toDestroy.size();
			
			for (int k = 0; k < sizeSub; k++) {
				Node tmpNode = toDestroy.get(k);
				
				if (el.node == tmpNode) {
					el.sliceElement();
					
					effectsHandler.addEffect(EffectsHandler.TYPE_SLASH, el);
					
					// Removing the entry and then breaking out of the loop means the shifted list
					// is never read again by this loop.
					toDestroy.remove(k);
					
					// nextInt(3) + 2 gives 2, 3 or 4 petals; fewer start if the pool has fewer
					// free petals.
					int randomSize = random.nextInt(3) + 2;
					int size2 = petalsPool.length;
					int count = 0;
					int flowerType = el.node.getIntTagValue("type");
					
					for (int k2 = 0; k2 < size2; k2++) {
						if (petalsPool[k2].isFree) {
							count++;
							flPos = el.node.getPosition();
							
							// The first to fourth petals go right, left, above and below the
							// flower, offset by up to 3 units. startPos[2] is never written, so z
							// stays at its initial 0.
							switch (count) {
								case 1 : 
									startPos[0] = flPos[0] + random.nextFloat()*3.0f;
									startPos[1] = flPos[1];
									
									break;
								case 2 : 
									startPos[0] = flPos[0] - random.nextFloat()*3.0f;
									startPos[1] = flPos[1];
									
									break;
								case 3 : 
									startPos[1] = flPos[1] + random.nextFloat()*3.0f;
									startPos[0] = flPos[0];
									
									break;
								case 4 : 
									startPos[1] = flPos[1] - random.nextFloat()*3.0f;
									startPos[0] = flPos[0];
									break;
							}
							
							endPos[0] = startPos[0];
							// Every petal falls straight down to y = -7 from its start x.
							endPos[1] = -7;
							endPos[2] = startPos[2];
							
							petalsPool[k2].start(startPos, endPos, flowerType);
							petals.add(petalsPool[k2]);
							
							randomSize--;
							
							if (randomSize == 0) {
								break;
							}
						}
					}
					
					break;
				}
			}
			
			// removed elements don't advance the index
			switch (el.state) {
				case Element.NORMAL : 
					el.update(dt);
					i++;
					
					break;
				case Element.TO_SLASH : 
					el.update(dt);
					i++;
					
					break;
				case Element.ZOMBIE : 
					el.clear();
					flowers.remove(i);
					// Reducing size keeps the loop bound in step with the shrinking list.
					size--;
					
					break;
				default : 
					break;
			}
		}
		
		size = petals.size();
		i = 0;
			
		while (i < size) {
			Element el = petals.get(i);
			int sizeSub = toDestroy.size();
			
			for (int k = 0; k < sizeSub; k++) {
				Node tmpNode = toDestroy.get(k);
				
				if (el.node == tmpNode) {
					el.sliceElement();
					
					effectsHandler.addEffect(EffectsHandler.TYPE_SLASH, el);
					
					toDestroy.remove(k);
					
					break;
				}
			}
			
			switch (el.state) {
				case Element.NORMAL : 
					el.update(dt);
					i++;
					break;
				case Element.TO_SLASH : 
					el.update(dt);
					i++;
					break;
				case Element.ZOMBIE : 
					// Petals are given back to the pool with free instead of being cleared, so
					// they can be started again.
					el.free();
					petals.remove(i);
					size--;
					
					break;
				default : 
					break;
			}
		}
		
		size = hornets.size();
		i = 0;
			
		while (i < size) {
			Element el = hornets.get(i);
			int sizeSub = toDestroy.size();
			
			for (int k = 0; k < sizeSub; k++) {
				Node tmpNode = toDestroy.get(k);
				
				if (el.node == tmpNode) {
					// Hornets are sliced without a slash effect.
					el.sliceElement();
					
					toDestroy.remove(k);
					
					break;
				}
			}
			
			switch (el.state) {
				case Element.NORMAL : 
					el.update(dt);
					i++;
					break;
				case Element.TO_SLASH : 
					el.update(dt);
					i++;
					break;
				case Element.ZOMBIE : 
					el.free();
					hornets.remove(i);
					size--;
					
					break;
				default : 
					break;
			}
		}
	}

	public void clear() {
		int size = flowers.size();

		for (int i = 0; i < size; i++) {
			flowers.get(i).clear();
		}
		
		// The whole pool is cleared, including petals that are not in the petals list.
		for (int i = 0; i < MAX_PETALS; i++) {
			petalsPool[i].clear();
		}
		
		effectsHandler.clear();
		
		flowers.clear();
		petals.clear();
		hornets.clear();
		
		toDestroy.clear();
	}
}
