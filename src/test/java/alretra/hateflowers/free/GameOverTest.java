/*
 * Checks the game-over screen, reached by letting the game run out of lives: its totals and
 * buttons, an interstitial shown at the second game over but not the first, and the rewarded-ad
 * offer behind the submit-score button, which adds one life to the next game only. Each test
 * drives the game through the harness's reachPlay, reachGameOver and playAgain, which wait on the
 * paused clock.
 */
package alretra.hateflowers.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import alretra.hateflowers.free.inGame.StageHandler;
import alretra.hateflowers.free.inGame.elements.Element;
import alretra.hateflowers.free.loop.MenuState;

/** Game over: its totals and buttons, the interstitial and the extra life. */
public class GameOverTest extends GameHarness {

    /**
     * The interstitial leaves no view to check, so it is detected through a ShadowLog entry with
     * that tag and message.
     */
    private boolean interstitialShown() {
        return ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("The ad was shown."));
    }

    @Test
    public void gameOverShowsTheTotalsAndItsButtonsLeadOn() {
        reachPlay();
        // Exactly one lone flower is cut, so the totals read "destroyed: 1" and "best combo: 1",
        // and the total equals the score right after that cut.
        swipe(nextAlone(Element.FLOWER, 15000));
        int score = StageHandler.totalScore;
        reachGameOver();
        assertTrue(shown(R.id.text_gameOver));
        assertEquals("total score: " + score, text(R.id.text_totalScore));
        assertEquals("destroyed: 1", text(R.id.text_destroyedCount));
        assertEquals("best combo: 1", text(R.id.text_comboCount));
        assertTrue(shown(R.id.button_playAgain) && shown(R.id.button_submitScore) && shown(R.id.button_backToMenu)
                && shown(R.id.adView3));

        // Playing again resets lives to three and totalScore to 0, and hides the totals.
        playAgain();
        assertEquals("x3", text(R.id.text_life));
        assertEquals(0, StageHandler.totalScore);
        assertFalse(shown(R.id.text_totalScore));

        reachGameOver();
        // Back to Menu reaches MenuState within 500 ms with the game-over buttons hidden.
        view(R.id.button_backToMenu).performClick();
        advanceUntil(500, () -> state() instanceof MenuState);
        assertFalse(shown(R.id.button_playAgain));
        reachMenu();
    }

    @Test
    public void withNothingCutTheBestComboIsZeroAndEverySecondGameOverShowsAnInterstitial() {
        // With nothing cut, the score and best combo show 0, and this first game over shows no
        // interstitial, while the second one does.
        reachPlay();
        reachGameOver();
        assertEquals("total score: 0", text(R.id.text_totalScore));
        assertEquals("best combo: 0", text(R.id.text_comboCount));
        assertFalse(interstitialShown());

        playAgain();
        reachGameOver();
        assertTrue(interstitialShown());
    }

    @Test
    public void theRewardedAdGivesTheNextGameAnExtraLifeOnce() {
        reachPlay();
        reachGameOver();
        view(R.id.button_submitScore).performClick();
        assertEquals("Watch a Video Ad to start with an extra life?", shadowOf(dialog()).getMessage().toString());
        // The negative button declines the offer and the next game keeps three lives; the positive
        // button grants the reward after a short advance and shows a second message, which the
        // neutral button closes.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        playAgain();
        assertEquals("Cancel gives nothing", "x3", text(R.id.text_life));

        reachGameOver();
        view(R.id.button_submitScore).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(100);
        assertEquals("Reward received!\nPlay again to use it.", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        playAgain();
        assertEquals("x4", text(R.id.text_life));
        assertEquals(4, StageHandler.life);

        // The game after the rewarded one starts at "x3" again, so the reward covers one game.
        reachGameOver();
        playAgain();
        assertEquals("the reward is used once", "x3", text(R.id.text_life));
    }
}
