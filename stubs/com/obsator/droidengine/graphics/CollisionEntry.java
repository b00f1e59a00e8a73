// Stand-in for the DroidEngine engine (not part of this project): one collision of a frame.
package com.obsator.droidengine.graphics;

import java.io.Serializable;

public class CollisionEntry implements Serializable {
    private final transient Node from;
    private final transient Node into;

    CollisionEntry(Node from, Node into) {
        this.from = from;
        this.into = into;
    }

    /** The node whose bound is of type 0. */
    public Node getFrom() {
        return from;
    }

    public Node getInto() {
        return into;
    }
}
