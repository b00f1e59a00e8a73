/*
 * Petal that is pooled and reused. The constructor builds one sprite with five flower-kind
 * animations and hides the node. init() adds it to the scene root and creates its sine path,
 * scale, rotation and alpha intervals once, and start() places, shows and plays them and picks the
 * animation through setType(). update() adds the hit bound after the grow-in, and retires the
 * petal when its path stops, when it leaves the view, or once the fade stops after a slice. free()
 * detaches the intervals and bound and sets isFree; clear() also detaches the node.
 */
package alretra.hateflowers.free.inGame.elements;

import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.SceneGraph;
import com.obsator.droidengine.graphics.bounding.BSphere;
import com.obsator.droidengine.graphics.interval.AlphaInterval;
import com.obsator.droidengine.graphics.interval.Interval;
import com.obsator.droidengine.graphics.interval.PosSinInterval;
import com.obsator.droidengine.graphics.interval.RotInterval;
import com.obsator.droidengine.graphics.interval.ScaleInterval;
import com.obsator.droidengine.graphics.primitive.Sprite;
import com.obsator.droidengine.utility.Animation;
import com.obsator.droidengine.utility.TimerManager;

import alretra.hateflowers.free.R;

import java.util.Random;

public class Petal extends Element {   
    /**
     * Start scale of the node and radius of the hit bound.
     */
    static final float PETAL_SIZE = 0.35f;
    static final int PETAL_SPEED = 3000;
    /**
     * One full turn about z, looped by start() as the petal flies.
     */
    static final float[] END_ROTATION = {0.0f, 0.0f, 360.0f};
        
    private Random rg;
    private PosSinInterval psi;
    private ScaleInterval si;
    private RotInterval ri;
    
    /**
     * Last value passed to setType(), stored even when it matches no animation.
     */
    public int type;
    
    private BSphere petalBound;
    
    private boolean boundAssigned;
    private boolean enteredOnScreen;
    private boolean firstFrame;
    
    private Animation violetAnim;
    private Animation margueriteAnim;
    private Animation lilyAnim;
    private Animation roseAnim;
    private Animation sunFlowerAnim;
    
    public Petal (Node n) { 
    	state = NORMAL;
    	lifeCycleTimer = TimerManager.createTimer("lifeCycleTimer", 1000);
    	this.node = n;
    	
    	this.node.setName("petalNode");
    	this.node.setTag("superType", PETAL);    	
        
        
        // Each animation has two cells; sliceElement() shows frame 1, and free() and clear() go
        // back to frame 0.
        violetAnim = new Animation("violet_animation", R.drawable.ihf_general_01, 1024, 512, 128, 128, new int[] {18, 19}, 1);
        margueriteAnim = new Animation("marguerite_animation", R.drawable.ihf_general_01, 1024, 512, 128, 128, new int[] {2, 3}, 1);
        lilyAnim = new Animation("lily_animation", R.drawable.ihf_general_01, 1024, 512, 128, 128, new int[] {6, 7}, 1);
        roseAnim = new Animation("rose_animation", R.drawable.ihf_general_01, 1024, 512, 128, 128, new int[] {10, 11}, 1);
        sunFlowerAnim = new Animation("sunFlower_animation", R.drawable.ihf_general_01, 1024, 512, 128, 128, new int[] {14, 15}, 1);
        // setType() selects these by name, so the names here and there must match.
        spriteFull = new Sprite("sprite_full", new Animation[] {violetAnim, margueriteAnim, lilyAnim, roseAnim, sunFlowerAnim},
        		12, 1.0f, PETAL_SIZE); 
         
        
        node.setGeom(spriteFull);   
        node.setTextureEnvMode(6);
        
        node.setTrasparency(false, true);
        
        petalBound = new BSphere(1, "bs", PETAL_SIZE);
        
        node.hide();
        
        rg = new Random();
    }
    
    public void init() {   
    	
        if (node.getTexture(R.drawable.ihf_general_01) != null)
        	node.changeTextureProperties(R.drawable.ihf_general_01, 0, 0, 3, 3);
        else
        	node.setTexture(R.drawable.ihf_general_01, 9, 0, 0, 3, 3, 6);               
        SceneGraph.root.addChild(node);
        
        isFree = true;
        
        // rt is 1 or 2 and rp lies in [1, 3); both only reach the sine interval when it is first
        // created.
        int rt = rg.nextInt(2) + 1;
        float rp = 1.0f + rg.nextFloat() * 2.0f;
        
        // All four intervals are created together the first time only, so later init() calls keep
        // the existing ones.
        if (psi == null) {
        psi = new PosSinInterval("sin-interval", node.getSelfPosition(), PETAL_SPEED,
        		0, rt, rp);
        
        si = new ScaleInterval("scale-interval", new float[] {2.0f, 2.0f, 2.0f}, 0, 500);
        
        ri = new RotInterval("rot-interval", END_ROTATION, 0,
        		2, 4000);
        
        ai = new AlphaInterval("alpha-interval", 1, 500);
        }
	}
	
