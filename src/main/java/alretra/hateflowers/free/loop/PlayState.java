/*
 * Runs the in-game HUD: an intro sequence fades in the score and life displays, shows a ready
 * message and then a start message, and after that each frame advances the stage and copies
 * StageHandler's static score, life and combo into text views. updateState runs on the game-loop
 * thread and posts every view change to the UI thread with runOnUiThread, and those UI runnables
 * also advance the intro phase. Messenger messages set the event that onState maps to the menu or
 * game-over state. enterState registers for messages and resets the counters; exitState
 * unregisters and rewinds the intro.
 */
package alretra.hateflowers.free.loop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsator.droidengine.core.GameState;
import com.obsator.droidengine.core.Messenger;
import com.obsator.droidengine.graphics.SceneGraph;
import com.obsator.droidengine.utility.Timer;
import com.obsator.droidengine.utility.TimerManager;

import alretra.hateflowers.free.R;
import alretra.hateflowers.free.inGame.StageHandler;

public class PlayState extends GameState 
{
	/**
	 * Intro phases held in state: each step forward happens inside a UI-thread runnable once the
	 * previous phase's animation has ended, ending in INGAME where play runs.
	 */
	public static final int INIT = 0;
	public static final int READY = 1;
	public static final int START = 2;
	public static final int INGAME = 3;
	
	/**
	 * Value passed to onState each frame: the state's own id after enterState, or SYS_BACK_PRESSED
	 * / GAME_OVER once receive sets it, which the constructor maps to the menu and game-over
	 * states.
	 */
	private int event;
	/**
	 * Volatile because it is written inside runnables on the UI thread and read by updateState on
	 * the loop thread.
	 */
	private volatile int state;
	private GameActivity ga;
	private boolean isAdHidden;
	
	private Timer timerInGame;
	private Timer timerAdFade;
	private StageHandler sh;
	private ScoreUpdater uiUpdater1;
	private ScoreUpdater uiUpdater2;
	private ScoreUpdater uiUpdater3;
	/**
	 * Last values shown on the HUD; updateState compares them with StageHandler's static fields
	 * each frame and posts a UI update only when one differs.
	 */
	private int lastScore;
	private int lastLife;
	private int lastCombo;
	private AlphaAnimation anim1;
	private AlphaAnimation anim2;
	private AlphaAnimation anim3;
	private AlphaAnimation anim4;
	
	private TextView scoreT;
	private TextView lifeT;
	private TextView specialT;
	private TextView msgT;
	private ImageView scoreImg;
	private ImageView lifeImg;
		
	public PlayState(int stateId, GameActivity ga) 
	{
		super(stateId);

		this.ga = ga;
		state = INIT;
		// timerInGame's elapsed value feeds sh.update; timerAdFade decides when the ad view is
		// hidden during play.
		timerInGame = TimerManager.createTimer("timerInGame", 1000);
		timerAdFade = TimerManager.createTimer("timerAdFade", 7000);
				
		sh = new StageHandler();
		uiUpdater1 = new ScoreUpdater();
		uiUpdater2 = new ScoreUpdater();
		uiUpdater3 = new ScoreUpdater();
		lastScore = StageHandler.totalScore;
		lastLife = StageHandler.life;
		lastCombo = StageHandler.combo;
		
		addTransition(GameActivity.SYS_BACK_PRESSED, GameActivity.MENU_STATE);
		addTransition(GameActivity.GAME_OVER, GameActivity.GAMEOVER_STATE);
		
		// anim1 fades the HUD in, anim2 and anim3 fade in the ready and start messages, and anim4
		// fades the combo text out.
		anim1 = new AlphaAnimation(0.0f, 1.0f);
		anim2 = new AlphaAnimation(0.0f, 1.0f);
		anim3 = new AlphaAnimation(0.0f, 1.0f);
		anim4 = new AlphaAnimation(1.0f, 0.0f);	
		
		scoreT = this.ga.findViewById(R.id.text_score);
		lifeT = this.ga.findViewById(R.id.text_life);
		specialT = this.ga.findViewById(R.id.text_special);
		msgT = this.ga.findViewById(R.id.text_msg);
		scoreImg = this.ga.findViewById(R.id.image_score);
		lifeImg = this.ga.findViewById(R.id.image_life);
		
		// Durations and text styling are applied on the UI thread; anim4 keeps its end state, so
		// the combo text stays transparent after fading rather than popping back.
		this.ga.runOnUiThread(new Runnable()
		{
			public void run() 
			{
				anim1.setDuration(1000);
				anim2.setDuration(2000);
				anim3.setDuration(2000);
				anim4.setDuration(2000);
				anim4.setFillAfter(true);

				scoreT.setTextColor(Color.argb(255, 255, 100, 100));
				scoreT.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 255, 255, 0));
				scoreT.setTypeface(GameActivity.font);
				
				lifeT.setTextColor(Color.argb(255, 255, 100, 100));
				lifeT.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 255, 255, 0));
				lifeT.setTypeface(GameActivity.font);
				
