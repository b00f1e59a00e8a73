/*
 * Turns touch drags into a slash that cuts flowers, petals and hornets. On press it places a
 * collision node at the picked world point, on each move it keeps the last two points, works out
 * the slash angle and starts a fading trail sprite, and on release it switches the bound back.
 * Collision results count only while the last move step was at least 0.02 long; each hit is queued
 * in the shared toDestroy list and raises StageHandler's combo, slash count and score. init must
 * run before update or receive, and clear undoes its registrations and nulls the trail arrays.
 */
package alretra.hateflowers.free.inGame;

import android.os.Bundle;

import com.obsator.droidengine.core.GameInput;
import com.obsator.droidengine.core.Messenger;
import com.obsator.droidengine.core.MessengerReceiver;
import com.obsator.droidengine.graphics.Camera;
import com.obsator.droidengine.graphics.CollisionEntry;
import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.PickerRay;
import com.obsator.droidengine.graphics.SceneGraph;
import com.obsator.droidengine.graphics.bounding.BSphere;
import com.obsator.droidengine.graphics.interval.AlphaInterval;
import com.obsator.droidengine.graphics.interval.Interval;
import com.obsator.droidengine.graphics.primitive.Sprite;
import com.obsator.droidengine.utility.Animation;
import com.obsator.droidengine.utility.MathUtilities;
import com.obsator.droidengine.utility.Point3D;
import com.obsator.droidengine.utility.Timer;
import com.obsator.droidengine.utility.TimerManager;
import com.obsator.droidengine.utility.Vector3D;

import alretra.hateflowers.free.R;
import alretra.hateflowers.free.inGame.elements.Element;
import alretra.hateflowers.free.loop.GameActivity;

import java.util.ArrayList;

public class ActionHandler implements MessengerReceiver {
	
	/**
	 * Size of the trail pool that init builds and clear tears down.
	 */
	private static int MAX_TRAILS = 40;

	private Timer comboTimer;
	private Timer trailColorTimer;
	/**
	 * RGBA of new trails; only update changes it, and only the first three entries, so alpha stays
	 * 0.6.
	 */
	private float[] trailCColor;
	private Node boundNode;
	private ArrayList<Node> toDestroy;
	private BSphere slashBound;
	/**
	 * Previous and current picked point of the drag, with z fixed at 0. They are allocated on the
	 * first press and then reused; the move branch writes into them, so a press must come first.
	 */
	private float[] firstPos;
	private float[] endPos;
	/**
	 * Gate for Collision-Results: true only after a move step long enough to count as a slash.
	 */
	private boolean enableCollision;
	/**
	 * Reference vector that the slash direction's angle is measured against.
	 */
	private Vector3D xUnityVector;
	private Vector3D originVector;
	//trails
	private Node[] trailNodesL;
	private AlphaInterval[] trailIntervalsL;
	
	/**
	 * Slash angle in degrees from the last move, kept static so other classes can read it.
	 */
	public static float currentAngle;

	/**
	 * The list is kept by reference, so nodes queued here are seen by whoever else holds it.
	 */
	public ActionHandler(ArrayList<Node> list) {
		toDestroy = list;
		
		boundNode = new Node("boundNode");
		slashBound = new BSphere(1, "bs", 1.0f);
		boundNode.setBound(slashBound);
		
		// A gap of 500 ms between cuts ends the combo, as update checks.
		comboTimer = TimerManager.createTimer("comboTimer", 500);
		
		xUnityVector = new Vector3D(0);
		originVector = new Vector3D(0);
		
		trailColorTimer = TimerManager.createTimer("trailTimer", 1500);
		
		trailCColor = new float[4];
		trailCColor[0] = 0;
		trailCColor[1] = 1;
		trailCColor[2] = 1;
		trailCColor[3] = 0.6f;
	}

	public void init() {
		Messenger.register("Collision-Results", this);
		Messenger.register("Game-Inputs", this);
		
		SceneGraph.root.addChild(boundNode);
		// The same bound type the release branch sets, while a press sets 0, so the bound starts
		// in its released state.
		boundNode.setBoundType(slashBound, 1);
		
		// Nulling the drag points makes the next press allocate them again.
		firstPos = null;
		endPos = null;
		enableCollision = false;

		currentAngle = 0;
		
		//trails
		trailNodesL = new Node[MAX_TRAILS];
		trailIntervalsL = new AlphaInterval[MAX_TRAILS];
		
		for (int i = 0; i < MAX_TRAILS; i++) {
			trailNodesL[i] = new Node("trailNode");
			Animation anim = new Animation("trailAnim", R.drawable.vs_fx_01, 256, 128, 128, 128, new int[]{0}, 1);
			Sprite sprite = new Sprite("trailSprite", new Animation[] {anim}, 12, 1, 1);
			sprite.selectAnimation("trailAnim");
			trailNodesL[i].setGeom(sprite);
			trailNodesL[i].setTrasparency(true, 1);
			trailNodesL[i].setTextureEnvMode(7);
			trailNodesL[i].setColor(trailCColor[0], trailCColor[1], trailCColor[2], trailCColor[3]);
			trailNodesL[i].setScale(true, 0.5f, 0.5f, 0.5f);
			// Trails are children of boundNode and start hidden until setTrailNewPoint shows them.
			boundNode.addChild(trailNodesL[i]);
			trailNodesL[i].hide();
			
			// A trail counts as free again once this 500 ms alpha interval has stopped.
			trailIntervalsL[i] = new AlphaInterval("alpha-trail", 1, 500);
			trailNodesL[i].setInterval(trailIntervalsL[i]);
		}
	}
	