	/**
	 * Needs init() to have run, since it plays psi, si and ri.
	 */
	public void start (float[] startPos, float[] endPos, int type) {
        node.setColor();
        node.setPosition(startPos[0], startPos[1], startPos[2]);     
        // Random starting spin in [0, 270) about z.
        float rotZ = rg.nextFloat() * 270.0f;
        node.setRotation(true, 0.0f, 0.0f, rotZ);
        node.setScale(true, PETAL_SIZE, PETAL_SIZE, PETAL_SIZE);    
        node.show();
        isFree = false;
        firstFrame = true;
        // Each throw gets a new sine amplitude; for example, nextFloat() 0.5 gives 2.0.
        float rp = 1.0f + rg.nextFloat() * 2.0f;
        node.setInterval(psi);
        psi.setAmplitude(rp);
        psi.setIntervalEndPos(endPos);
        psi.play();
        
        // Grows the petal from PETAL_SIZE; update() waits for this to stop before adding the
        // bound.
        node.setInterval(si);
        si.play();        
        
        node.setInterval(ri);
        ri.setIntervalEndRot(END_ROTATION);
        ri.loop();
        
        // Attached now but only played by sliceElement().
        node.setInterval(ai);
        
        // Without a bound the petal cannot be hit until si has stopped in update().
        boundAssigned = false;
        enteredOnScreen = false;
        
        setType(type);
    }
    
    public void sliceElement () {
        state = TO_SLASH;
        spriteFull.getCurrentAnimation().setCurrentFrame(1);
        ri.stop();
        // The bound is removed so the same petal cannot be cut twice; the alpha fade then decides
        // when update() retires it.
        node.removeBound(petalBound);
        ai.play();
    }
    
    public void update (float timeElapsed) {
        switch (state) {
            case NORMAL:      
            	if (node.isInView() && !firstFrame) {
            		enteredOnScreen = true;
				}else if (!node.isInView() && enteredOnScreen) {
					state = ZOMBIE;
				}            	
            	
            	// Ending the path retires the petal even if it never entered the view.
            	if (psi.getState() == Interval.STOPPED) {
            		state = ZOMBIE;
            	}
            	
            	// the petal becomes sliceable only after its grow-in has finished
            	if (si.getState() == Interval.STOPPED && !boundAssigned) {
            		node.setBound(petalBound);
            		boundAssigned = true;
            	}
                break;
                
            case TO_SLASH:          
                if (ai.getState() == Interval.STOPPED)
                    state = ZOMBIE;
                break;
                
            case ZOMBIE:                  
                break;
        }      
        
        // Reset here, after the visibility check, so it only affects the first update() after
        // start().
        if (firstFrame)
        	firstFrame = false;
    }
    
    /**
     * Stops each interval and removes it from the node, so the next start() can attach and play
     * them again. The node stays in the scene graph, hidden.
     */
    public void free () {
    	state = NORMAL;
		spriteFull.getCurrentAnimation().setCurrentFrame(0);
		lifeCycleTimer.reset();
		node.hide();		
		
		psi.stop();
		node.removeInterval(psi, false);
		si.stop();
		node.removeInterval(si, false);
		ri.stop();
		node.removeInterval(ri, false);
		ai.stop();
		node.removeInterval(ai, false);
		node.removeBound(petalBound);
		isFree = true;
    }
    
    public void clear () {
		state = NORMAL;
		spriteFull.getCurrentAnimation().setCurrentFrame(0);
		lifeCycleTimer.reset();
		node.hide();
		
		psi.stop();
		node.removeInterval(psi, false);
		si.stop();
		node.removeInterval(si, false);
		ri.stop();
		node.removeInterval(ri, false);
		ai.stop();
		node.removeInterval(ai, false);
		node.removeBound(petalBound);
		// The only step that differs from free(): the node is also detached from the scene graph.
		node.detachNode();
		isFree = true;
	}
    
    /**
     * An unknown type leaves the current animation selected but is still stored in type.
     */
    public void setType (int type) {
    	switch (type) {
    	case VIOLET_TYPE:
    		spriteFull.selectAnimation("violet_animation");
    		break;
    	case MARGUERITE_TYPE:
    		spriteFull.selectAnimation("marguerite_animation");
    		break;
    	case LILY_TYPE:
    		spriteFull.selectAnimation("lily_animation");
    		break;
    	case ROSE_TYPE:
    		spriteFull.selectAnimation("rose_animation");
    		break;
    	case SUNFLOWER_TYPE:
    		spriteFull.selectAnimation("sunFlower_animation");
    		break;
    	default:
    	}
    	
    	this.type = type;
    }

}
