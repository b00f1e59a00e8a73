package alretra.hateflowers.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obsator.droidengine.core.EngineActivity;
import com.obsator.droidengine.core.GameState;
import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.SceneGraph;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import alretra.hateflowers.free.inGame.elements.Element;
import alretra.hateflowers.free.loop.GameActivity;
import alretra.hateflowers.free.loop.GameOverState;
import alretra.hateflowers.free.loop.MenuState;
import alretra.hateflowers.free.loop.PlayState;
import alretra.hateflowers.free.loop.SoundHandler;

/** Starts GameActivity as Android does and drives it as a player would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    @Before
    public void startGame() {
        tellSoundLengths();
        // Frames come only as the test moves the clock, so a step of the clock is exactly that long.
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The host tells Robolectric the sounds' length. It is long: Robolectric 4.18.1 doubles a
     * looping player's pending events each time the sound wraps around.
     */
    static void tellSoundLengths() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    @After
    public void finishGame() {
        if (!activity.isDestroyed()) {
            activity.finish();
            controller.pause().stop().destroy();
        }
    }

    protected static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Advances the clock until the condition holds, failing after maxMs. */
    protected static void advanceUntil(long maxMs, BooleanSupplier condition) {
        long end = SystemClock.uptimeMillis() + maxMs;
        while (!condition.getAsBoolean()) {
            if (SystemClock.uptimeMillis() > end) {
                throw new AssertionError("condition not reached in " + maxMs + " ms");
            }
            advance(16);
        }
    }

    protected GameState state() {
        return stateOf(activity);
    }

    /** The engine's current state, or null before the first frame. */
    static GameState stateOf(GameActivity activity) {
        try {
            Field fsm = EngineActivity.class.getDeclaredField("fsmTask");
            fsm.setAccessible(true);
            return ((com.obsator.droidengine.core.FsmTask) fsm.get(activity)).getCurrentState();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    protected void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The options menu as the action bar prepares it now. */
    protected Menu optionsMenu() {
        activity.invalidateOptionsMenu();
        advance(16);
        return shadowOf(activity).getOptionsMenu();
    }

    protected static Object soundHandlerField(String name) {
        try {
            Field field = SoundHandler.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static ShadowSoundPool soundPool() {
        return shadowOf((SoundPool) soundHandlerField("sp"));
    }

    protected static MediaPlayer music() {
        return (MediaPlayer) soundHandlerField("currentMusic");
    }

    protected static long vibration() {
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE))
                .getMilliseconds();
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits through the splash until the menu's buttons can be clicked. */
    protected void reachMenu() {
        advanceUntil(15000, () -> state() instanceof MenuState && view(R.id.button_start).isClickable()
                && ((MenuState) state()).exitGamePossible);
    }

    /** From the menu, starts a game and waits through "ready" and "start". */
    protected void reachPlay() {
        reachMenu();
        view(R.id.button_start).performClick();
        advanceUntil(1000, () -> state() instanceof PlayState);
        advanceUntil(8000, () -> view(R.id.text_msg).getVisibility() == View.GONE);
    }

    /** From the game over, plays again and waits through "ready" and "start". */
    protected void playAgain() {
        view(R.id.button_playAgain).performClick();
        advanceUntil(500, () -> state() instanceof PlayState);
        advanceUntil(8000, () -> !shown(R.id.text_msg));
    }

    /** Waits, with the player cutting nothing, until the game is over and its screen is up. */
    protected void reachGameOver() {
        advanceUntil(60000, () -> state() instanceof GameOverState && shown(R.id.button_backToMenu));
    }

    /** Uncut flowers, petals or hornets (by super type) on the screen, above y = -5. */
    protected static ArrayList<Node> targets(int superType) {
        ArrayList<Node> found = new ArrayList<>();
        for (Node node : allNodes(SceneGraph.root, new ArrayList<>())) {
            if (node.getIntTagValue("superType") == superType && node.isShown() && node.isInView()
                    && node.getPosition()[1] > -5 && node.getColor()[3] == 1.0f) {
                found.add(node);
            }
        }
        return found;
    }

    protected static ArrayList<Node> allNodes(Node node, ArrayList<Node> out) {
        for (Node child : node.getChildren()) {
            out.add(child);
            allNodes(child, out);
        }
        return out;
    }

    /**
     * Whether no other uncut flower, petal or hornet is near enough to be caught by a swipe over
     * node; petals near a petal are let be.
     */
    protected static boolean alone(Node node) {
        int ownType = node.getIntTagValue("superType");
        for (Node other : allNodes(SceneGraph.root, new ArrayList<>())) {
            int superType = other.getIntTagValue("superType");
            boolean target = superType == Element.FLOWER || superType == Element.HORNET_TYPE
                    || (superType == Element.PETAL && ownType != Element.PETAL);
            if (other != node && target && other.isShown() && other.getColor()[3] == 1.0f && distance(other, node) < 6) {
                return false;
            }
        }
        return true;
    }

    protected static float distance(Node a, Node b) {
        float[] p = a.getPosition();
        float[] q = b.getPosition();
        return (float) Math.hypot(p[0] - q[0], p[1] - q[1]);
    }

    /**
     * Waits until a target of that super type is above minY with nothing else near it. Should the
     * game end first, as when the first flowers all come in bunches, the player plays again once.
     */
    protected Node nextAlone(int superType, float minY, long maxMs) {
        Node found = aloneOrGameOver(superType, minY, maxMs);
        if (found == null) {
            reachGameOver();
            playAgain();
            found = aloneOrGameOver(superType, minY, maxMs);
        }
        if (found == null) {
            throw new AssertionError("the game ended twice before a lone target came");
        }
        return found;
    }

    /** The next lone target, or null if the game ends first. */
    private Node aloneOrGameOver(int superType, float minY, long maxMs) {
        Node[] found = new Node[1];
        advanceUntil(maxMs, () -> {
            for (Node node : targets(superType)) {
                if (node.getPosition()[1] > minY && alone(node)) {
                    found[0] = node;
                    return true;
                }
            }
            return state() instanceof GameOverState;
        });
        return found[0];
    }

    protected Node nextAlone(int superType, long maxMs) {
        return nextAlone(superType, -5, maxMs);
    }

    /** Touches the screen at a point of the playfield (x -12.5..12.5, y -8.5..8.5). */
    protected void touch(int action, float x, float y) {
        View gl = view(R.id.glview);
        float px = (x / 12.5f + 1) / 2 * gl.getWidth();
        float py = (1 - y / 8.5f) / 2 * gl.getHeight();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, px, py, 0);
        gl.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A swipe through the node's position: press beside it, then move across it, one frame apart. */
    protected void swipe(Node node) {
        float[] p = node.getPosition();
        touch(MotionEvent.ACTION_DOWN, p[0] - 0.5f, p[1]);
        advance(16);
        p = node.getPosition();
        touch(MotionEvent.ACTION_MOVE, p[0], p[1]);
        advance(32);
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
        advance(16);
    }
}
