/*
 * Runs one round of play. It owns the background and element sub-handlers and keeps score, combo
 * and lives in public static fields that other classes read. Each frame it awards extra lives and
 * drives the sub-handlers until gameOver is set. init must run before update and resets the round
 * state, and clear tears the sub-handlers down.
 */
package alretra.hateflowers.free.inGame;

import com.obsator.droidengine.core.Messenger;
import com.obsator.droidengine.graphics.SceneGraph;
import com.obsator.droidengine.graphics.TextureManager;

import alretra.hateflowers.free.R;
import alretra.hateflowers.free.loop.GameActivity;

public class StageHandler {

	private BgHandler bgHandler;
	
	private ElementsHandler eh;
	private ElementsGenerator eg;
	private ActionHandler ah;
	
	/**
	 * Score needed per bonus life.
	 */
	public final static int LIFE_GAIN_STEP = 4000;
	/**
	 * Score threshold already rewarded; it advances by LIFE_GAIN_STEP each time a life is granted.
	 */
	private int lifeGainScore;
	
	public static int maxCombo;
	public static int numSlash;
	public static int combo;
	public static int totalScore;
	public static int life;
	public static boolean gameOver;
	
	public StageHandler(){
		
		Messenger.send("Start-Music", null);
		
		bgHandler = new BgHandler();
		
		eh = new ElementsHandler();
		eg = new ElementsGenerator(eh);
		ah = new ActionHandler(eh.toDestroy);

		maxCombo = 1;
		numSlash = 1;
		combo = 1;
		totalScore = 1;
		life = 3;
		gameOver = false;
	}
	
	public void init(){
		
		TextureManager.clearTextures();
		
		if(SceneGraph.root.getTexture(R.drawable.ihf_general_01) != null)
			SceneGraph.root.changeTextureProperties(R.drawable.ihf_general_01, 0, 0, 3, 3);
		else
			SceneGraph.root.setTexture(R.drawable.ihf_general_01, 9, 0, 0, 3, 3, 5);
		
		lifeGainScore = 0;
		
		numSlash = 0;
		combo = 0;
		totalScore = 0;
		maxCombo = 1;
		
		// A pending reward gives one extra starting life and is consumed here, so it applies to a
		// single round.
		if(!GameActivity.rewardReceived)
			life = 3;
		else{
			life = 4;
			GameActivity.rewardReceived = false;
		}
		
		gameOver = false;
		
		bgHandler.init();
		
		eh.init();
		eg.init();
		
		ah.init();
	}
	
	public void update(float interval){
				
		// At most one life is granted per call; e.g. totalScore 9000 with lifeGainScore 4000 gives
		// a life and moves the threshold to 8000, so the next life needs 12000.
		if(totalScore - lifeGainScore >= LIFE_GAIN_STEP){
			
			life++;
			lifeGainScore += LIFE_GAIN_STEP;
		}
		
		if(combo > maxCombo)
			maxCombo = combo;
		
		if (!gameOver) {

			bgHandler.update(interval);

			// Checked again after bgHandler.update, so if gameOver became true during that call
			// the remaining updates are skipped this frame.
			if (!gameOver) {

				eg.update();
				eh.update(interval);
				ah.update();
			}
		}		
	}
	
	public void clear(){
		
		bgHandler.clear();
		eh.clear();
		eg.clear();
		ah.clear();
	}
}
