// Stand-in for the DroidEngine engine (not part of this project): the scene root and the collision test.
package com.obsator.droidengine.graphics;

import com.obsator.droidengine.graphics.bounding.BSphere;

import java.util.ArrayList;

public final class SceneGraph {
    public static final Node root = new Node("root");

    private SceneGraph() {}

    public static Node findNode(String name) {
        for (Node node : below(root, new ArrayList<>())) {
            if (name.equals(node.getName())) {
                return node;
            }
        }
        return null;
    }

    public static void clearSceneGraph(boolean a, boolean b, boolean c, boolean d) {
        for (Node child : root.getChildren()) {
            child.detachNode();
        }
    }

    /** The stand-in draws nothing, so it has no debug overlay to show. */
    public static void setDebugMode(boolean a, boolean b) {}

    /** Every shown node with a bound of type 0 against every other shown node with one of type 1. */
    public static ArrayList<CollisionEntry> findCollisions() {
        ArrayList<Node> shown = new ArrayList<>();
        for (Node node : below(root, new ArrayList<>())) {
            if (node.isShown() && !node.getBounds().isEmpty()) {
                shown.add(node);
            }
        }
        ArrayList<CollisionEntry> result = new ArrayList<>();
        for (Node from : shown) {
            for (Node into : shown) {
                if (from != into && touches(from, into)) {
                    result.add(new CollisionEntry(from, into));
                }
            }
        }
        return result;
    }

    private static boolean touches(Node from, Node into) {
        float[] a = from.getPosition();
        float[] b = into.getPosition();
        float dx = a[0] - b[0], dy = a[1] - b[1], dz = a[2] - b[2];
        float distance = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        for (BSphere s : from.getBounds()) {
            for (BSphere t : into.getBounds()) {
                if (s.getType() == 0 && t.getType() == 1 && distance <= s.getRadius() + t.getRadius()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ArrayList<Node> below(Node node, ArrayList<Node> out) {
        for (Node child : node.getChildren()) {
            out.add(child);
            below(child, out);
        }
        return out;
    }
}
