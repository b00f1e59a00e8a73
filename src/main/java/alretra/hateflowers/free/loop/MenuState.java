package alretra.hateflowers.free.loop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.obsator.droidengine.core.GameState;
import com.obsator.droidengine.core.Messenger;
import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.SceneGraph;
import com.obsator.droidengine.graphics.primitive.Parallax;
import com.obsator.droidengine.graphics.renderstate.TextureState;
import com.obsator.droidengine.utility.Timer;
import com.obsator.droidengine.utility.TimerManager;

import alretra.hateflowers.free.R;
import alretra.hateflowers.free.inGame.LeafHandler;

/**
 * Main menu. The background fades in over the fade timer, then the buttons and ad view fade in,
 * and clicks are enabled once that fade has ended.
 */
public class MenuState extends GameState {
	
	private GameActivity ga;
	private int event;
	
	/**
	 * This is true only between the end of the UI fade and the next exitState or enterState.
	 */
	public boolean exitGamePossible;
	
	// UI
	private AlphaAnimation anim1;
	private ImageView titleT;
	private Button startB;
	private Button highscoresB;
	private Button moreGamesB;
	
	private boolean showUpUIDone;
	private boolean showUpBGDone;
	
	private LeafHandler leafHandler;

	private Node menuNode;
	
	/** Timer for the fading animations */
	private Timer timerFade;
	
	/**
	 * This is the background alpha, driven by the fade timer and set to exactly 1 once the timer
	 * expires.
	 */
	private float alphaValue;
	
	/** Current animation state: 0 -> background fade in, 2 -> UI fade in */
	private int animationState;

	public MenuState(int id, GameActivity activity) {
		super(id);
		ga = activity;
		
		showUpUIDone = false;
		showUpBGDone = false;
		
		exitGamePossible = false;
		
		// The background fade lasts 3000 ms. enterState resets the timer, and only clearState
		// destroys it.
		timerFade = TimerManager.createTimer("timerFade", 3000);
		alphaValue = 0;
		animationState = 0;
		
		leafHandler = new LeafHandler();
		
		// State transition matrix
		addTransition(GameActivity.START_PRESSED, GameActivity.PLAY_STATE);
		
		// Initiate the fading animation (will be used for all UI elements)
		anim1 = new AlphaAnimation(0.0f, 1.0f);
		
		// Initiate the textviews and buttons
		titleT = ga.findViewById(R.id.image_title);
		startB = ga.findViewById(R.id.button_start);
		highscoresB = ga.findViewById(R.id.button_highscores);
		moreGamesB = ga.findViewById(R.id.button_moreGames);
		
		// Views must be touched from the UI thread
		ga.runOnUiThread(new Runnable() {        
	    	@Override
	    	public void run() {
	    		anim1.setDuration(1000);
				// Fill-after keeps the views opaque once the fade ends. Every view shares this one
				// animation object, so hasEnded reflects its latest run.
				anim1.setFillAfter(true);
				
				startB.setTextColor(Color.argb(255, 255, 255, 0));
				startB.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 0, 0, 0));
				startB.setTypeface(GameActivity.font);
				startB.setOnClickListener(ga);
				
				highscoresB.setTextColor(Color.argb(255, 255, 255, 0));
				highscoresB.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 0, 0, 0));
				highscoresB.setTypeface(GameActivity.font);
				highscoresB.setOnClickListener(ga);
				
