/*
 * Shows a logo node in the scene graph and a text view during a splash, with animationState
 * stepping through fade-in, hold and fade-out on two timers, then reports TIME_OUT so onState can
 * move to the menu state. The logo node is built in the constructor, added to SceneGraph.root on
 * entry and deleted with its texture on exit. The text view is styled once and is shown or hidden
 * on the UI thread.
 */
package alretra.hateflowers.free.loop;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.obsator.droidengine.core.GameState;
import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.SceneGraph;
import com.obsator.droidengine.graphics.TextureManager;
import com.obsator.droidengine.graphics.primitive.Image;
import com.obsator.droidengine.graphics.renderstate.TextureState;
import com.obsator.droidengine.utility.Timer;
import com.obsator.droidengine.utility.TimerManager;

import alretra.hateflowers.free.R;

/**
 * Splash state: fades the logo in over 1000 ms, holds it 3500 ms, fades it out over 1000 ms, then
 * sets event TIME_OUT.
 */
public class PresentationState extends GameState {
	
	/**
	 * Phase values for animationState; each updateState call handles only the current phase.
	 */
	public static final int ANIM_TO_OPAQUE = 0;
	public static final int ANIM_TO_TRANSPARENT = 1;
	public static final int WAITING = 2;

	private GameActivity ga;
	
	private Timer timerWait;
	private Timer timerFade;
	
	private float alphaValue;
	private int animationState;
		
	private TextView pleaseClickT;
	
	private Node ffgNode;
	
	/**
	 * The state's own id until the fade-out ends, then TIME_OUT, which the constructor maps to
	 * MENU_STATE.
	 */
	private int event;
	
	public PresentationState(int stateId, GameActivity ga) {
		super(stateId);
		this.ga = ga;
		
		timerWait = TimerManager.createTimer("timerWait", 3500);
		timerFade = TimerManager.createTimer("timerFade", 1000);
		animationState = ANIM_TO_OPAQUE;
		alphaValue = 0.0f;
				
		addTransition(GameActivity.TIME_OUT, GameActivity.MENU_STATE);
		
		pleaseClickT = this.ga.findViewById(R.id.text_pleaseClick);
		this.ga.runOnUiThread(new Runnable()
		{
            public void run() 
            {
            	pleaseClickT.setTextColor(Color.argb(255, 255, 100, 100));
            	pleaseClickT.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 255, 255, 0));
            	pleaseClickT.setTypeface(GameActivity.font);     	
            }
        });	
		
		ffgNode = new Node("ffg-node");
		Image img = new Image("ffg-logo", R.drawable.ffg_logo, 1.0f, 3.0f);
		ffgNode.setGeom(img);
		ffgNode.changeTextureProperties(R.drawable.ffg_logo, 0, 0, 3, 3);
		TextureState texState = (TextureState) ffgNode.getRenderState(6);
		texState.setEnvMode(6);
		ffgNode.setTrasparency(false, true);
	}

	public void enterState() 
	{
		event = getStateId();	
		// Applying alphaValue before the node is added keeps the first frame at the starting
		// opacity, which is 0 after construction or exitState.
		ffgNode.setColor(1.0f, 1.0f, 1.0f, alphaValue);
		
        SceneGraph.root.addChild(ffgNode);
        
        this.ga.runOnUiThread(new Runnable()
		{
            public void run() 
            {
            	pleaseClickT.setVisibility(View.VISIBLE);
            }
        });	
		
		timerWait.reset();
		timerFade.reset();
	}

	public int updateState() 
	{
		if(animationState == ANIM_TO_OPAQUE)
		{
			// Opacity is the fade timer's elapsed share of its lifetime; when updateTimer reports
			// the end, alpha is pinned at 1 and the hold timer restarts so the hold counts from
			// full opacity.
			alphaValue = (timerFade.getCurrentTime() / timerFade.getTimeToLive());
			ffgNode.setColor(1.0f, 1.0f, 1.0f, alphaValue);
			if(timerFade.updateTimer())
			{
				alphaValue = 1.0f;
				ffgNode.setColor(1.0f, 1.0f, 1.0f, alphaValue);
				timerWait.reset();
				animationState = WAITING;
			}
		}
		else if(animationState == WAITING)
		{
			if(timerWait.updateTimer())
			{
				animationState = ANIM_TO_TRANSPARENT;
				timerFade.reset();
			}
		}
		else if(animationState == ANIM_TO_TRANSPARENT)
		{
			// Mirror of the fade-in: the same fade timer, reset when the hold ended, drives
			// opacity down from 1 and is pinned at 0 at the end.
			alphaValue = 1.0f - (timerFade.getCurrentTime() / timerFade.getTimeToLive());
			ffgNode.setColor(1.0f, 1.0f, 1.0f, alphaValue);
			if(timerFade.updateTimer())
			{
				alphaValue = 0.0f;
				ffgNode.setColor(1.0f, 1.0f, 1.0f, alphaValue);
				// event keeps TIME_OUT from now on, so it is passed to onState on every later frame.
				event = GameActivity.TIME_OUT;
			}
		}				
		
		return onState(event);
	}

	public void exitState() 
	{
		// Phase and opacity return to their start values, so a later entry begins with the
		// fade-in.
		animationState = ANIM_TO_OPAQUE;
		alphaValue = 0.0f;
        this.ga.runOnUiThread(new Runnable()
		{
            public void run() 
            {
            	pleaseClickT.setVisibility(View.GONE);
            }
        });
		
		// Timers, texture and node are destroyed here; clearState destroys the same two timers.
		TimerManager.destroyTimer(timerFade);
		TimerManager.destroyTimer(timerWait);
		TextureManager.deleteTexture(ffgNode.getTexture(R.drawable.ffg_logo));
		ffgNode.deleteNode();
	}

	public void clearState() 
	{
		TimerManager.destroyTimer(timerFade);
		TimerManager.destroyTimer(timerWait);
    }
}
