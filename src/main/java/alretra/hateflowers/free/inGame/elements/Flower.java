/*
 * Flower that flies along a ParabolicInterval read from a supplied Bundle. The constructor derives
 * a spin rate whose sign opposes the direction of travel, and update() applies it each frame.
 * After lifeCycleTimer times out, a flower found outside the view turns ZOMBIE and costs one life.
 * sliceElement() sets TO_SLASH and plays the alpha interval, and update() waits for that interval
 * to stop. Subclasses must set spriteFull, the geometry and the bound after calling this
 * constructor.
 */
package alretra.hateflowers.free.inGame.elements;

import android.os.Bundle;

import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.interval.AlphaInterval;
import com.obsator.droidengine.graphics.interval.Interval;
import com.obsator.droidengine.graphics.interval.ParabolicInterval;
import com.obsator.droidengine.utility.TimerManager;

import alretra.hateflowers.free.inGame.StageHandler;
import alretra.hateflowers.free.loop.GameActivity;

import java.util.Random;

public class Flower extends Element {
    private float rpx, rpy, rrot, frot;
    /**
     * Shared with the caller. It must hold a ParabolicInterval under "interval", and free() writes
     * "active" = false back into it.
     */
    private Bundle movementData;
    
    public Flower (Node topNode, Bundle movementData) {
        
        state = NORMAL;
        
        this.node = topNode;     
        
        lifeCycleTimer = TimerManager.createTimer("lifeCycleTimer", 2000);
        ai = new AlphaInterval("el-interval1", 1, 500);     
        this.node.setInterval(ai);        
        
        this.node.setTag("superType", FLOWER); 
        
        this.movementData = movementData;
        
        Random rg = new Random();
        rrot = rg.nextInt(10) + 5.0f;
        rpy = rg.nextFloat() + 0.4f; 
        
        // rrot starts in 5..14 and is raised to at least 8; rpy starts in [0.4, 1.4) and is capped
        // at 0.5.
        if (rrot < 8.0f)
            rrot = 8.0f;
        
        if (rpy > 0.5f)
            rpy = 0.5f;
        
        rpx = rpy / 3.0f;
        
        ParabolicInterval trj = (ParabolicInterval)this.movementData.getSerializable("interval");
        
        float[] nodeEndPos = trj.getNodeEndPos();
        
        float[] position = this.node.getPosition();
        
        // spin against the direction of travel
        if (nodeEndPos[0] > position[0]) {
            // Spin magnitude is rrot - 5, so 3..9 before scaling. For example, rrot 12 with the
            // end point to the right gives -7, which becomes -0.2 after the division by 35.
            frot = - (rrot - 5.0f);
        }else {
            frot = rrot - 5.0f;
        }
        
        rrot += 5.0f;      
        
        frot /= 35;
        rrot /= 35;
        rpx /= 35;
        rpy /= 40;
    }
    
    public void init () {   
        node.show();
    }
    
    public void update (float timeElapsed) {
        switch (state) {
            case NORMAL:
                node.updateRotation(true, 0.0f, 0.0f, frot * timeElapsed);
               
                // once the grace period is over, a flower leaving the view costs a life
                if(!lifeCycleTimer.timeout()) {
                    lifeCycleTimer.update();
                }else {
                    if (!node.isInView()) {
                        // Setting ZOMBIE first means this NORMAL branch does not run again, so the
                        // flower takes only one life.
                        state = ZOMBIE;
                        StageHandler.life--;
                        
                        if (StageHandler.life < 0) {
                            StageHandler.life = 0;
                        }
                        
                        if (GameActivity.vibrator != null)
                            GameActivity.vibrator.vibrate(25);
                    }
                }
                break;
                
            case TO_SLASH:
                if (ai.getState() == Interval.STOPPED)
                    state = ZOMBIE;
                break;
        }
    }
    
    public void sliceElement () {
        state = TO_SLASH;
        node.clearNodeBounds();
        node.setTextureEnvMode(6);
        spriteFull.getCurrentAnimation().setCurrentFrame(1);
        ai.play();
    }
    
    public void free () {
        if (movementData != null) {
            movementData.putBoolean("active", false);
            ParabolicInterval trj = (ParabolicInterval)movementData.getSerializable("interval");
            trj.stop();
            node.removeInterval(trj, false);
        }
    }
    
    /**
     * Calls free() while node and movementData are still usable, then destroys the timer and
     * deletes the node. node is null afterwards, so no other method may be called.
     */
    public void clear () {
        free();               
        state = ZOMBIE;
        isFree = false;
        TimerManager.destroyTimer(lifeCycleTimer);
        node.deleteNode();
        node = null;
        spriteFull = null;
    }
}
