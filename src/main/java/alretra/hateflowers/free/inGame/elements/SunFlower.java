/*
 * Defines the sun-flower kind of Flower. After the base constructor has run, it names and tags the
 * node. It then attaches a sprite animated with the index list {12, 13} from the shared drawable,
 * and gives the node a bounding sphere.
 */
package alretra.hateflowers.free.inGame.elements;

import android.os.Bundle;

import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.bounding.BSphere;
import com.obsator.droidengine.graphics.primitive.Sprite;
import com.obsator.droidengine.utility.Animation;

import alretra.hateflowers.free.R;

///////////////////////////////////////////////////////////////////////////////
/**
 * Sun flower element subclass.
 */
public class SunFlower extends Flower {
    ///////////////////////////////////////////////////////////////////////////
    // constructors
    /**
     * Mandatory constructor.
     * @param node (root node)
     * @param map
     */
    public SunFlower(Node node, Bundle map) {
        super(node, map);
        this.node.setName("sunFlower");
        // Stores the inherited SUNFLOWER_TYPE constant under the key "type"; Violet uses the same
        // key with its own constant.
        this.node.setTag("type", SUNFLOWER_TYPE);

        Animation animation = new Animation("full_animation", R.drawable.ihf_general_01, 1024, 512, 128,
                128, new int[]{12, 13}, 1 );
        this.spriteFull = new Sprite("sprite_full", animation, 12, 1.0f, 2.0f );
        // Selects the animation by the name given to the Animation above, so the two strings must
        // stay equal.
        this.spriteFull.selectAnimation("full_animation");
        this.node.setGeom(this.spriteFull);

        // The 2.0f here equals the sprite's last constructor argument, so keep the two in step
        // when resizing.
        BSphere bs = new BSphere(1, "bs", 2.0f);
        this.node.setBound(bs);
    }
}