	public void clear() {
		Messenger.unregister("Collision-Results", this);
		Messenger.unregister("Game-Inputs", this);
		
		boundNode.detachNode();
		toDestroy.clear();
		
		comboTimer.reset();
		trailColorTimer.reset();
		// Restores the starting cyan so a new round does not keep the last random color.
		trailCColor = new float[] {0, 1, 1, 0.6f};
		
		//trails
		for (int i = 0; i < MAX_TRAILS; i++) {
			trailNodesL[i].deleteNode();
			trailIntervalsL[i].cleanup();
			trailNodesL[i] = null;
			trailIntervalsL[i] = null;
		}
		
		// After this the arrays are gone, so init must run again before the next receive.
		trailNodesL = null;
		trailIntervalsL = null;
	}

	public void update() {
		comboTimer.update();
		
		// Without a cut in the last 500 ms the combo drops to zero.
		if (comboTimer.timeout()) {
			StageHandler.combo = 0;
		}
		
		trailColorTimer.update();
		
		if (trailColorTimer.timeout()) {
			// Math.random is in [0,1), so exactly one of the five 0.2-wide bands matches. For
			// example, 0.5 gives the blue tint (0.2, 0.4, 1).
			float random = (float) Math.random();
			
			if (random <= 0.2f) {
				trailCColor[0] = 1;
				trailCColor[1] = 0;
				trailCColor[2] = 0;
			}
			else if (random > 0.2f && random <= 0.4f) {
				trailCColor[0] = 0.1f;
				trailCColor[1] = 1;
				trailCColor[2] = 0.4f;
			}
			else if (random > 0.4f && random <= 0.6f) {
				trailCColor[0] = 0.2f;
				trailCColor[1] = 0.4f;
				trailCColor[2] = 1;
			}
			else if (random > 0.6f && random <= 0.8f) {
				trailCColor[0] = 1;
				trailCColor[1] = 0.3f;
				trailCColor[2] = 1;
			}
			else if (random > 0.8f && random <= 1.0f) {
				trailCColor[0] = 1;
				trailCColor[1] = 1;
				trailCColor[2] = 0;
			}
		}
	}
	
	/**
	 * Reuses the first trail whose interval has stopped. If all 40 are busy, no trail is drawn
	 * for this point. Length follows the last step: a step of 0.1 gives an x scale of 0.1*15 + 0.5
	 * = 2.0.
	 */
	private void setTrailNewPoint(float[] pos, float ang) {
		//check if a trail is available from the end of its interval
		for (int i = 0; i < MAX_TRAILS; i++) {
			// The scan stops at the first stopped interval, so at most one trail starts per point.
			if (trailIntervalsL[i].getState() == Interval.STOPPED) {
				
				float dist = new Point3D(firstPos).getDistanceFrom(new Point3D(endPos));
				
				trailNodesL[i].setScale(true, dist*15 + 0.5f, 0.5f, 0.5f);
				trailNodesL[i].setRotation(true, 0, 0, ang);
				trailNodesL[i].setPosition(true, pos[0], pos[1], pos[2]);
				trailNodesL[i].setColor(trailCColor[0], trailCColor[1], trailCColor[2], trailCColor[3]);
				trailNodesL[i].show();
				trailIntervalsL[i].play();
				
				return;
			}
		}
	}

