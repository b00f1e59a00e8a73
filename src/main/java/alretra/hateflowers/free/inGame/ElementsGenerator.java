package alretra.hateflowers.free.inGame;

import android.os.Bundle;
import android.util.Log;

import com.obsator.droidengine.core.Messenger;
import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.SceneGraph;
import com.obsator.droidengine.graphics.interval.ParabolicInterval;
import com.obsator.droidengine.utility.Timer;
import com.obsator.droidengine.utility.TimerManager;

import alretra.hateflowers.free.R;
import alretra.hateflowers.free.inGame.elements.Flower;
import alretra.hateflowers.free.inGame.elements.Hornet;
import alretra.hateflowers.free.inGame.elements.Lily;
import alretra.hateflowers.free.inGame.elements.Marguerite;
import alretra.hateflowers.free.inGame.elements.Rose;
import alretra.hateflowers.free.inGame.elements.SunFlower;
import alretra.hateflowers.free.inGame.elements.Violet;

import java.util.ArrayList;
import java.util.Random;

/**
 * Spawns flowers along 16 fixed parabolic paths and starts hornets from a pool of 7. Each path is
 * used by at most one flower at a time. The generator alternates between waiting (NORMAL_STATE)
 * and one burst of elements, chosen by computeAction().
 */
public class ElementsGenerator 
{
	/**
	 * The action states (0-2) and the level values (3-7) are kept in two separate fields. Levels
	 * only ever increase by one, from INTRODUCTION_LEVEL up to RANDOM_LEVEL, so their order
	 * matters.
	 */
	static final int NORMAL_STATE = 0;
	static final int SEQUENTIAL_GENERATION_STATE=1;
	static final int PARALLEL_GENERATION_STATE=2;//più fiori o fiori e anche ape
	//
	static final int INTRODUCTION_LEVEL=3;//frequenze basse
	static final int FIRST_LEVEL=4;//ape
	static final int SECOND_LEVEL=5;//ape 
	static final int THIRD_LEVEL=6;
	static final int RANDOM_LEVEL = 7;//livello random
	//
	static final int CHANGE_LEVEL_STEP=30000;//30 sec
	static final int ACTION_STEP=5000;//5 sec
	//
	static final int HIGH_FREQUENCY_STEP=500;
	static final int MID_FREQUENCY_STEP=700;
	static final int LOW_FREQUENCY_STEP=1000;
	//
	static final int HIGH_WAITING_TIME=3500;
	static final int MID_WAITING_TIME=2500;
	static final int LOW_WAITING_TIME=2100;
	//
	static final int MAX_HORNET = 7;
	private int elementsToGenerate;
	private Random rg;
	//
	//************  nodi dei fiori generici *****
	/**nodo per i fiori di tipo sunflower*/
	private Node sunFlowerNode;
	/**nodo per i fiori di tipo rose*/
	private Node roseNode;
	/**nodo per i fiori di tipo violet*/
	private Node violetNode;
	/**nodo per i fiori di tipo marguerite*/
	private Node margueriteNode;
	/**nodo per i fiori di tipo lily*/
	private Node lilyNode;
	/**nodo per gli hornet*/
	private Node hornetNode;
	//**************************************************
	/**valore compreso tra 0 e 3. Valori bassi rappresentano i livelli
	 * di bombe più bassi, mentre i valori alti i più alti. 
	 * Agisce direttamente sulla probabilità di generazione degli 
	 * hornet.
	 * */
	private int bombFactor;
	/**frequenze dei fiori/flyers che possono essere 500, 700, 1000 millisecondi*/
	private long generationFrequency;
	//
	private int parabolicIntervalsNum;
	private ArrayList<Bundle> parabolicIntervalList;
	//
	private Hornet hornetPool[];
	private ElementsHandler eh;
	private Timer changeLevelTimer;
	private Timer actionTimer;
	private Timer lowFrequencyTimer;
	private Timer midFrequencyTimer;
	private Timer highFrequencyTimer;
	private int generatorProgressState;
	private int generatorActionState;
	private boolean garbageCollector_invoke;
	//
	static final float X_POSITIONS[]={-7.0f, -5.0f, -4.0f, -2.0f, 0.0f, 2.0f, 4.0f, 5.0f, 7.0f};
	
	
	
