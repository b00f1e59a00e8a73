// Stand-in for the DroidEngine engine (not part of this project): a state of the game's state machine.
package com.obsator.droidengine.core;

import android.os.Bundle;

import java.util.HashMap;

public abstract class GameState implements MessengerReceiver {
    private final int stateId;
    private final HashMap<Integer, Integer> transitions = new HashMap<>();

    public GameState(int stateId) {
        this.stateId = stateId;
    }

    public int getStateId() {
        return stateId;
    }

    public void addTransition(int event, int nextStateId) {
        transitions.put(event, nextStateId);
    }

    /** The state that the transition for event names, or this state when there is none. */
    public int onState(int event) {
        Integer next = transitions.get(event);
        return next == null ? stateId : next;
    }

    public void enterState() {}

    /** Returns the id of the state to be in. */
    public int updateState() {
        return stateId;
    }

    public void exitState() {}

    public void clearState() {}

    public void receive(String name, Bundle b) {}
}
