// Stand-in for the DroidEngine engine (not part of this project): the activity that runs the game loop. It draws nothing.
package com.obsator.droidengine.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.obsator.droidengine.R;
import com.obsator.droidengine.graphics.Camera;
import com.obsator.droidengine.graphics.CollisionEntry;
import com.obsator.droidengine.graphics.SceneGraph;
import com.obsator.droidengine.graphics.interval.Interval;
import com.obsator.droidengine.utility.TimerManager;

import java.util.ArrayList;

public class EngineActivity extends Activity {
    private static final int PAUSE_ITEM = 0;

    protected FsmTask fsmTask = new FsmTask();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<GameInput> inputs = new ArrayList<>();
    private final Runnable frame = this::runFrame;
    private View glView;
    private int frameRate = 30;
    private boolean initialized;
    private boolean resumed;
    private boolean pausedFromMenu;
    private long lastFrameTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        glView = findViewById(R.id.glview);
        glView.setOnTouchListener((v, event) -> {
            int state;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: state = GameInput.PRESSED; break;
                case MotionEvent.ACTION_MOVE: state = GameInput.MOVED; break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: state = GameInput.RELEASED; break;
                default: return true;
            }
            inputs.add(new GameInput(GameInput.TOUCH_SCREEN, state, event.getX(), event.getY()));
            return true;
        });
    }

    /** Called once, on the loop's first frame. */
    public void onInitGame() {}

    public void setFrameRate(int fps) {
        frameRate = fps;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        startLoop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        handler.removeCallbacks(frame);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(frame);
        fsmTask.clear();
        // the engine ends with its activity: nothing stays registered for the next one
        Messenger.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, PAUSE_ITEM, Menu.NONE, getString(R.string.pause));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != PAUSE_ITEM) {
            return super.onOptionsItemSelected(item);
        }
        pausedFromMenu = !pausedFromMenu;
        if (pausedFromMenu) {
            handler.removeCallbacks(frame);
            item.setTitle(getString(R.string.resume));
        } else {
            item.setTitle(getString(R.string.pause));
            startLoop();
        }
        return true;
    }

    private void startLoop() {
        if (resumed && !pausedFromMenu) {
            // no game time passes while the loop is stopped
            lastFrameTime = SystemClock.uptimeMillis();
            handler.removeCallbacks(frame);
            postFrame(0);
        }
    }

    private void runFrame() {
        long now = SystemClock.uptimeMillis();
        long dt = now - lastFrameTime;
        lastFrameTime = now;
        Camera.setViewport(glView.getWidth(), glView.getHeight());

        if (!initialized) {
            initialized = true;
            onInitGame();
        }
        if (!inputs.isEmpty()) {
            Bundle b = new Bundle();
            b.putSerializable("input", new ArrayList<>(inputs));
            inputs.clear();
            Messenger.send("Game-Inputs", b);
        }

        fsmTask.update();

        TimerManager.advance(dt);
        Interval.advanceAll(dt);

        ArrayList<CollisionEntry> collisions = SceneGraph.findCollisions();
        if (!collisions.isEmpty()) {
            Bundle b = new Bundle();
            b.putSerializable("collision", collisions);
            Messenger.send("Collision-Results", b);
        }

        if (resumed && !pausedFromMenu) {
            postFrame(1000 / frameRate);
        }
    }

    /** Asynchronous, so that the loop, like a render thread, does not wait for the views' layout. */
    private void postFrame(long delay) {
        Message message = Message.obtain(handler, frame);
        message.setAsynchronous(true);
        handler.sendMessageDelayed(message, delay);
    }
}
