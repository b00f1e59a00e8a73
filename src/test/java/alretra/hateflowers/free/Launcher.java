package alretra.hateflowers.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import alretra.hateflowers.free.loop.GameActivity;

/**
 * Starts the game on the Robolectric host as Android does (create, start, resume), lets the engine's
 * loop run for -Dseconds of game time (default 12) and prints what the screen shows. Not a test: run
 * it with {@code mvn -q test -Dtest=Launcher -Dseconds=12}.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        long seconds = Long.parseLong(System.getProperty("seconds", "12"));
        GameHarness.tellSoundLengths();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));

        Object state = GameHarness.stateOf(activity);
        System.out.println("After " + seconds + " s of game time");
        System.out.println("state: " + (state == null ? "none" : state.getClass().getSimpleName()));
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            String line = "view: " + view.getResources().getResourceEntryName(view.getId());
            if (view instanceof TextView) {
                line += " \"" + ((TextView) view).getText() + "\"";
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
