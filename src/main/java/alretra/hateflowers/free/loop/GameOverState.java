/*
 * Game-over screen state. The constructor looks up the activity's views, styles them on the UI
 * thread and builds a background node. enterState registers for the three button messages,
 * attaches or reuses the background, and one second later fades in the results, buttons and ad
 * view and submits the score. updateState runs the leaf effect, may show a reward dialog, and
 * returns onState(event). Here event starts as this state's own id and receive replaces it with a
 * press code. exitState reverses the setup: it hides and resets the views, clears the leaves and
 * detaches the background.
 */
package alretra.hateflowers.free.loop;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.obsator.droidengine.core.GameState;
import com.obsator.droidengine.core.Messenger;
import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.SceneGraph;
import com.obsator.droidengine.graphics.primitive.Parallax;
import com.obsator.droidengine.graphics.renderstate.TextureState;

import alretra.hateflowers.free.R;
import alretra.hateflowers.free.inGame.LeafHandler;
import alretra.hateflowers.free.inGame.StageHandler;

public class GameOverState extends GameState {

	private GameActivity ga;
	/**
	 * Holds this state's id until receive stores a press code in it; it is reset on every
	 * enterState.
	 */
	private int event;

	// UI
	private AlphaAnimation anim1;
	private TextView gameOverT;
	private TextView totalScoreT;
	private TextView destroyedT;
	private TextView comboT;
	private Button restartB;
	private Button submitB;
	private Button backB;

	private LeafHandler leafHandler;

	private Node bgNode;

	/**
	 * Kept across entries because the state object lives on. After entries one, two and three the
	 * counter reads 1, then 2 (reset to 0 and an interstitial is shown), then 1 again.
	 */
	private int gameOverCounter;

