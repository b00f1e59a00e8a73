/*
 * Hornet that is built once and reused. The constructor makes its sprite, bound sphere and colour
 * timer and hides the node. init() adds it to the scene root and builds the movement, scale and
 * shake intervals for moveType, and start() resets it and plays the movement; init() must
 * therefore run before start(). update() retires an unsliced hornet once it has been seen and then
 * leaves the view. sliceElement() stops the movement and plays the scale and shake intervals, and
 * free() stops everything and sets isFree so the hornet can be started again.
 */
package alretra.hateflowers.free.inGame.elements;

import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.SceneGraph;
import com.obsator.droidengine.graphics.bounding.BSphere;
import com.obsator.droidengine.graphics.interval.Interval;
import com.obsator.droidengine.graphics.interval.ParabolicInterval;
import com.obsator.droidengine.graphics.interval.PosLinearInterval;
import com.obsator.droidengine.graphics.interval.PosSinInterval;
import com.obsator.droidengine.graphics.interval.ScaleInterval;
import com.obsator.droidengine.graphics.primitive.Sprite;
import com.obsator.droidengine.utility.Animation;
import com.obsator.droidengine.utility.Timer;
import com.obsator.droidengine.utility.TimerManager;

import alretra.hateflowers.free.R;
import alretra.hateflowers.free.inGame.StageHandler;

/**
 * A hornet crosses the screen along an interval chosen by moveType. Slicing it costs a life once
 * its scale-up has stopped. A hornet that leaves the view without being sliced costs nothing.
 */
public class Hornet extends Element {
	/*ID_0 = move linear left to right
	 * ID_1 = move linear right to left
	 * ID_2 = move linear up to down
	 * ID_3 = move linear down to up
	 * ID_4 = move sinuosidal left to right
	 * ID_5 = move sinuosidal right to left
	 * ID_6 = move sinuosidal up to down
	 * ID_7 = move sinuosidal down to up
	 * ID_8 = parabolic left to right
	 * */
	
	public static final int LIN_LEFT_TO_RIGHT = 0;
	public static final int LIN_RIGHT_TO_LEFT = 1;
	public static final int LIN_DW_TO_UP = 3;
	public static final int LIN_UP_TO_DW = 2;
	public static final int SIN_LEFT_TO_RIGHT = 4;
	public static final int SIN_RIGHT_TO_LEFT = 5;
	public static final int SIN_UP_TO_DW = 6;
	public static final int SIN_DW_TO_UP = 7;
	public static final int PARABOLIC = 8;
	
	/**
	 * Edge coordinates for start and end points; each straight or sine path runs from one edge to
	 * the opposite one.
	 */
	static final float MIN_X = -12.5f;
	static final float MIN_Y = -8.5f;
	static final float MAX_X = 12.5f;
	static final float MAX_Y = 8.5f;

	/**
	 * Duration given to every movement interval, so each path takes the same time whatever its
	 * length.
	 */
	static final int HORNET_SPEED = 3000;
	/**
	 * Sprite size and base scale; start() reapplies it because slicing scales the node toward 1.7.
	 */
	static final float HORNET_SIZE = 1.2f;
	
	private Timer timerColorChange;
	
	private Interval interval;
	private PosLinearInterval pli;
	private ScaleInterval si;
	
	private int color;
	
	/**
	 * firstFrame makes the first update() after start() ignore visibility, so enteredOnScreen can
	 * only turn true from the second update on.
	 */
	private boolean enteredOnScreen;
	private boolean firstFrame;
	
	/**
	 * Fixed by the constructor. It selects both the interval built in init() and the start
	 * position set in start().
	 */
	private int moveType;
	
	private BSphere hornetBound;
	
	public Hornet (Node node, int moveType) {
		state = NORMAL;
		
		this.node = node;
		
		// Marked free until start() is called.
		isFree = true;
		
		this.moveType = moveType;
		this.node.setName("hornet");
        this.node.setTag("superType", HORNET_TYPE);
        this.node.setTag("type", "hornet");
        
        Animation anim = new Animation("full_animation", R.drawable.ihf_hornet_01, 256, 256, 128, 128, new int[] {0, 1, 2, 3}, 20);
		spriteFull = new Sprite("sprite_full", anim, 12, 1.0f, HORNET_SIZE); 
		spriteFull.selectAnimation("full_animation");
		node.setColor(6);
		node.setTextureEnvMode(6);
		node.setGeom(spriteFull);
		
		// Kept so that sliceElement() can remove this exact bound and start() can attach it again.
		hornetBound = new BSphere(1, "bs", 0.7f);
		
		node.hide();
		
		timerColorChange = TimerManager.createTimer("timerHornetColor", 100);
		color = 6;
	}
	
