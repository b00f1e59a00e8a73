/*
 * Emits decorative falling petals under one node attached to the scene root. The constructor
 * prepares the node and its texture, and init attaches the node and restarts both timers. update
 * must then run every frame: when the generator timer fires and fewer than 35 petals exist, it
 * spawns one at the top with fall, sway, fade and spin intervals, and when the cleaner timer fires
 * it deletes petals that have reached the bottom. clear deletes the petals and detaches the node,
 * after which init can attach it again.
 */
package alretra.hateflowers.free.inGame;

import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.SceneGraph;
import com.obsator.droidengine.graphics.interval.AlphaInterval;
import com.obsator.droidengine.graphics.interval.PosLinearInterval;
import com.obsator.droidengine.graphics.interval.PosSinInterval;
import com.obsator.droidengine.graphics.interval.RotInterval;
import com.obsator.droidengine.graphics.primitive.Sprite;
import com.obsator.droidengine.utility.Animation;
import com.obsator.droidengine.utility.Timer;
import com.obsator.droidengine.utility.TimerManager;

import alretra.hateflowers.free.R;

import java.util.ArrayList;

public class LeafHandler {
	
	/**
	 * Drives the spawn step; at most one petal is created each time this timer reports an update,
	 * with period value 200.
	 */
	private Timer timerGenerator = TimerManager.createTimer("timerGenerator", 200);
	/**
	 * Cleanup sweep with period value 4000; fallen petals stay attached between sweeps, so the
	 * child count and the 35 cap include them until then.
	 */
	private Timer timerCleaner = TimerManager.createTimer("timerCleaner", 4000L);
	private Node leafNode = new Node("petals-emitter-node");
	/**
	 * Scratch buffers reused for every spawned petal and overwritten before each use.
	 */
	private float[] endPos;
	private float[] endRot;
	private int[] frame;
	
	public LeafHandler(){
		
		leafNode.setTrasparency(false, true);
		leafNode.setTexture(R.drawable.ihf_general_01, 9, 6);
		
		endPos = new float[3];
		endRot = new float[3];
		frame = new int[1];
	}
	
	public void init(){
		
		SceneGraph.root.addChild(leafNode);
		
		if(leafNode.getTexture(R.drawable.ihf_general_01) != null)
			leafNode.changeTextureProperties(R.drawable.ihf_general_01, 0, 0, 3, 3);
		else
			leafNode.setTexture(R.drawable.ihf_general_01, 9, 0, 0, 3, 3, 6);
			
		timerGenerator.reset();
		timerCleaner.reset();
	}
	
	public void update(){
		
		//Generate new leaves if timer is updated
		int numChildren = leafNode.getChildren().size();
		
		// The cap is checked against the count read before spawning, so the node holds at most 35
		// children after this step.
		if(timerGenerator.updateTimer() && numChildren < 35){
			
			Node petalNode = new Node("petal-emitted");
			
			// Yields 5 to 9, so one of the five cases always runs and animation is never null;
			// e.g. Math.random() 0.73 gives 3.65, cast to 3, plus 5 is 8, which selects frame 6.
			int petalType = (int) (Math.random() * 5) + 5;
			Animation animation = null;
			
			switch(petalType){
			
				case 5:
					frame[0] = 18;
					animation = new Animation("full_animation", R.drawable.ihf_general_01, 1024, 512, 128, 128, frame, 1);
					break;
					
				case 6:
					frame[0] = 2;
					animation = new Animation("full_animation", R.drawable.ihf_general_01, 1024, 512, 128, 128, frame, 1);
					break;
					
				case 7:
					frame[0] = 10;
					animation = new Animation("full_animation", R.drawable.ihf_general_01, 1024, 512, 128, 128, frame, 1);
					break;
					
				case 8:
					frame[0] = 6;
					animation = new Animation("full_animation", R.drawable.ihf_general_01, 1024, 512, 128, 128, frame, 1);
					break;
					
				case 9:
					frame[0] = 14;
					animation = new Animation("full_animation", R.drawable.ihf_general_01, 1024, 512, 128, 128, frame, 1);
					break;
			}
			
			petalNode.setGeom(new Sprite("petals", animation, 12, 1, 0.5f));
			petalNode.setTextureEnvMode(6);
			
			float xSign = 0;
			
			double signRandom = Math.random();
			
			// Coin flip for the screen side; e.g. 0.42 picks -1, and a second draw of 0.42 then
			// puts the petal at x = -4.2, so start x lies anywhere in (-10, 10).
			if(signRandom <= 0.5)
				xSign = -1;
			else
				xSign = 1;
			
			float startX = (float) (Math.random() * 10 * xSign);
			petalNode.setPosition(startX, 6, -1);
			
			// The fall keeps x unchanged; the horizontal sway comes from the sine interval.
			endPos[0] = startX;
			endPos[1] = -6.5f;
			endPos[2] = -1;
			
			endRot[0] = 0;
			endRot[1] = 0;
			endRot[2] = 360f;
			
			PosLinearInterval posInter = new PosLinearInterval("interval-1", endPos, 5000);
			PosSinInterval posSinInterval = new PosSinInterval("sin-interval", endPos, 3000, 0, 2, 3);
			AlphaInterval alphaInter = new AlphaInterval("interval-2", 0, 3000);
			RotInterval rotInter = new RotInterval("interval-3", endRot, 0, 3, 4000);
			
			petalNode.setInterval(posInter);
			petalNode.setInterval(alphaInter);
			petalNode.setInterval(rotInter);
			petalNode.setInterval(posSinInterval);
			
			leafNode.addChild(petalNode);
			
			// Fall and fade run once, while spin and sway loop until the petal is deleted.
			posInter.play();
			alphaInter.play();
			rotInter.loop();
			posSinInterval.loop();
		}
		
		//If cleaning timer has been updated, destroy petals out of screen
		if(timerCleaner.updateTimer()){
			
			ArrayList<Node> children = leafNode.getChildren();
			
			int numberChildren = children.size();
			
			for(int i = 0; i < numberChildren; i++){
				
				Node currentChild = children.get(i);
				
				// Petals fall from y 6 to -6.5, so -6 catches those at or near the end of their
				// path.
				if(currentChild.getPosition()[1] <= -6){
					
					currentChild.deleteNode();
				}
			}
		}
	}
	
	public void clear(){
		
		//Delete all petals
		ArrayList<Node> children = leafNode.getChildren();
		int numberChildren = children.size();
		
		for(int i = 0; i < numberChildren; i++){
			
			children.get(i).deleteNode();
		}
		
		// Detaching lets a later init add the same node back to the root.
		leafNode.detachNode();
	}
}