	public GameOverState(int id, GameActivity activity) {
		super(id);
		ga = activity;

		leafHandler = new LeafHandler();

		// State transition matrix
		addTransition(GameActivity.RESTART_PRESSED, GameActivity.PLAY_STATE);
		// Only restart and back get transitions here; the submit press code is returned through
		// onState with no transition listed in this class.
		addTransition(GameActivity.BACK_PRESSED, GameActivity.MENU_STATE);

		// Initiate the fading animation (will be used for all UI elements)
		anim1 = new AlphaAnimation(0.0f, 1.0f);

		// Initiate the textviews and buttons
		gameOverT = ga.findViewById(R.id.text_gameOver);
		totalScoreT = ga.findViewById(R.id.text_totalScore);
		destroyedT = ga.findViewById(R.id.text_destroyedCount);
		comboT = ga.findViewById(R.id.text_comboCount);
		restartB = ga.findViewById(R.id.button_playAgain);
		submitB = ga.findViewById(R.id.button_submitScore);
		backB = ga.findViewById(R.id.button_backToMenu);

		gameOverCounter = 0;

		// Views must be touched from the UI thread
		ga.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// One animation object is shared by every view, so each view started with anim1
				// fades in from transparent over one second.
				anim1.setDuration(1000);

				gameOverT.setTextColor(Color.argb(255, 200, 0, 255));
				gameOverT.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 255, 255, 0));
				gameOverT.setTypeface(GameActivity.font);

				totalScoreT.setTextColor(Color.argb(255, 255, 100, 100));
				totalScoreT.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 255, 255, 0));
				totalScoreT.setTypeface(GameActivity.font);

				destroyedT.setTextColor(Color.argb(255, 255, 100, 100));
				destroyedT.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 255, 255, 0));
				destroyedT.setTypeface(GameActivity.font);

				comboT.setTextColor(Color.argb(255, 255, 100, 100));
				comboT.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 255, 255, 0));
				comboT.setTypeface(GameActivity.font);

				restartB.setTextColor(Color.argb(255, 255, 255, 0));
				restartB.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 0, 0, 0));
				restartB.setTypeface(GameActivity.font);
				// The activity handles these clicks; this state reacts only through the messages
				// it registers for in enterState.
				restartB.setOnClickListener(ga);

				submitB.setTextColor(Color.argb(255, 255, 255, 0));
				submitB.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 0, 0, 0));
				submitB.setTypeface(GameActivity.font);
				submitB.setOnClickListener(ga);

				backB.setTextColor(Color.argb(255, 255, 255, 0));
				backB.setShadowLayer(6.0f, 2.0f, 2.0f, Color.argb(255, 0, 0, 0));
				backB.setTypeface(GameActivity.font);
				backB.setOnClickListener(ga);
				
				ga.getAdView(3).setOnClickListener(ga);
			}
		});

		// The name matches the lookup in enterState, so a node already attached under "menu-node"
		// is reused instead of this one.
		bgNode = new Node("menu-node");
		bgNode.setGeom(new Parallax("menu-bg", R.drawable.ihf_interface_01, 1));
		bgNode.changeTextureProperties(R.drawable.ihf_interface_01, 0, 0, 3, 3);
		((TextureState)bgNode.getRenderState(6)).setEnvMode(6);
		bgNode.setTrasparency(false, true);
	}

	@Override
	public void enterState() {
		/*
		 * REGISTER FOR MESSAGES
		 */

		Messenger.register("restart_pressed", this);
		Messenger.register("submit_pressed", this);
		Messenger.register("backToMenu_pressed", this);

		// Reset the events
		event = getStateId();

		// If nothing named "menu-node" is attached, this state's own node goes under root.
		// Otherwise bgNode is replaced by the found node, so the texture and detach calls act on
		// the attached node.
		Node node = SceneGraph.findNode("menu-node");

		if (bgNode != null && node == null) {
			SceneGraph.root.addChild(bgNode);
		} else {
			bgNode = node;
		}

		// Re-add the bitmap if it was removed
		if (bgNode.getTexture(R.drawable.ihf_interface_01) != null) {
			bgNode.changeTextureProperties(R.drawable.ihf_interface_01, 0, 0, 3, 3);
		} else {
			bgNode.setTexture(R.drawable.ihf_interface_01, 9, 0, 0, 3, 3, 6);
		}

		// Views must be touched from the UI thread, here a second after the game ends
		gameOverT.postDelayed(new Runnable() {
			@Override
			public void run() {
				/*
				 * UI
				 * Starting background animations and showing the buttons
				 */

				gameOverT.setVisibility(TextView.VISIBLE);
				gameOverT.startAnimation(anim1);

				totalScoreT.setVisibility(TextView.VISIBLE);
				// The score is read from StageHandler when the delayed runnable runs, one second
				// after entry, not at entry time.
				totalScoreT.setText(ga.getString(R.string.total_score) + ": " + StageHandler.totalScore);
				totalScoreT.startAnimation(anim1);

				destroyedT.setVisibility(TextView.VISIBLE);
				destroyedT.setText(ga.getString(R.string.destroyed_count) + ": " + StageHandler.numSlash);
				destroyedT.startAnimation(anim1);

				comboT.setVisibility(TextView.VISIBLE);
				// With nothing destroyed the combo shows 0 whatever maxCombo holds; for example,
				// numSlash 0 and maxCombo 3 shows ": 0".
				if (StageHandler.numSlash == 0) {
					comboT.setText(ga.getString(R.string.combo_2) + ": " + 0);
				} else {
					comboT.setText(ga.getString(R.string.combo_2) + ": " + StageHandler.maxCombo);
				}
				comboT.startAnimation(anim1);

				restartB.setVisibility(Button.VISIBLE);
				restartB.startAnimation(anim1);

				submitB.setVisibility(Button.VISIBLE);
				submitB.startAnimation(anim1);
				// The submit button is made clickable again on each entry.
				submitB.setClickable(true);

				backB.setVisibility(Button.VISIBLE);
				backB.startAnimation(anim1);
				
				ga.getAdView(3).setVisibility(View.VISIBLE);
				ga.getAdView(3).startAnimation(anim1);
				
				// Called once per entry, inside the delayed runnable, with the same total the text
				// shows.
				ga.submitScore(StageHandler.totalScore);
				
				// Show an interstitial every second game over
				gameOverCounter++;
				if (gameOverCounter >= 2) {
					gameOverCounter = 0;
					ga.showInterstitialAds();
				}
			}
		}, 1000);

		leafHandler.init();
	}

	@Override
	public int updateState() {

		/*
		 * LEAF HANDLER
		 */
		leafHandler.update();

		// Clearing showRewardDialog before posting means the dialog appears once per reward,
		// although updateState runs every frame.
		if (GameActivity.rewardReceived && GameActivity.showRewardDialog) {
			GameActivity.showRewardDialog = false;
			ga.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(ga).setMessage("Reward received!\nPlay again to use it.").setNeutralButton(android.R.string.ok, null).show();
				}
			});
		}

		// Pass the event over so it can be used further up
		return onState(event);
	}

	@Override
	public void exitState() {
		// After this, receive no longer changes event; enterState registers again on the next
		// entry.
		Messenger.unregister("restart_pressed", this);
		Messenger.unregister("submit_pressed", this);
		Messenger.unregister("backToMenu_pressed", this);

		// The hiding is posted, so it runs on the UI thread after exitState returns. The texts
		// fall back to their bare labels without the numbers.
		ga.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameOverT.setVisibility(TextView.GONE);
				gameOverT.clearAnimation();

				totalScoreT.setVisibility(TextView.GONE);
				totalScoreT.setText(R.string.total_score);
				totalScoreT.clearAnimation();

				destroyedT.setVisibility(TextView.GONE);
				destroyedT.clearAnimation();
				destroyedT.setText(R.string.destroyed_count);

				comboT.setVisibility(TextView.GONE);
				comboT.clearAnimation();
				comboT.setText(R.string.combo_2);

				restartB.setVisibility(Button.GONE);
				restartB.clearAnimation();

				submitB.setVisibility(Button.GONE);
				submitB.clearAnimation();

				backB.setVisibility(Button.GONE);
				backB.clearAnimation();
				
				ga.getAdView(3).setVisibility(View.GONE);
				ga.getAdView(3).clearAnimation();
			}
		});

		leafHandler.clear();

		// This detaches whatever bgNode points to, which may be the node found in enterState.
		bgNode.detachNode();
		
		System.gc();
	}

	@Override
	public void clearState() {
		// Unregister from the messages again, just in case
		Messenger.unregister("restart_pressed", this);
		Messenger.unregister("submit_pressed", this);
		Messenger.unregister("backToMenu_pressed", this);
		// Unlike exitState, which only detaches the background, clearState empties the whole scene
		// graph.
		SceneGraph.clearSceneGraph(true, true, true, true);
	}

	@Override
	public void receive(String msg, Bundle params) {
		// A message with none of these three names leaves event unchanged. A null msg throws here,
		// because equals is called on it.
		if (msg.equals("restart_pressed")) {
			event = GameActivity.RESTART_PRESSED;
		} else if (msg.equals("submit_pressed")) {
			event = GameActivity.SUBMIT_PRESSED;
		} else if (msg.equals("backToMenu_pressed")) {
			event = GameActivity.BACK_PRESSED;
		}

	}
}