				specialT.setTextColor(Color.argb(255, 255, 100, 100));
				specialT.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 255, 255, 0));
				specialT.setTypeface(GameActivity.font);
				
				msgT.setTextColor(Color.argb(255, 255, 100, 100));
				msgT.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 255, 255, 0));
				msgT.setTypeface(GameActivity.font);
				
				// Clicks on ad view 2 are handled by the activity.
				PlayState.this.ga.getAdView(2).setOnClickListener(PlayState.this.ga);
			}			
		});		
	}

	public void enterState() 
	{
		Messenger.register("sys_back_pressed", this);
		Messenger.register("game_over", this);
		Messenger.register("life_up", this);
		
		// Per-entry reset: event starts as the state's own id, the stage is re-initialised, and
		// the HUD baselines are re-read after sh.init, so the first INGAME frame compares against
		// the fresh values.
		event = getStateId();
		sh.init();
		lastScore = StageHandler.totalScore;
		lastLife = StageHandler.life;
		lastCombo = StageHandler.combo;

		ga.runOnUiThread(new Runnable()
		{
			public void run() 
			{
				scoreT.setVisibility(View.VISIBLE);
				scoreT.startAnimation(anim1);
				
				// Only the life counter is filled here; the score view keeps its current text
				// until the score first changes.
				lifeT.setText("x" + lastLife);
				lifeT.setVisibility(View.VISIBLE);
				lifeT.startAnimation(anim1);
				
				scoreImg.setVisibility(View.VISIBLE);
				scoreImg.startAnimation(anim1);
				
				lifeImg.setVisibility(View.VISIBLE);
				lifeImg.startAnimation(anim1);

				ga.getAdView(2).setVisibility(View.VISIBLE);
				ga.getAdView(2).startAnimation(anim1);
			}
		});
		// isAdHidden and timerAdFade restart, so the ad is shown and then hidden once on each
		// entry.
		isAdHidden = false;
		timerInGame.reset();
		timerAdFade.reset();
		System.gc();
	}

	public int updateState() 
	{		
		// Advanced every frame, including during the intro, although its value is only used in
		// INGAME.
		timerInGame.updateTimer();

		switch(state)
		{
		case INIT:
	    {
			// Each intro step waits for the previous animation to end, then swaps the message and
			// advances state on the UI thread: anim1 (1000 ms), then ready with anim2 (2000 ms),
			// then start with anim3 (2000 ms).
			if(anim1.hasEnded())
			{	
				ga.runOnUiThread(new Runnable()
				{
					public void run() 
					{
						msgT.setVisibility(View.VISIBLE);
						msgT.setText(R.string.ready);
						msgT.startAnimation(anim2);
						
						state = READY;
					}
				});
			}
			break;
	    }
	    case READY:
	    {
	    	if(anim2.hasEnded())
			{	
				ga.runOnUiThread(new Runnable()
				{
					public void run() 
					{
						msgT.setText(R.string.start_2);
						msgT.startAnimation(anim3);

						state = START;
					}
				});
			}
	    	break;
	    }
	    case START:
	    {
	    	if(anim3.hasEnded())
			{	
				ga.runOnUiThread(new Runnable()
				{
					public void run() 
					{
						// Entering play hides the message and clears every HUD animation, so no
						// view keeps an intro animation attached.
						state = INGAME;
						
						msgT.setVisibility(View.GONE);
						scoreT.clearAnimation();
						lifeT.clearAnimation();
						specialT.clearAnimation();
						msgT.clearAnimation();
						scoreImg.clearAnimation();
						lifeImg.clearAnimation();
					}
				});
			}		
	    	break;
	    }
	    case INGAME:
	    {			
    		sh.update(timerInGame.getDT());
    		
    		// The ad is hidden once timerAdFade.updateTimer() returns true (that timer was created
    		// with 7000); isAdHidden stops the hide from being posted again.
    		if(timerAdFade.updateTimer() && !isAdHidden)
    		{   			
    			ga.runOnUiThread(new Runnable()
				{
					public void run() 
					{
						ga.getAdView(2).setVisibility(View.GONE);
						ga.getAdView(2).clearAnimation();
					}
				});
    			isAdHidden = true;		
    		}
			
			// Example: combo 0 to 1 shows nothing; 1 to 2 shows "combo x2" fading out over 2000
			// ms; 2 back to 0 hides the text once that fade is over.
			if(lastCombo != StageHandler.combo)
			{
				// On a reset to 0 the text is hidden only after anim4 has ended; lastCombo is not
				// updated before then, so this check repeats on each frame until it has.
				if(StageHandler.combo == 0)
				{
					if(anim4.hasEnded())
					{
						lastCombo = StageHandler.combo;
						ga.runOnUiThread(new Runnable()
						{
							public void run() 
							{
								specialT.setVisibility(View.GONE);
								specialT.clearAnimation();
							}
						});
					}
				}
				else if(StageHandler.combo != 1)
	    		{
					// A combo of 1 is never shown and leaves lastCombo unchanged; any other
					// non-zero value is displayed through uiUpdater3 with the fade-out.
					lastCombo = StageHandler.combo;
		    		uiUpdater3.setUpdateType(2);
					ga.runOnUiThread(uiUpdater3);
	    		}
			}
    		
    		// Each updater reads StageHandler when it runs on the UI thread, so the text shows the
    		// value current at that moment, not lastScore.
    		if(lastScore != StageHandler.totalScore)
    		{
    			lastScore = StageHandler.totalScore;
    			uiUpdater1.setUpdateType(0);
    			ga.runOnUiThread(uiUpdater1);
    		}
    		
    		if(lastLife != StageHandler.life)
    		{
    			lastLife = StageHandler.life;
    			uiUpdater2.setUpdateType(1);
    			ga.runOnUiThread(uiUpdater2);
    		}
    		
    		/*call event GAME_OVER*/
    		if(StageHandler.gameOver)
    			Messenger.send("game_over", null);
    		
	    	break;
	    }
		}
		
		// While StageHandler.gameOver is set, a game_over message is sent on every INGAME frame;
		// onState then maps whatever event holds through the transitions added in the constructor.
		return onState(event);		
	}

	/**
	 * Stops receiving back, game-over and life-up messages, then empties the stage and the scene
	 * graph.
	 */
	public void exitState() 
	{
		Messenger.unregister("sys_back_pressed", this);
		Messenger.unregister("game_over", this);
		Messenger.unregister("life_up", this);
		
		// Back to INIT, on the UI thread after any intro step still queued there, so the next entry
		// replays the intro.
		ga.runOnUiThread(new Runnable()
		{
			public void run() 
			{
				state = INIT;
				anim1.reset();
				anim2.reset();
				anim3.reset();
				PlayState.this.ga.closeOptionsMenu();
			}
		});	
		
		// Stage and scene graph are cleared on the loop thread right away, without waiting for the
		// posted reset to run.
		sh.clear();
		SceneGraph.clearSceneGraph(false, true, true, true);
		System.gc();
	}
	
	/**
	 * Unregisters the same three messages as exitState, and also destroys both timers created in
	 * the constructor.
	 */
	public void clearState() 
	{
		Messenger.unregister("sys_back_pressed", this);
		Messenger.unregister("game_over", this);
		Messenger.unregister("life_up", this);	
		
		TimerManager.destroyTimer(timerInGame);
		TimerManager.destroyTimer(timerAdFade);
	}

	/**
	 * Back press and game over both set event, which the next updateState passes to onState, and
	 * both hide the HUD and ad while restoring each text view's label text from resources.
	 */
	public void receive(String name, Bundle msg) 
	{
		if(name.equals("sys_back_pressed"))
		{			
			event = GameActivity.SYS_BACK_PRESSED;
			ga.runOnUiThread(new Runnable()
			{
				public void run() 
				{
					scoreT.setVisibility(View.GONE);
					scoreT.setText(R.string.score);
					scoreT.clearAnimation();
					lifeT.setVisibility(View.GONE);
					lifeT.setText(R.string.life);
					lifeT.clearAnimation();
					specialT.setVisibility(View.GONE);
					specialT.setText(R.string.combo);
					specialT.clearAnimation();
					msgT.setVisibility(View.GONE);
					msgT.setText(R.string.ready);
					msgT.clearAnimation();
					scoreImg.setVisibility(View.GONE);
					scoreImg.clearAnimation();
					lifeImg.setVisibility(View.GONE);
					lifeImg.clearAnimation();
					ga.getAdView(2).setVisibility(View.GONE);
					ga.getAdView(2).clearAnimation();
				}
			});
		}
		else if(name.equals("game_over"))
		{
			event = GameActivity.GAME_OVER;
			ga.runOnUiThread(new Runnable()
			{
				public void run() 
				{
					scoreT.setVisibility(View.GONE);
					scoreT.setText(R.string.score);
					scoreT.clearAnimation();
					lifeT.setVisibility(View.GONE);
					lifeT.setText(R.string.life);
					lifeT.clearAnimation();
					specialT.setVisibility(View.GONE);
					specialT.setText(R.string.combo);
					specialT.clearAnimation();
					msgT.setVisibility(View.GONE);
					msgT.setText(R.string.ready);
					msgT.clearAnimation();
					scoreImg.setVisibility(View.GONE);
					scoreImg.clearAnimation();
					lifeImg.setVisibility(View.GONE);
					lifeImg.clearAnimation();
					ga.getAdView(2).setVisibility(View.GONE);
					ga.getAdView(2).clearAnimation();
				}
			});
		}
		else if(name.equals("life_up"))
		{
			// The HUD follows on the next INGAME frame, when lastLife no longer matches.
			StageHandler.life ++;
		}
	}
	
	/**
	 * One instance per HUD field, reused for every post; type picks the field: 0 score, 1 life, 2
	 * combo.
	 */
	private class ScoreUpdater implements Runnable
	{
		public ScoreUpdater(){}
		
		/**
		 * -1 matches no case, so run does nothing until a type has been set.
		 */
		public int type = -1;
		
		public void setUpdateType(int type)
		{
			this.type = type;
		}
		
		public void run() 
		{
			switch(type)
			{
			case 0:
				scoreT.setText("x" + StageHandler.totalScore);
				break;
			case 1:
				lifeT.setText("x" + StageHandler.life);
				break;
			case 2:
				specialT.setVisibility(View.VISIBLE);
				specialT.setText("combo x" + StageHandler.combo);
				specialT.startAnimation(anim4);
				break;
			}
		}
	}
}
