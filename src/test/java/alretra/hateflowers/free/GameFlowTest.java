/*
 * Checks the opening flow against the harness's paused frame clock: the splash logo fading in,
 * holding and fading out into the menu, the menu fading in and when Back is honoured, starting a
 * game through its "Ready" and "Start!" messages, and Back during play. Each test moves time with
 * advance or advanceUntil and then reads the engine state, the alpha of scene-graph nodes and the
 * visibility of views, so every check depends on the time passed since setup.
 */
package alretra.hateflowers.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obsator.droidengine.graphics.Node;
import com.obsator.droidengine.graphics.SceneGraph;

import org.junit.Test;

import alretra.hateflowers.free.loop.MenuState;
import alretra.hateflowers.free.loop.PlayState;
import alretra.hateflowers.free.loop.PresentationState;

/** Splash, main menu, starting a game, Back during play. */
public class GameFlowTest extends GameHarness {

    @Test
    public void splashFadesTheLogoInHoldsItAndFadesItOutIntoTheMenu() {
        // At 500 ms the logo is mid fade-in, so its alpha, index 3 of its color, must lie strictly
        // between 0.2 and 0.8.
        advance(500);
        assertTrue(state() instanceof PresentationState);
        assertTrue(shown(R.id.text_pleaseClick));
        float halfIn = SceneGraph.findNode("ffg-node").getColor()[3];
        assertTrue("fading in: " + halfIn, halfIn > 0.2f && halfIn < 0.8f);

        // At 3500 ms the logo is held at exactly full alpha, and the splash state is still
        // running.
        advance(3000);
        assertEquals(1.0f, SceneGraph.findNode("ffg-node").getColor()[3], 0.0f);
        assertTrue(state() instanceof PresentationState);

        // At 5000 ms the fade-out has begun, and only an upper bound on the alpha is checked.
        advance(1500);
        float halfOut = SceneGraph.findNode("ffg-node").getColor()[3];
        assertTrue("fading out: " + halfOut, halfOut < 0.8f);
        assertTrue(state() instanceof PresentationState);

        // By 6000 ms MenuState has taken over and the logo node is gone from the scene graph, so
        // findNode returns null.
        advance(1000);
        assertTrue(state() instanceof MenuState);
        assertFalse(shown(R.id.text_pleaseClick));
        assertEquals(null, SceneGraph.findNode("ffg-node"));
    }

    @Test
    public void menuFadesInItsButtonsAndBackLeavesOnlyOnceItIsUp() {
        // Just after the menu state starts, the menu node is still fading in and Start is hidden,
        // so a Back press here must not finish the activity.
        advanceUntil(7000, () -> state() instanceof MenuState);
        advance(1500);
        assertTrue(SceneGraph.findNode("menu-node").getColor()[3] < 1.0f);
        assertFalse(shown(R.id.button_start));
        pressBack();
        assertFalse("Back is ignored before the menu is up", activity.isFinishing());

        // Two seconds later all menu views are visible, but Start cannot be clicked yet; reachMenu
        // then waits for a clickable Start and exitGamePossible.
        advance(2000);
        assertTrue(shown(R.id.image_title) && shown(R.id.button_start) && shown(R.id.button_highscores)
                && shown(R.id.button_moreGames) && shown(R.id.adView1));
        assertEquals("Start", text(R.id.button_start));
        assertFalse("not clickable while fading in", view(R.id.button_start).isClickable());

        reachMenu();
        Node leaves = SceneGraph.findNode("petals-emitter-node");
        assertFalse(leaves.getChildren().isEmpty());
        // The emitter's last child is taken as a leaf, and its y must drop within 500 ms.
        Node leaf = leaves.getChildren().get(leaves.getChildren().size() - 1);
        float leafY = leaf.getPosition()[1];
        advance(500);
        assertTrue("leaves fall", leaf.getPosition()[1] < leafY);

        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startShowsTheHudReadyStartAndTheBannerForSevenSeconds() {
        reachMenu();
        view(R.id.button_start).performClick();
        // Within 500 ms of the click PlayState runs, the menu is hidden and the HUD shows three
        // lives.
        advanceUntil(500, () -> state() instanceof PlayState);
        assertFalse(shown(R.id.button_start));
        assertTrue(shown(R.id.text_score) && shown(R.id.image_score) && shown(R.id.image_life) && shown(R.id.adView2));
        assertEquals("x3", text(R.id.text_life));

        // The waits are chained: "Ready" within 2 s, then "Start!" within 3 s, then the message
        // hides; the banner is still up at that point and hides within the next 3 s.
        advanceUntil(2000, () -> shown(R.id.text_msg));
        assertEquals("Ready", text(R.id.text_msg));
        advanceUntil(3000, () -> text(R.id.text_msg).equals("Start!"));
        advanceUntil(3000, () -> !shown(R.id.text_msg));
        assertTrue(shown(R.id.adView2));
        advanceUntil(3000, () -> !shown(R.id.adView2));
    }

    @Test
    public void backDuringPlayReturnsToTheMenu() {
        reachPlay();
        pressBack();
        // Within 100 ms Back returns to MenuState without finishing the activity and hides the
        // HUD.
        advance(100);
        assertTrue(state() instanceof MenuState);
        assertFalse(activity.isFinishing());
        assertFalse(shown(R.id.text_score) || shown(R.id.text_life) || shown(R.id.adView2));
        reachMenu();
        assertTrue(shown(R.id.button_start));
    }
}