	@Override
	public void receive(String name, Bundle resultBundle) {
		if (name.equals("Game-Inputs")) {
			ArrayList<GameInput> inputList = (ArrayList<GameInput>) resultBundle.getSerializable("input");

			int size = inputList.size();
			
			for (int i = 0; i < size; i++) {
				GameInput input = inputList.get(i);
				int source = input.getSource();
				int type = input.getState();
				
				if (source == GameInput.TOUCH_SCREEN) {
					if (type == GameInput.PRESSED) {
						// The picker stays enabled from press to release.
						PickerRay.enable(true);
						PickerRay.setScreenCoordinates(input.getX(), input.getY());
						float[] intersectionPos = PickerRay.getWorldCoordinates();
						float[] camPos = Camera.getPosition();
						
						//save prev and current position
						if (firstPos == null) {
							firstPos = new float[] {intersectionPos[0], intersectionPos[1], 0};
							endPos = new float[] {intersectionPos[0], intersectionPos[1], 0};
						}
						else {
							// Both points are set to the press point, so the first move's step is
							// measured from where the finger landed.
							firstPos[0] = endPos[0] = intersectionPos[0];
							firstPos[1] = endPos[1] = intersectionPos[1];
						}
						
						// Picked coordinates are scaled by camera z and offset by camera x and y.
						// For example, a pick of (0.1, 0.2) with the camera at (1, 2, 10) gives
						// (2, 4, 0).
						boundNode.setPosition(true, intersectionPos[0]* camPos[2] + camPos[0], intersectionPos[1]* camPos[2] + camPos[1], 0);
						boundNode.setBoundType(slashBound, 0);
						// A press alone never cuts, because collisions wait for a move.
						enableCollision = false;
					}
					else if (type == GameInput.MOVED) {
						PickerRay.setScreenCoordinates(input.getX(), input.getY());
						float[] intersectionPos = PickerRay.getWorldCoordinates();
						float[] camPos = Camera.getPosition();
						
						//save prev position
						firstPos[0] = endPos[0];
						firstPos[1] = endPos[1];
						
						//save current position
						endPos[0] = intersectionPos[0];
						endPos[1] = intersectionPos[1];
						
						// Slow drags do not cut. For example, a step of (0.01, 0.01) has a length
						// of about 0.014, which is under 0.02, so collisions stay off.
						if (Point3D.getDistanceFrom(firstPos, endPos) >= 0.02f) {
							enableCollision = true;
						} 
						else {
							enableCollision = false;
						}
						
						boundNode.setPosition(true, intersectionPos[0]* camPos[2] + camPos[0], intersectionPos[1]* camPos[2] + camPos[1], 0);
						
						originVector.setToOriginVector(firstPos, endPos);
						
						//angle of the slash direction
						currentAngle = MathUtilities.radiantsToGrades(originVector.computeAngle(xUnityVector));
						
						// The sign follows the direction's y, so slashes with the same tilt upward
						// and downward get opposite angles.
						if (originVector.getY() < 0) {
							currentAngle *= -1;
						}
						
						//add current position as a new trail block
						setTrailNewPoint(boundNode.getSelfPosition(), currentAngle);
					}
					else if (type == GameInput.RELEASED) {
						PickerRay.enable(false);
						boundNode.setBoundType(slashBound, 1);
						enableCollision = false;
					}
				}
			}
		} 		
		else if (name.equals("Collision-Results")) {
			// Results arriving while no fast enough move is in progress are dropped whole.
			if (!enableCollision) {
				return;
			}

			ArrayList<CollisionEntry> entryList = (ArrayList<CollisionEntry>) resultBundle.getSerializable("collision");

			int size = entryList.size();
			for (int i = 0; i < size; i++) {
				CollisionEntry entry = entryList.get(i);
				Node collider = entry.getFrom();
				Node objectTested = entry.getInto();
				
				//check for collisions
				if (collider.getName().equals("boundNode")) {
					// This is a return, not a continue: once a node already queued is met, the
					// rest of this batch is skipped.
					if (toDestroy.contains(objectTested)) {
						return;
					}
					
					//check if it's a flower
					if (objectTested.getIntTagValue("superType") == Element.FLOWER) {
						Messenger.send("Cut", null);
						//destroy flower
						toDestroy.add(objectTested);
						StageHandler.numSlash++;
						
						//increase combo
						if (StageHandler.combo == 0 || !comboTimer.timeout()) {
							StageHandler.combo++;
						}
						
						comboTimer.reset();
						
						//calc score
						if (objectTested.getIntTagValue("type") == Element.VIOLET_TYPE) {
							// Points scale with the combo: a marguerite at combo 3 adds 30*3 = 90.
							StageHandler.totalScore += 25 * StageHandler.combo;
						}
						else if (objectTested.getIntTagValue("type") == Element.MARGUERITE_TYPE) {
							StageHandler.totalScore += 30 * StageHandler.combo;
						}
						else if (objectTested.getIntTagValue("type") == Element.ROSE_TYPE) {
							StageHandler.totalScore += 20 * StageHandler.combo;
						}
						else if (objectTested.getIntTagValue("type") == Element.LILY_TYPE) {
							StageHandler.totalScore += 15 * StageHandler.combo;
						}
						else if (objectTested.getIntTagValue("type") == Element.SUNFLOWER_TYPE) {
							StageHandler.totalScore += 10 * StageHandler.combo;
						}
					}
					else if (objectTested.getIntTagValue("superType") == Element.PETAL) {
						//increase combo
						if (StageHandler.combo == 0 || !comboTimer.timeout()) {
							StageHandler.combo++;
						}
							
						Messenger.send("Cut", null);
						//destroy petal
						toDestroy.add(objectTested);
						StageHandler.numSlash++;
						comboTimer.reset();
						
						// Petals are worth 5 per combo step, so combo 4 adds 20.
						StageHandler.totalScore += 5 * StageHandler.combo;
					}
					else if (objectTested.getStringTagValue("type").equals("hornet")) {
						//Hornet attack
						Messenger.send("Hornet-Attack", null);
						
						//destroy hornet
						toDestroy.add(objectTested);
						
						//Vibrate only if a vibration service is available 
						if (GameActivity.vibrator != null) {
							GameActivity.vibrator.vibrate(50);
						}
					}
				}
			}
		}
	}
}