	public void init() {
		// Reuses an already loaded texture by changing its properties instead of loading it again.
		if (node.getTexture(R.drawable.ihf_hornet_01) != null)
        	node.changeTextureProperties(R.drawable.ihf_hornet_01, 0, 0, 3, 3);
        else
        	node.setTexture(R.drawable.ihf_hornet_01, 9, 0, 0, 3, 3, 6);               
        SceneGraph.root.addChild(node);
		
        // An interval is built only on the first init() and then reused on later inits.
        switch (moveType) {
        case LIN_LEFT_TO_RIGHT:
        	spriteFull.flip(node, 11);
        	node.setPosition(MIN_X, 0.0f, 0.0f);          	
        	if (interval == null)
        		interval = new PosLinearInterval("interval1", new float[]{MAX_X, 0.0f, 0.0f}, HORNET_SPEED);
        	break;
        case LIN_RIGHT_TO_LEFT:
        	// This path runs at y = 3 rather than 0, and start() repeats that offset.
        	node.setPosition(MAX_X, 3.0f, 0.0f);
        	if (interval == null)
        		interval = new PosLinearInterval("interval2", new float[]{MIN_X, 3.0f, 0.0f}, HORNET_SPEED);
        	break;
        case LIN_UP_TO_DW:
        	spriteFull.flip(node, 11);
        	node.setPosition(0.0f, MAX_Y, 0.0f);
        	if (interval == null)
        		interval = new PosLinearInterval("interval7", new float[]{0.0f, MIN_Y, 0.0f}, HORNET_SPEED);
        	break;
        case LIN_DW_TO_UP:
        	node.setPosition(0.0f, MIN_Y, 0.0f);
        	if (interval == null)
        		interval = new PosLinearInterval("interval8", new float[]{0.0f, MAX_Y, 0.0f}, HORNET_SPEED);
        	break;
        case SIN_LEFT_TO_RIGHT:
        	spriteFull.flip(node, 11);
        	node.setPosition(MIN_X, 0.0f, 0.0f);  	
        	if (interval == null)
        		interval = new PosSinInterval(
        				"interval3", new float[]{MAX_X, 0.0f, 0.0f}, HORNET_SPEED,
        				1, 2.0f, 4.0f);
        	break;
        case SIN_RIGHT_TO_LEFT:
        	node.setPosition(MAX_X, 0.0f, 0.0f);
        	if (interval == null)
        		interval = new PosSinInterval(
        				"interval4", new float[]{MIN_X, 0.0f, 0.0f}, HORNET_SPEED,
        				1, 2.0f, 4.0f);
        	break;
        case SIN_UP_TO_DW:
        	spriteFull.flip(node, 11);
        	node.setPosition(0.0f, MAX_Y, 0.0f); 
        	if (interval == null)
        		interval = new PosSinInterval(
        				"interval5", new float[]{0.0f, MIN_Y, 0.0f}, HORNET_SPEED,
        				0, 2.0f, 4.0f);
        	break;
        case SIN_DW_TO_UP:
        	node.setPosition(0.0f, MIN_Y, 0.0f);
        	if (interval == null)
        		interval = new PosSinInterval(
        				"interval6", new float[]{0.0f, MAX_Y, 0.0f}, HORNET_SPEED,
        				0, 2.0f, 4.0f);
        	break;
        case PARABOLIC:
        	spriteFull.flip(node, 11);
        	node.setPosition(-3.0f, MIN_Y, 0.0f);
        	if (interval == null)
        		interval = new ParabolicInterval(
        				"interval5", new float[]{3.0f, MIN_Y, 0.0f}, new float[] {0.0f, 2.0f, 0.0f},
        				HORNET_SPEED, false);
        	break;
        }
        // Attached on every init(); the same object stays on the node until clear() removes it.
        node.setInterval(interval);
        
        if (si == null)
        	si = new ScaleInterval("scale-interval", new float[] {1.7f, 1.7f, 1.7f}, 0, 800);
        
        // si and pli stay idle until sliceElement() plays them: si once, pli looped.
        if (pli == null)
        	pli = new PosLinearInterval("shake-interval", new float[] {0.0f, 0.0f, 0.0f}, 200);    
	}
	
