// Stand-in for the DroidEngine engine (not part of this project): a scene node; its place, colour and textures are kept as plain values, nothing is drawn.
package com.obsator.droidengine.graphics;

import com.obsator.droidengine.graphics.bounding.BSphere;
import com.obsator.droidengine.graphics.interval.Interval;
import com.obsator.droidengine.graphics.primitive.Geometry;
import com.obsator.droidengine.graphics.renderstate.TextureState;

import java.util.ArrayList;
import java.util.HashMap;

public class Node {
    /** The colours that setColor(int) picks from. */
    private static final float[][] PRESETS = {
        {1, 1, 1, 1}, {0, 0, 0, 1}, {1, 0, 0, 1}, {0, 1, 0, 1},
        {0, 0, 1, 1}, {1, 1, 0, 1}, {1, 0.5f, 0, 1}, {0.5f, 0.5f, 0.5f, 1},
    };

    private String name;
    private Node parent;
    private final ArrayList<Node> children = new ArrayList<>();
    private final HashMap<String, Integer> intTags = new HashMap<>();
    private final HashMap<String, String> stringTags = new HashMap<>();
    private final float[] position = new float[3];
    private final float[] rotation = new float[3];
    private final float[] scale = {1, 1, 1};
    private final float[] color = {1, 1, 1, 1};
    private boolean shown = true;
    private TextureState textureState;
    private final HashMap<Integer, Texture> textures = new HashMap<>();
    private final ArrayList<Interval> intervals = new ArrayList<>();
    private final ArrayList<BSphere> bounds = new ArrayList<>();

    public Node(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // tags

    public void setTag(String key, int value) {
        intTags.put(key, value);
    }

    public void setTag(String key, String value) {
        stringTags.put(key, value);
    }

    public int getIntTagValue(String key) {
        Integer value = intTags.get(key);
        return value == null ? 0 : value;
    }

    public String getStringTagValue(String key) {
        return stringTags.get(key);
    }

    // tree

    public void addChild(Node child) {
        if (child.parent != null) {
            child.parent.children.remove(child);
        }
        child.parent = this;
        children.add(child);
    }

    /** A copy: the caller may delete or detach the children while walking it. */
    public ArrayList<Node> getChildren() {
        return new ArrayList<>(children);
    }

    public void detachNode() {
        if (parent != null) {
            parent.children.remove(this);
            parent = null;
        }
    }

    /** Detached for good: its intervals stop. */
    public void deleteNode() {
        detachNode();
        for (Interval interval : new ArrayList<>(intervals)) {
            removeInterval(interval, true);
        }
    }

    // transform: positions are scene positions, a parent does not move its children

    public void setPosition(float x, float y, float z) {
        position[0] = x;
        position[1] = y;
        position[2] = z;
    }

    public void setPosition(boolean local, float x, float y, float z) {
        setPosition(x, y, z);
    }

    public float[] getPosition() {
        return position.clone();
    }

    public float[] getSelfPosition() {
        return position.clone();
    }

    public void setRotation(boolean local, float x, float y, float z) {
        rotation[0] = x;
        rotation[1] = y;
        rotation[2] = z;
    }

    public void updateRotation(boolean local, float dx, float dy, float dz) {
        setRotation(local, rotation[0] + dx, rotation[1] + dy, rotation[2] + dz);
    }

    public float[] getRotation() {
        return rotation.clone();
    }

    public void setScale(boolean local, float x, float y, float z) {
        scale[0] = x;
        scale[1] = y;
        scale[2] = z;
    }

    public float[] getScale() {
        return scale.clone();
    }

    // look

    public void setColor(float r, float g, float b, float a) {
        color[0] = r;
        color[1] = g;
        color[2] = b;
        color[3] = a;
    }

    public void setColor() {
        setColor(1, 1, 1, 1);
    }

    public void setColor(int preset) {
        float[] c = PRESETS[preset % PRESETS.length];
        setColor(c[0], c[1], c[2], c[3]);
    }

    public float[] getColor() {
        return color.clone();
    }

    public void hide() {
        shown = false;
    }

    public void show() {
        shown = true;
    }

    public boolean isShown() {
        return shown;
    }

    /** How the node blends when drawn: nothing is drawn, so nothing is kept. */
    public void setTrasparency(boolean transparent, boolean blend) {}

    public void setTrasparency(boolean transparent, int blendMode) {}

    public void setTextureEnvMode(int mode) {}

    public void setGeom(Geometry geom) {
        for (int resourceId : geom.getResources()) {
            textures.put(resourceId, TextureManager.load(resourceId));
        }
    }

    /** Type 6 is the texture state, made on first use. */
    public TextureState getRenderState(int type) {
        if (textureState == null) {
            textureState = new TextureState();
        }
        return textureState;
    }

    // textures, by drawable resource id

    public void setTexture(int resourceId, int filter, int envMode) {
        setTexture(resourceId, filter, 0, 0, 0, 0, envMode);
    }

    public void setTexture(int resourceId, int filter, int a, int b, int c, int d, int envMode) {
        textures.put(resourceId, TextureManager.load(resourceId));
    }

    /** The node's texture of that resource, or null when it has none or the texture was deleted. */
    public Texture getTexture(int resourceId) {
        Texture texture = textures.get(resourceId);
        return TextureManager.holds(texture) ? texture : null;
    }

    /** A texture's filtering and wrapping: the stand-in's textures hold no pixels, so nothing changes. */
    public void changeTextureProperties(int resourceId, int a, int b, int c, int d) {}

    /** Whether the node lies strictly inside what the camera sees. */
    public boolean isInView() {
        return Camera.sees(position);
    }

    // intervals

    public void setInterval(Interval interval) {
        Node owner = interval.getNode();
        if (owner != null && owner != this) {
            owner.intervals.remove(interval);
        }
        interval.bind(this);
        if (!intervals.contains(interval)) {
            intervals.add(interval);
        }
    }

    public void removeInterval(Interval interval, boolean cleanup) {
        if (intervals.remove(interval)) {
            interval.stop();
            interval.bind(null);
        }
    }

    // bounds

    public void setBound(BSphere bound) {
        if (!bounds.contains(bound)) {
            bounds.add(bound);
        }
    }

    public void setBoundType(BSphere bound, int type) {
        bound.setType(type);
    }

    public void removeBound(BSphere bound) {
        bounds.remove(bound);
    }

    public void clearNodeBounds() {
        bounds.clear();
    }

    ArrayList<BSphere> getBounds() {
        return bounds;
    }
}
