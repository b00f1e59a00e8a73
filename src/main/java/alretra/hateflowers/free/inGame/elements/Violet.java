/*
 * Defines the violet kind of Flower, built like SunFlower but with the index list {16, 17} on the
 * same drawable. It uses the size value 1.3f for both the sprite and the bounding sphere.
 */
package alretra.hateflowers.free.inGame.elements;

import android.os.Bundle;

import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.bounding.BSphere;
import com.obsator.droidengine.graphics.primitive.Sprite;
import com.obsator.droidengine.utility.Animation;

import alretra.hateflowers.free.R;

public class Violet extends Flower {

    ///////////////////////////////////////////////////////////////////////////
    // constructors
    /**
     * Mandatory constructor.
     * @param node (root node)
     * @param map
     */
    public Violet(Node node, Bundle map) {
        super(node, map);
        this.node.setName("violet");
        // Same "type" key as SunFlower, holding VIOLET_TYPE instead.
        this.node.setTag("type", VIOLET_TYPE);

        Animation animation = new Animation("full_animation", R.drawable.ihf_general_01, 1024, 512, 128,
                128, new int[]{16, 17}, 1 );
        this.spriteFull = new Sprite("sprite_full", animation, 12, 1.0f, 1.3f );
        // Must match the name the Animation was created with above.
        this.spriteFull.selectAnimation("full_animation");
        this.node.setGeom(this.spriteFull);

        // The 1.3f matches the sprite's last argument, as SunFlower pairs 2.0f with 2.0f.
        BSphere bs = new BSphere(1, "bs", 1.3f);
        this.node.setBound(bs);
    }
}
