/*
 * Lily: after the Flower constructor has set up spin and trajectory, it tags the node with
 * LILY_TYPE. It then gives the node a two-frame sprite of size 1.5 from the shared sheet and a
 * bound sphere of the same radius.
 */
package alretra.hateflowers.free.inGame.elements;

import android.os.Bundle;

import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.bounding.BSphere;
import com.obsator.droidengine.graphics.primitive.Sprite;
import com.obsator.droidengine.utility.Animation;

import alretra.hateflowers.free.R;

public class Lily extends Flower {
    public Lily (Node topNode, Bundle d) {
        super(topNode, d);
        
        this.node.setName("lily");
        this.node.setTag("type", LILY_TYPE);
        
        // Flower.sliceElement() later switches this animation to frame 1.
        Animation full_anim = new Animation("full_animation", R.drawable.ihf_general_01, 1024, 512, 128, 128, new int[] {4, 5}, 1);
        spriteFull = new Sprite("sprite_full", full_anim, 12, 1.0f, 1.5f); 
        spriteFull.selectAnimation("full_animation");
        
     
        node.setGeom(spriteFull);
        
      //Flower bound sphere  
        BSphere bs = new BSphere(1, "bs", 1.5f);
        
        node.setBound(bs);
    }
}