				moreGamesB.setTextColor(Color.argb(255, 255, 255, 0));
				moreGamesB.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 0, 0, 0));
				moreGamesB.setTypeface(GameActivity.font);
				moreGamesB.setOnClickListener(ga);
				
				ga.getAdView(1).setOnClickListener(ga);
	    	}
		});
		
		menuNode = new Node("menu-node");
		menuNode.setGeom(new Parallax("menu-bg", R.drawable.ihf_interface_01, 1));
		menuNode.changeTextureProperties(R.drawable.ihf_interface_01, 0, 0, 3, 3);
		((TextureState)menuNode.getRenderState(6)).setEnvMode(6);
		menuNode.setTrasparency(false, true);
	}

	@Override
	public void enterState() {
		/*
		 * REGISTER FOR MESSAGES
		 */
		
		Messenger.register("start_pressed", this);
		
		// Reset the events
		event = getStateId();
		
		exitGamePossible = false;

		/*
		 * SCENE GRAPH
		 * 
		 * Check if it needs to be reattached to the scene graph and reset its color, so the fade in will be playing
		 */
		
		Node node = SceneGraph.findNode("menu-node");

		// If a node with this name is already attached, use it instead of adding a second copy.
		// Otherwise attach our own node.
		if(menuNode != null && node == null){
			SceneGraph.root.addChild(menuNode);
		}else{
			menuNode = node;
		}

		// The alpha is reapplied only while the fade has not completed. After exitState resets the
		// flags, the next entry starts from transparent.
		if (!showUpBGDone){
			menuNode.setColor(1, 1, 1, alphaValue);
		}
		
		// Re-add the bitmap if it was removed
		if(menuNode.getTexture(R.drawable.ihf_interface_01) != null) {
			menuNode.changeTextureProperties(R.drawable.ihf_interface_01, 0, 0, 3, 3);
		} else {
			menuNode.setTexture(R.drawable.ihf_interface_01, 9, 0, 0, 3, 3, 6);
		}

		/*
		 * UI
		 * Starting background animations and showing the buttons
		 */
		ga.runOnUiThread(new Runnable() {        
	    	@Override
	    	public void run() {
	    		try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	    		
	    		// Start the animation
				titleT.setVisibility(ImageView.VISIBLE);
				titleT.startAnimation(anim1);
				
				// The buttons stay unclickable until updateState sees the UI fade end.
				startB.setClickable(false);
				highscoresB.setClickable(false);
				moreGamesB.setClickable(false);
				
				ga.getAdView(1).setVisibility(View.GONE);
				ga.getAdView(1).clearAnimation();
	    	}
		});
		
		timerFade.reset();
		
		leafHandler.init();
	}

	@Override
	public int updateState() {
		
		// If the background fade has not been run yet
		if (animationState == 0 && !showUpBGDone){
			alphaValue = (timerFade.getCurrentTime() / timerFade.getTimeToLive());
			
			menuNode.setColor(1, 1, 1, alphaValue);
			
			// When the timer expires, alpha snaps to 1 because the last ratio can fall short. The
			// state then moves to the UI fade and the buttons start fading in.
			if (timerFade.updateTimer()){
				alphaValue = 1;
				menuNode.setColor(1, 1, 1, alphaValue);
				animationState = 2;
				showUpBGDone = true;
				// Restarted here, so the title's ended fade does not count as the buttons' fade
				anim1.start();
				
				ga.runOnUiThread(new Runnable() {        
			    	@Override
			    	public void run() {
						startB.setVisibility(Button.VISIBLE);
						startB.startAnimation(anim1);
						
						highscoresB.setVisibility(Button.VISIBLE);
						highscoresB.startAnimation(anim1);
						
						moreGamesB.setVisibility(Button.VISIBLE);
						moreGamesB.startAnimation(anim1);
						
						ga.getAdView(1).setVisibility(View.VISIBLE);
						ga.getAdView(1).startAnimation(anim1);
			    	}
				});
			}
		}
		
		// If we are on the UI animation state and we have completed the animation
		if (animationState == 2 && !showUpUIDone){
			// Clicks and exitGamePossible are enabled only after the shared animation reports it
			// has ended.
			if (anim1.hasEnded()){
				showUpUIDone = true;
				exitGamePossible = true;
				
				ga.runOnUiThread(new Runnable() {        
			    	@Override
			    	public void run() {
						startB.setClickable(true);
						highscoresB.setClickable(true);
						moreGamesB.setClickable(true);
			    	}
				});
			}
		}
		
		/*
		 * LEAF HANDLER
		 */
		leafHandler.update();
		
		// Pass the event over so it can be used further up
		return onState(event);
	}

	@Override
	public void exitState() {
		Messenger.unregister("start_pressed", this);
		
		// Resetting these flags makes the next entry replay both the background fade and the UI
		// fade.
		exitGamePossible = false;
		
		// Reset all the fading and animations
		alphaValue = 0;
		animationState = 0;
		showUpUIDone = false;
		showUpBGDone = false;
		
		// The background is detached only when leaving through Start. On other exits it stays
		// attached and is found by name on the next entry.
		if (event == GameActivity.START_PRESSED) {
			menuNode.detachNode();
		}

		ga.runOnUiThread(new Runnable() {        
	    	@Override
	    	public void run() {
	    		titleT.setVisibility(ImageView.GONE);
				titleT.clearAnimation();
				
				startB.setVisibility(Button.GONE);
				startB.clearAnimation();
				
				highscoresB.setVisibility(Button.GONE);
				highscoresB.clearAnimation();
				
				moreGamesB.setVisibility(Button.GONE);
				moreGamesB.clearAnimation();
				
				ga.getAdView(1).setVisibility(View.GONE);
				ga.getAdView(1).clearAnimation();
	    	}
		});
		
		leafHandler.clear();
	}

	@Override
	public void receive(String msg, Bundle params) {
		// Start is the only message handled here. Any other message leaves event unchanged.
		if (msg.equals("start_pressed")) {
			event = GameActivity.START_PRESSED;
		} 
		
	}
	
	@Override
	public void clearState(){
		// Unregister from the messages again, just in case
		Messenger.unregister("start_pressed", this);
		
		// The fade timer is destroyed only here, not in exitState, because enterState resets and
		// reuses it.
		TimerManager.destroyTimer(timerFade);
	}
}
