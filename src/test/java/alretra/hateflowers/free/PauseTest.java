/*
 * Checks that options-menu item 0 switches between Pause and Resume during play, freezing the
 * falling flowers and the music, and that the activity's pause, resume and finish stop, restart
 * and release SoundHandler's music player and sound pool.
 */
package alretra.hateflowers.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.obsator.droidengine.graphics.Node;

import org.junit.Test;

import alretra.hateflowers.free.inGame.elements.Element;

/** Pause and Resume, the music and the sound effects. */
public class PauseTest extends GameHarness {

    @Test
    public void pauseStopsTheGameAndTheMusicAndResumeGoesOn() {
        reachMenu();
        // Item 0 exists in the menu but is hidden, and optionsMenu rebuilds the menu on each call.
        assertFalse("no Pause in the menu", optionsMenu().findItem(0).isVisible());
        reachPlay();
        Menu menu = optionsMenu();
        assertTrue(menu.findItem(0).isVisible());
        assertEquals("Pause", menu.findItem(0).getTitle());
        Node flower = nextAlone(Element.FLOWER, 15000);

        menu.performIdentifierAction(0, 0);
        assertEquals("Resume", menu.findItem(0).getTitle());
        assertFalse(music().isPlaying());
        // While paused, the flower's position stays exactly the same for a full second; after
        // Resume it moves within 100 ms.
        float[] where = flower.getPosition();
        advance(1000);
        assertArrayEquals(where, flower.getPosition(), 0.0f);

        menu.performIdentifierAction(0, 0);
        assertEquals("Pause", menu.findItem(0).getTitle());
        assertTrue(music().isPlaying());
        advance(100);
        assertFalse(where[1] == flower.getPosition()[1]);
    }

    @Test
    public void leavingPausesTheMusicComingBackResumesItAndFinishingReleasesTheSound() {
        reachPlay();
        advanceUntil(15000, () -> soundPool().wasResourcePlayed(R.raw.launch));
        // The launch sound plays at left volume 0.4 while the music runs.
        assertEquals(0.4f, soundPool().getResourcePlaybacks(R.raw.launch).get(0).leftVolume, 0.0f);
        assertTrue(music().isPlaying());

        controller.pause();
        assertFalse(music().isPlaying());
        controller.resume();
        assertTrue(music().isPlaying());

        // Once finish has been called, pause releases the player and the pool, so both static
        // fields read null.
        activity.finish();
        controller.pause();
        assertNull(music());
        assertNull(soundHandlerField("sp"));
    }
}
