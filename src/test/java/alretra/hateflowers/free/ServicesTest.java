/*
 * Checks the Google Play services flow: the sign-in screen started for a result at the first start
 * and what its answer does, the leaderboard that Highscores opens after a signed-in game, and the
 * More Games store search. Answers are sent back through the shadow activity, and restart runs the
 * activity through pause, stop, restart, start and resume, to show how the stored account changes
 * the next start.
 */
package alretra.hateflowers.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import alretra.hateflowers.free.inGame.StageHandler;
import alretra.hateflowers.free.inGame.elements.Element;
import alretra.hateflowers.free.loop.MenuState;

/** Sign-in, the leaderboard and More Games. */
public class ServicesTest extends GameHarness {

    /** Answers the sign-in screen that the start opened. */
    private void answerSignIn(int resultCode, Intent data) {
        // The activity must have started the sign-in intent for a result, and receiveResult
        // returns the answer to it.
        IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.SIGN_IN", signIn.intent.getAction());
        shadowOf(activity).receiveResult(signIn.intent, resultCode, data);
    }

    private void restart() {
        // One frame after the restart lets the resumed activity act before any started intent is
        // checked.
        controller.pause().stop().restart().start().resume();
        advance(16);
    }

    @Test
    public void theSignInScreenOpensAtTheFirstStartAndItsAnswerSignsIn() {
        // A successful answer carrying an account name shows no dialog, and after a restart no new
        // sign-in screen is started.
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra("accountName", "first@example.com"));
        assertNull("no dialog on success", dialog());
        restart();
        assertNull("the stored account is reused", shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aFailedSignInShowsItsMessageOrTheFallbackText() {
        // A cancelled answer shows its statusMessage, and with no data the dialog shows a fixed
        // fallback text.
        answerSignIn(Activity.RESULT_CANCELED, new Intent().putExtra("statusMessage", "No network"));
        assertEquals("No network", shadowOf(dialog()).getMessage().toString());
        restart();
        answerSignIn(Activity.RESULT_CANCELED, null);
        assertEquals("Log-In to Google Play Services failed. Please try again later.",
                shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void theScoreGoesToTheLeaderboardThatHighscoresOpensOnceSignedIn() {
        // The pending sign-in intent is taken off and never answered, so nobody is signed in and
        // Highscores starts nothing.
        shadowOf(activity).getNextStartedActivityForResult();
        reachMenu();
        view(R.id.button_highscores).performClick();
        assertNull("nobody is signed in", shadowOf(activity).getNextStartedActivityForResult());

        restart();
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra("accountName", "leader@example.com"));
        reachPlay();
        swipe(nextAlone(Element.FLOWER, 15000));
        int score = StageHandler.totalScore;
        reachGameOver();
        view(R.id.button_backToMenu).performClick();
        advanceUntil(500, () -> state() instanceof MenuState);
        reachMenu();
        // Once signed in, Highscores starts the leaderboard intent with the leaderboard_id string
        // and the last game's score as a long; -1 is only the default for a missing extra.
        view(R.id.button_highscores).performClick();
        IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", leaderboard.intent.getAction());
        assertEquals(activity.getString(R.string.leaderboard_id), leaderboard.intent.getStringExtra("leaderboardId"));
        assertEquals(score, leaderboard.intent.getLongExtra("score", -1));
    }

    @Test
    public void moreGamesOpensTheStoreSearchForThePublisher() {
        reachMenu();
        // More Games starts an ACTION_VIEW intent whose data is a market search URI for the
        // publisher.
        view(R.id.button_moreGames).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://search?q=pub:\"Sample Publisher\""), store.getData());
    }
}