	/**
	 * Every path starts and ends at this height. The apex height is LOW, MID or HIGH_HEIGHT.
	 */
	static final float Y_POSITION=-8.5f;
	static final float LOW_HEIGHT=1.0f;
	static final float MID_HEIGHT=2.0f;
	static final float HIGH_HEIGHT=4.0f;
	//
	
	
	//***********creazione degli intervalli***************************	
	
	/**
	* costruttore della classe, creo gli hornet e tutti gli intervalli
	 * a questi diversi approcci*/
	public ElementsGenerator(ElementsHandler eh)
	{
		
		rg=new Random();
		lilyNode=new Node("lilyNode");
		lilyNode.setTrasparency(false, true);
		roseNode=new Node("roseNode");
		roseNode.setTrasparency(false, true);
		sunFlowerNode=new Node("sunFlowerNode");
		sunFlowerNode.setTrasparency(false, true);
		violetNode=new Node("violetNode");
		violetNode.setTrasparency(false, true);
		margueriteNode=new Node("margueriteNode");
		margueriteNode.setTrasparency(false, true);
		hornetNode=new Node("hornetNode");
		hornetNode.setTrasparency(false, true);
		this.eh=eh;
		changeLevelTimer=TimerManager.createTimer("changeLevelTimer", CHANGE_LEVEL_STEP);
		actionTimer=TimerManager.createTimer("generatorTimer", 0);
		lowFrequencyTimer=TimerManager.createTimer("lowFrequencyTimer", LOW_FREQUENCY_STEP);
		midFrequencyTimer=TimerManager.createTimer("midFrequencyTimer", MID_FREQUENCY_STEP);
		highFrequencyTimer=TimerManager.createTimer("highFrequencyTimer", HIGH_FREQUENCY_STEP);
		/*
		 * dentro questo bundle metto l'intervallo, le coordinate di partenza e una variabile che indica
		 * l'occupazione di un dato intervallo*/
		Bundle b=null;
		float[] startPoint=null;
		float[] midPoint=null;
		float[] endPoint=null;
		
		parabolicIntervalList=new ArrayList<Bundle>();
		/* gli intervalli sono 16, a coppie sx --> dx e dx --> sx
		*/

	//1) **************************************************************
		b=new Bundle();
		b.putBoolean("active", false);
		startPoint=new float[]{X_POSITIONS[0], Y_POSITION, 0.0f};
		// Apex x is the midpoint of the two ends, e.g. (-7 + -5) / 2 = -6, at height 2.0. The
		// reverse path below uses the same apex, so both directions trace the same arc.
		midPoint=new float[]{(X_POSITIONS[0]+X_POSITIONS[1])/2, MID_HEIGHT, 0.0f};
		endPoint=new float[]{X_POSITIONS[1], Y_POSITION,0.0f};
		b.putFloatArray("startPoint", new float[]{startPoint[0], startPoint[1], 0.0f});
		// This one interval object is replayed each time the path is chosen, which is why the
		// "active" flag must keep two flowers off the same path.
		b.putSerializable("interval", new ParabolicInterval("interval", endPoint, midPoint, 2000));
		parabolicIntervalList.add(b);
		
		b=new Bundle();
		b.putBoolean("active", false);
		startPoint=new float[]{X_POSITIONS[1], Y_POSITION, 0.0f};
		midPoint=new float[]{(X_POSITIONS[0]+X_POSITIONS[1])/2, MID_HEIGHT, 0.0f};
		endPoint=new float[]{X_POSITIONS[0], Y_POSITION,0.0f};
		b.putFloatArray("startPoint", new float[]{startPoint[0], startPoint[1], 0.0f});
		b.putSerializable("interval", new ParabolicInterval("interval", endPoint, midPoint, 2000));
		parabolicIntervalList.add(b);
		
	//2)	*****************************************************************
		b=new Bundle();
		b.putBoolean("active", false);
		startPoint=new float[]{X_POSITIONS[0], Y_POSITION, 0.0f};
		midPoint=new float[]{(X_POSITIONS[0]+X_POSITIONS[3])/2, HIGH_HEIGHT, 0.0f};
		endPoint=new float[]{X_POSITIONS[3], Y_POSITION,0.0f};
		b.putFloatArray("startPoint", new float[]{startPoint[0], startPoint[1], 0.0f});
		b.putSerializable("interval", new ParabolicInterval("interval", endPoint, midPoint, 2000));
		parabolicIntervalList.add(b);
		
		b=new Bundle();
		b.putBoolean("active", false);
		startPoint=new float[]{X_POSITIONS[3], Y_POSITION, 0.0f};
		midPoint=new float[]{(X_POSITIONS[0]+X_POSITIONS[3])/2, HIGH_HEIGHT, 0.0f};
		endPoint=new float[]{X_POSITIONS[0], Y_POSITION,0.0f};
		b.putFloatArray("startPoint", new float[]{startPoint[0], startPoint[1], 0.0f});
		b.putSerializable("interval", new ParabolicInterval("interval", endPoint, midPoint, 2000));
		parabolicIntervalList.add(b);
		
	//3)	*****************************************************************
		b=new Bundle();
		b.putBoolean("active", false);
		startPoint=new float[]{X_POSITIONS[3], Y_POSITION, 0.0f};
		midPoint=new float[]{(X_POSITIONS[3]+X_POSITIONS[7])/2, HIGH_HEIGHT, 0.0f};
		endPoint=new float[]{X_POSITIONS[7], Y_POSITION,0.0f};
		b.putFloatArray("startPoint", new float[]{startPoint[0], startPoint[1], 0.0f});
		b.putSerializable("interval", new ParabolicInterval("interval", endPoint, midPoint, 2000));
		parabolicIntervalList.add(b);
		
		b=new Bundle();
		b.putBoolean("active", false);
		startPoint=new float[]{X_POSITIONS[7], Y_POSITION, 0.0f};
		midPoint=new float[]{(X_POSITIONS[3]+X_POSITIONS[7])/2, HIGH_HEIGHT, 0.0f};
		endPoint=new float[]{X_POSITIONS[3], Y_POSITION,0.0f};
		b.putFloatArray("startPoint", new float[]{startPoint[0], startPoint[1], 0.0f});
		b.putSerializable("interval", new ParabolicInterval("interval", endPoint, midPoint, 2000));
		parabolicIntervalList.add(b);
		
	//4)	*****************************************************************
		b=new Bundle();
		b.putBoolean("active", false);
		startPoint=new float[]{X_POSITIONS[6], Y_POSITION, 0.0f};
		midPoint=new float[]{(X_POSITIONS[8]+X_POSITIONS[6])/2, LOW_HEIGHT, 0.0f};
		endPoint=new float[]{X_POSITIONS[8], Y_POSITION,0.0f};
		b.putFloatArray("startPoint", new float[]{startPoint[0], startPoint[1], 0.0f});
		b.putSerializable("interval", new ParabolicInterval("interval", endPoint, midPoint, 2000));
		parabolicIntervalList.add(b);
		
		b=new Bundle();
		b.putBoolean("active", false);
		startPoint=new float[]{X_POSITIONS[8], Y_POSITION, 0.0f};
		midPoint=new float[]{(X_POSITIONS[6]+X_POSITIONS[8])/2, LOW_HEIGHT, 0.0f};
		endPoint=new float[]{X_POSITIONS[6], Y_POSITION,0.0f};
		b.putFloatArray("startPoint", new float[]{startPoint[0], startPoint[1], 0.0f});
		b.putSerializable("interval", new ParabolicInterval("interval", endPoint, midPoint, 2000));
		parabolicIntervalList.add(b);
		
	//5)	*****************************************************************
		b=new Bundle();
		b.putBoolean("active", false);
		startPoint=new float[]{X_POSITIONS[1], Y_POSITION, 0.0f};
		midPoint=new float[]{(X_POSITIONS[8]+X_POSITIONS[1])/2, LOW_HEIGHT, 0.0f};
		endPoint=new float[]{X_POSITIONS[8], Y_POSITION,0.0f};
		b.putFloatArray("startPoint", new float[]{startPoint[0], startPoint[1], 0.0f});
		b.putSerializable("interval", new ParabolicInterval("interval", endPoint, midPoint, 2000));
		parabolicIntervalList.add(b);
		
		b=new Bundle();
		b.putBoolean("active", false);
		startPoint=new float[]{X_POSITIONS[8], Y_POSITION, 0.0f};
		midPoint=new float[]{(X_POSITIONS[1]+X_POSITIONS[8])/2, LOW_HEIGHT, 0.0f};
		endPoint=new float[]{X_POSITIONS[1], Y_POSITION,0.0f};
		b.putFloatArray("startPoint", new float[]{startPoint[0], startPoint[1], 0.0f});
		b.putSerializable("interval", new ParabolicInterval("interval", endPoint, midPoint, 2000));
		parabolicIntervalList.add(b);
		
	//6)	*****************************************************************
		b=new Bundle();
		b.putBoolean("active", false);
		startPoint=new float[]{X_POSITIONS[5], Y_POSITION, 0.0f};
		midPoint=new float[]{(X_POSITIONS[8]+X_POSITIONS[5])/2, HIGH_HEIGHT, 0.0f};
		endPoint=new float[]{X_POSITIONS[8], Y_POSITION,0.0f};
		b.putFloatArray("startPoint", new float[]{startPoint[0], startPoint[1], 0.0f});
		b.putSerializable("interval", new ParabolicInterval("interval", endPoint, midPoint, 2000));
		parabolicIntervalList.add(b);
	
		b=new Bundle();
		b.putBoolean("active", false);
		startPoint=new float[]{X_POSITIONS[8], Y_POSITION, 0.0f};
		midPoint=new float[]{(X_POSITIONS[5]+X_POSITIONS[8])/2, HIGH_HEIGHT, 0.0f};
		endPoint=new float[]{X_POSITIONS[5], Y_POSITION,0.0f};
		b.putFloatArray("startPoint", new float[]{startPoint[0], startPoint[1], 0.0f});
		b.putSerializable("interval", new ParabolicInterval("interval", endPoint, midPoint, 2000));
		parabolicIntervalList.add(b);
	//7)*****************************************//
		
		
	//	1	**************************************************************
		b=new Bundle();
		b.putBoolean("active", false);
		startPoint=new float[]{X_POSITIONS[3], Y_POSITION, 0.0f};
		midPoint=new float[]{(X_POSITIONS[8]+X_POSITIONS[3])/2, MID_HEIGHT, 0.0f};
		endPoint=new float[]{X_POSITIONS[8], Y_POSITION,0.0f};
		b.putFloatArray("startPoint", new float[]{startPoint[0], startPoint[1], 0.0f});
		b.putSerializable("interval", new ParabolicInterval("interval", endPoint, midPoint, 2000));
		parabolicIntervalList.add(b);
			
		b=new Bundle();
		b.putBoolean("active", false);
		startPoint=new float[]{X_POSITIONS[8], Y_POSITION, 0.0f};
		midPoint=new float[]{(X_POSITIONS[3]+X_POSITIONS[8])/2, MID_HEIGHT, 0.0f};
		endPoint=new float[]{X_POSITIONS[3], Y_POSITION,0.0f};
		b.putFloatArray("startPoint", new float[]{startPoint[0], startPoint[1], 0.0f});
		b.putSerializable("interval", new ParabolicInterval("interval", endPoint, midPoint, 2000));
		parabolicIntervalList.add(b);	
	//	2	**************************************************************
		b=new Bundle();
		b.putBoolean("active", false);
		startPoint=new float[]{X_POSITIONS[2], Y_POSITION, 0.0f};
		midPoint=new float[]{(X_POSITIONS[6]+X_POSITIONS[2])/2, MID_HEIGHT, 0.0f};
		endPoint=new float[]{X_POSITIONS[6], Y_POSITION,0.0f};
		b.putFloatArray("startPoint", new float[]{startPoint[0], startPoint[1], 0.0f});
		b.putSerializable("interval", new ParabolicInterval("interval", endPoint, midPoint, 2000));
		parabolicIntervalList.add(b);
			
		b=new Bundle();
		b.putBoolean("active", false);
		startPoint=new float[]{X_POSITIONS[6], Y_POSITION, 0.0f};
		midPoint=new float[]{(X_POSITIONS[2]+X_POSITIONS[6])/2, MID_HEIGHT, 0.0f};
		endPoint=new float[]{X_POSITIONS[2], Y_POSITION,0.0f};
		b.putFloatArray("startPoint", new float[]{startPoint[0], startPoint[1], 0.0f});
		b.putSerializable("interval", new ParabolicInterval("interval", endPoint, midPoint, 2000));
		parabolicIntervalList.add(b);	
				
		// 8 pairs, so 16 paths. createElement() draws indices from this count, so adding a path
		// needs no other change.
		parabolicIntervalsNum=parabolicIntervalList.size();
		hornetPool=new Hornet[MAX_HORNET];
		//il pool di hornet è composto da 7 elementi
		Node node;
		// One hornet for each move type except the straight vertical ones.
		for(int i=0;i<MAX_HORNET;++i)
		{
			node=new Node("");
			hornetNode.addChild(node);
			switch(i)
			{
				case 0:
					/*il valore passato è inteso come:
					 * 
					 * alto a sx, medio a sx, basso a sx-----> 0,1,2
					 * alto a dx, medio a dx basso a dx-----> 3,4,5
					 * medio al centro-------------6
					 * alto coda dal basso a sx-----7
					 * alto coda dal basso a dx-----8
					*/
					hornetPool[i]=new Hornet(node,Hornet.LIN_LEFT_TO_RIGHT);//alto a sx
					break;
				case 1:
					hornetPool[i]=new Hornet(node,Hornet.LIN_RIGHT_TO_LEFT);//medio a sx
					break;
				case 2:
					hornetPool[i]=new Hornet(node,Hornet.SIN_LEFT_TO_RIGHT);//medio a dx
					break;
				case 3:
					hornetPool[i]=new Hornet(node,Hornet.SIN_RIGHT_TO_LEFT);//basso a dx
					break;
				case 4:
					hornetPool[i]=new Hornet(node,Hornet.SIN_UP_TO_DW);//medio al centro
					break;
				case 5:
					hornetPool[i]=new Hornet(node,Hornet.SIN_DW_TO_UP);//alto con coda in basso a sx
					break;
				case 6:
					hornetPool[i]=new Hornet(node,Hornet.PARABOLIC);//alto con coda in basso a dx
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Must be called before every round. It re-attaches the nodes that clear() detaches and resets
	 * the timers, the level, all path flags and every hornet.
	 */
	public void init()
	{
		SceneGraph.root.addChild(lilyNode);
		SceneGraph.root.addChild(violetNode);
		SceneGraph.root.addChild(sunFlowerNode);
		SceneGraph.root.addChild(roseNode);
		SceneGraph.root.addChild(margueriteNode);
		SceneGraph.root.addChild(hornetNode);
		
		// A texture already loaded on hornetNode is reused, so calling init() again does not load
		// it a second time.
		if(hornetNode.getTexture(R.drawable.ihf_hornet_01)!=null)
			hornetNode.changeTextureProperties(R.drawable.ihf_hornet_01, 0, 0, 3, 3);
		else
			hornetNode.setTexture(R.drawable.ihf_hornet_01, 9, 0, 0, 3, 3, 5);
		
		bombFactor=0;
		elementsToGenerate=0;
		generatorProgressState=INTRODUCTION_LEVEL;		
		generatorActionState=NORMAL_STATE;
		generationFrequency=0;
		garbageCollector_invoke=false;
		changeLevelTimer.reset();
		actionTimer.reset();
		// A zero time to live marks "no action yet". update() replaces it before the first
		// computeAction().
		actionTimer.setTimeToLive(0);
		lowFrequencyTimer.reset();
		midFrequencyTimer.reset();
		highFrequencyTimer.reset();
		/*resetto tutti gli intervalli*/
		for(int i=0; i<parabolicIntervalsNum;++i)
			parabolicIntervalList.get(i).putBoolean("active", false);
		
		/*fase despositiva di tutti gli hornet*/
		for(int i=0;i<MAX_HORNET;++i)
			hornetPool[i].init();
			
	}
	
	/**
	 * Called once per frame. During a burst it returns early, so the level timer is checked and a
	 * new action is chosen only in NORMAL_STATE.
	 */
	public void update()
	{
		changeLevelTimer.update();
		
		/*procedura parallela, cambiando lo stato con
		 * un frame di ritardo*/ 
		if(generatorActionState==PARALLEL_GENERATION_STATE)
		{
			// The whole parallel burst is created in a single frame, one frame after
			// computeAction() chose it. "Launch" is then sent once for the batch. In a sequential
			// burst it is sent per flower from createElement().
			for(int i=0;i<elementsToGenerate; ++i)  
				this.createElement();
			
			Messenger.send("Launch", null);
			this.generatorActionState=NORMAL_STATE;
			actionTimer.reset();
			garbageCollector_invoke=false;
			return;
		}
		else if(generatorActionState==SEQUENTIAL_GENERATION_STATE)
		{
			// The cast is needed because a switch cannot take a long. Values other than 500, 700
			// or 1000 match no case.
			switch((int)generationFrequency)
			{
				case LOW_FREQUENCY_STEP:
					if(lowFrequencyTimer.updateTimer())
					{
						createElement();
						--elementsToGenerate;
					}
					break;
				case MID_FREQUENCY_STEP:
					
					if(midFrequencyTimer.updateTimer())
					{
						createElement();
						--elementsToGenerate;
					}
					break;
				case HIGH_FREQUENCY_STEP:
					if(highFrequencyTimer.updateTimer())
					{
						createElement();
						--elementsToGenerate;
					}
					break;
			}
			// After the last element the wait starts again from zero, and another garbage
			// collection is allowed for the next pause.
			if(elementsToGenerate==0)
			{
				this.generatorActionState=NORMAL_STATE;
				actionTimer.reset();
				garbageCollector_invoke=false;
			}
			return;
		}
		
		/*si controlla se è arrivato il momento di aumentare il livello di gioco
		 * ogni CHANGE_LEVEL_STEP msec*/
		else if(generatorActionState==NORMAL_STATE)
		{
			if(changeLevelTimer.timeout())
			{
				changeLevelTimer.reset();
				if(generatorProgressState!=RANDOM_LEVEL)
					++generatorProgressState;
			}
		}
		//
		if(actionTimer.getCurrentTime()>=2000.0f && !garbageCollector_invoke)
		{
			System.gc();
			garbageCollector_invoke=true;
		}
		/*programmo in base al tempo le "azioni del gioco" compreso l'invio della interface message*/
		if(actionTimer.updateTimer())
		{
			/*bisogna gestire il tempo per l'azione in base al LIVELLO DI DIFFICOLTA DI GIOCO*/
			if(actionTimer.getTimeToLive()==0)
			{
				// Fallback pause. computeAction() right after sets its own value for every level
				// from 3 to 7.
				actionTimer.setTimeToLive(LOW_WAITING_TIME);
			}
			computeAction();
		}
		
	}
	
	
	/* livelli:
	 * 
	 *     - al LIVELLO 3 si esce fuori a sequenza 2-3 fiori con frequenza bassa 1000 millisec
	 *       o in parallelo 1-2 fiori, senza hornet.
	 *     
	 *     - al LIVELLO 4 si esce fuori a sequenza 3-4 fiori con frequenza bassa 1000 millisec
	 *       o in parallelo 2-3 fiori, con pochi hornet.
	 *     
	 *     - al LIVELLO 5 si esce fuori a sequenza 3-6 fiori con frequenza bassa 1000 millisec
	 *       o in parallelo 3-4 fiori.
	 *     
	 *     - AL LIVELLO 6 si esce fuori a sequenza 4-7 fiori con frequenza media 700 millisec
	 *       o in parallelo 4-5 fiori.
	 *     
	 *     - AL LIVELLO 7 movimenti random !*/
	
	/**calcola il tipo di azione da svolgere*/
	public void computeAction()
	{
		// Picks sequential or parallel with equal odds, then sets the bomb factor, the pause and
		// the number of elements for the current level. Generation itself happens in later
		// update() calls.
		if(rg.nextInt(2)==0)
			generatorActionState=SEQUENTIAL_GENERATION_STATE;
		else
			generatorActionState=PARALLEL_GENERATION_STATE;
		switch(generatorProgressState)
		{
			case INTRODUCTION_LEVEL:
				//bassa frequenza, fattore bombe basso e intervalli bassi
				
				bombFactor=0;
				actionTimer.setTimeToLive(HIGH_WAITING_TIME);
				if(generatorActionState==SEQUENTIAL_GENERATION_STATE)
				{
					generationFrequency=LOW_FREQUENCY_STEP;
					elementsToGenerate=rg.nextInt(2)+2;//2 o 3 elementi
				}
				else if(generatorActionState==PARALLEL_GENERATION_STATE)
					elementsToGenerate=rg.nextInt(2)+1;//1 o 2 elementi
			
				break;
			case FIRST_LEVEL:
				bombFactor=1;
				actionTimer.setTimeToLive(MID_WAITING_TIME);
				// Only this level restarts the action timer right after setting the pause.
				actionTimer.reset();
				if(generatorActionState==SEQUENTIAL_GENERATION_STATE)
				{
					generationFrequency=LOW_FREQUENCY_STEP;
					elementsToGenerate=rg.nextInt(2)+3;//3 o 4 elementi
				}
				else if(generatorActionState==PARALLEL_GENERATION_STATE)
					elementsToGenerate=rg.nextInt(2)+2;//2 o 3 elementi
				break;
				
			case SECOND_LEVEL:
				bombFactor=2;
				actionTimer.setTimeToLive(MID_WAITING_TIME);
				if(generatorActionState==SEQUENTIAL_GENERATION_STATE)
				{
					generationFrequency=LOW_FREQUENCY_STEP;
					elementsToGenerate=rg.nextInt(4)+3;//da 3 a 6 elementi
				}
				else if(generatorActionState==PARALLEL_GENERATION_STATE)
					elementsToGenerate=rg.nextInt(2)+3;//3 o 4 elementi
				break;
				
			case THIRD_LEVEL:
				bombFactor=2;
				actionTimer.setTimeToLive(MID_WAITING_TIME);
				if(generatorActionState==SEQUENTIAL_GENERATION_STATE)
				{
					generationFrequency=MID_FREQUENCY_STEP;
					// 4 to 7 elements at 700 ms.
					elementsToGenerate=rg.nextInt(4)+4;
				}
				else if(generatorActionState==PARALLEL_GENERATION_STATE)
					elementsToGenerate=rg.nextInt(2)+4;//4 o 5 elementi
				break;	
			case RANDOM_LEVEL:
				// Draws one of four difficulty profiles, 3 to 6, every time an action is chosen.
				// Example: 5 gives 5 to 9 elements at 500 ms, so up to about 4.5 s of launches,
				// followed by a 2100 ms pause.
				int random=rg.nextInt(4)+3;
				if(random==3)
				{
					bombFactor=2;
					actionTimer.setTimeToLive(MID_WAITING_TIME);
					if(generatorActionState==SEQUENTIAL_GENERATION_STATE)
					{
						generationFrequency=MID_FREQUENCY_STEP;
						elementsToGenerate=rg.nextInt(4)+3;
					}
					else if(generatorActionState==PARALLEL_GENERATION_STATE)
						elementsToGenerate=rg.nextInt(2)+4;//4 o 5 elementi
				}
				else if(random==4)
				{
					bombFactor=3;
					actionTimer.setTimeToLive(MID_WAITING_TIME);
					if(generatorActionState==SEQUENTIAL_GENERATION_STATE)
					{
						generationFrequency=MID_FREQUENCY_STEP;
						elementsToGenerate=rg.nextInt(5)+4;
					}
					else if(generatorActionState==PARALLEL_GENERATION_STATE)
						elementsToGenerate=5;
				}
				else if(random==5)
				{
					bombFactor=3;
					actionTimer.setTimeToLive(LOW_WAITING_TIME);
					if(generatorActionState==SEQUENTIAL_GENERATION_STATE)
					{
						generationFrequency=HIGH_FREQUENCY_STEP;
						elementsToGenerate=rg.nextInt(5)+5;
					}
					else if(generatorActionState==PARALLEL_GENERATION_STATE)
						elementsToGenerate=5;
				}
				else if(random==6)
				{
					bombFactor=3;
					actionTimer.setTimeToLive(LOW_WAITING_TIME);
					if(generatorActionState==SEQUENTIAL_GENERATION_STATE)
					{
						generationFrequency=MID_FREQUENCY_STEP;
						elementsToGenerate=9;
					}
					else if(generatorActionState==PARALLEL_GENERATION_STATE)
						elementsToGenerate=6;
				}
				break;
			default:
				break;
		}
	}
	
	
	/**pesca a caso il tipo di fiore da generare*/
	public void createElement()
	{
		// Produces exactly one element: a hornet if one is rolled and a pool slot is free,
		// otherwise a flower. A hornet therefore takes the place of a flower in the burst count.
		Hornet hornet=null;
		boolean generate=false;
		//si genera l'hornet
		switch(bombFactor)
		{
			case 1:
				//drop di bombe a frequenza bassa
				if(rg.nextInt(6)==0)
					generate=true;
				break;
			case 2:
				//drop di bombe a frequenza media
				if(rg.nextInt(5)==0)
					generate=true;
				break;
			case 3:
				//drop di bombe a frequenza alta
				if(rg.nextInt(4)==0)
					generate=true;
				break;
			default:
				
				break;
		}
		
		if(generate)
		{
			//prendo un hornet random, a turno, e ne interrogo la validità
			int i=rg.nextInt(MAX_HORNET);
			
			// A hornet is taken only while its isFree is set. The random pick is tried first, then
			// a scan from index 0.
			if(hornetPool[i].isFree)
			{
				hornet=hornetPool[i];
				eh.hornets.add(hornet);
				hornet.start();
				Messenger.send("Hornet", null);
				return;
			}
			// se non è libero se ne cerca un altro libero
			else
			{
				int k=0;
				for(;k<MAX_HORNET;++k)
				{
					if(hornetPool[k].isFree)
					{
						hornet=hornetPool[k];
						eh.hornets.add(hornet);
						hornet.start();
						Messenger.send("Hornet", null);
						return;
					}
				}
			}
		}
		//si genera il flower
		Flower flower=null;
		boolean done=false;
		//sarebbe meglio andare subito alla ricerca indiretta
		int z=rg.nextInt(parabolicIntervalsNum);
		Bundle bb=parabolicIntervalList.get(z);
		Node n=null;
		float[] startPoint=null;
		ParabolicInterval interval=null;
		
		if(bb.getBoolean("active"))
		{
			int k=0;
			for(;k<parabolicIntervalsNum;++k)
			{
				bb=parabolicIntervalList.get(k);
				if(!bb.getBoolean("active"))
				{
					interval=(ParabolicInterval)bb.getSerializable("interval");
					startPoint=bb.getFloatArray("startPoint");
					n=new Node("");
					n.setPosition(startPoint[0], startPoint[1], startPoint[2]);
					n.setInterval(interval);
					interval.play();
					bb.putBoolean("active", true);
					done=true;
					if(generatorActionState==SEQUENTIAL_GENERATION_STATE)
						Messenger.send("Launch", null);
					break;
				}
			}
			if(!done)
			{
				// All 16 paths are busy. No flower is made, and the state is forced back to
				// NORMAL_STATE.
				generatorActionState=NORMAL_STATE;
				Log.d("d","nessun intervallo libero");
				return;
			}
		}
		else
		{
			interval=(ParabolicInterval)bb.getSerializable("interval");
			startPoint=bb.getFloatArray("startPoint");
			n=new Node("");
			n.setPosition(startPoint[0], startPoint[1], startPoint[2]);
			n.setInterval(interval);
			interval.play();
			// This class clears "active" only in init(). The flower receives this bundle along
			// with its node.
			bb.putBoolean("active", true);
			if(generatorActionState==SEQUENTIAL_GENERATION_STATE)
				Messenger.send("Launch", null);
		}
		// Each of the five flower types has an equal 1 in 5 chance. The node goes under the parent
		// node for its type.
		z=rg.nextInt(5);
		switch(z)
		{
			case 0:
				flower=new Lily(n,bb);
				lilyNode.addChild(n);
				break;
			case 1:
				flower=new Rose(n,bb);
				roseNode.addChild(n);
				break;
			case 2:
				flower=new SunFlower(n,bb);
				sunFlowerNode.addChild(n);
				break;
			case 3:
				flower=new Violet(n,bb);
				violetNode.addChild(n);
				break;
			case 4:
				flower=new Marguerite(n,bb);
				margueriteNode.addChild(n);
				break;
		}
		eh.flowers.add(flower);
	}
	/**disattiva il generatore di elementi*/
	public void clear()
	{
		// Detaches the type nodes and hornetNode from the scene and clears every hornet. init()
		// must run before this generator is used again.
		lilyNode.detachNode();
		violetNode.detachNode();
		sunFlowerNode.detachNode();
		roseNode.detachNode();
		margueriteNode.detachNode();
		
		hornetNode.detachNode();
		
		
		for(int i=0;i<MAX_HORNET;++i)
			hornetPool[i].clear();
	}
}