	public void start () {
		enteredOnScreen = false;
		isFree = false;
		firstFrame = true;
        // Restores the base scale, since a previous slice leaves the node scaled up by si, and
        // re-adds the bound that slicing removed.
        node.setScale(true, HORNET_SIZE, HORNET_SIZE, HORNET_SIZE);
        node.setBound(hornetBound);     
        node.show();
        spriteFull.loop();
        
        switch (moveType) {
        case LIN_LEFT_TO_RIGHT:
        	node.setPosition(MIN_X, 0.0f, 0.0f);
        	break;
        case LIN_RIGHT_TO_LEFT:
        	node.setPosition(MAX_X, 3.0f, 0.0f);
        	break;
        case LIN_UP_TO_DW:
        	node.setPosition(0.0f, MAX_Y, 0.0f);
        	break;
        case LIN_DW_TO_UP:
        	node.setPosition(0.0f, MIN_Y, 0.0f);
        	break;
        case SIN_LEFT_TO_RIGHT:
        	node.setPosition(MIN_X, 0.0f, 0.0f);	
        	break;
        case SIN_RIGHT_TO_LEFT:
        	node.setPosition(MAX_X, 0.0f, 0.0f);	
        	break;
        case SIN_UP_TO_DW:
        	node.setPosition(0.0f, MAX_Y, 0.0f);	
        	break;
        case SIN_DW_TO_UP:
        	node.setPosition(0.0f, MIN_Y, 0.0f);	
        	break;
        case PARABOLIC:
        	node.setPosition(-6.0f, MIN_Y, 0.0f);	
        	break;
        }               
        
        // Each interval class has its own rewind method, so the concrete type picks the call
        // before play().
        if (interval instanceof PosLinearInterval) {
        	((PosLinearInterval)interval).setIntervalStartPos();
        }else if (interval instanceof PosSinInterval) {
        	((PosSinInterval)interval).setIntervalStartPos();
        }else if (interval instanceof ParabolicInterval) {
        	((ParabolicInterval)interval).reset(); 
        } 
        interval.play();
        
        // Colour goes back to 6 in case the hornet was freed in the middle of blinking.
        timerColorChange.reset();
		color = 6;
		node.setColor(color);
	}
	
	public void update (float timeElapsed) {
		switch (state) {   
		case NORMAL:
			if (node.isInView() && !firstFrame) {
				enteredOnScreen = true;
			}else if (!node.isInView() && enteredOnScreen) {
				// No life is lost on this path; a hornet that never becomes visible stays NORMAL.
				state = ZOMBIE;
			}
			break;
			
		case TO_SLASH:
			// Once si has stopped the hornet is retired and a life is lost. Until then it
			// switches between colour 6 and 0 every 100 ms.
			if (si.getState() == Interval.STOPPED) {
				state = ZOMBIE;
				StageHandler.life--;
				 
	             // Life never drops below 0.
	             if (StageHandler.life < 0) {
	                 StageHandler.life = 0;
	             }
	             
				// pli was started with loop(), so it has to be stopped here.
				pli.stop();
			}else if (timerColorChange.updateTimer()) {
				timerColorChange.reset();
				
				// blink while the sliced hornet scales up
				if (color == 6) {
					color = 0;
					node.setColor(color);
				}else if (color == 0) {
					color = 6;
					node.setColor(color);
				}
			}
			break;
			
		case ZOMBIE:
			break;
		}
		
		// Cleared after the switch so the NORMAL branch still saw true on the first update.
		if (firstFrame) 
			firstFrame = false;
	}
	
	public void sliceElement() {
		state = TO_SLASH;
		// Removing the bound stops the hornet from being hit twice. Stopping the movement keeps it
		// where it was cut while it scales and shakes.
		node.removeBound(hornetBound);
		node.setInterval(si);
		node.setInterval(pli);
		interval.stop();	
		si.play();
		pli.loop();		
	}
	
	/**
	 * Stops the intervals but leaves them attached to the node, so start() can replay them without
	 * another init().
	 */
	public void free() {
		spriteFull.stop();
		isFree = true;
		state = NORMAL;
		enteredOnScreen = false;
		node.hide();
		interval.stop();
		si.stop();
		pli.stop();
	}
	
	/**
	 * Unlike free(), also removes all three intervals from the node; init() attaches the movement
	 * interval again and sliceElement() the other two.
	 */
	public void clear() {
		spriteFull.stop();
		isFree = true;
		state = NORMAL;
		node.hide();
		interval.stop();
		node.removeInterval(interval, false);
		si.stop();
		node.removeInterval(si, false);
		pli.stop();
		node.removeInterval(pli, false);
	}
}
