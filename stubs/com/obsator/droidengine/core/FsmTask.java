// Stand-in for the DroidEngine engine (not part of this project): the state machine run by the frame loop.
package com.obsator.droidengine.core;

import java.util.LinkedHashMap;

public class FsmTask {
    private final LinkedHashMap<Integer, GameState> states = new LinkedHashMap<>();
    private GameState startState;
    private GameState currentState;

    /** Adds the state under id and makes it the starting state. */
    public void addState(GameState state, int id) {
        states.put(id, state);
        startState = state;
    }

    public void addState(GameState state) {
        states.put(state.getStateId(), state);
    }

    public GameState getCurrentState() {
        return currentState;
    }

    /** One frame: enters the starting state the first time, then updates and switches states. */
    void update() {
        if (currentState == null) {
            if (startState == null) {
                return;
            }
            currentState = startState;
            currentState.enterState();
        }
        int next = currentState.updateState();
        GameState nextState = states.get(next);
        if (next != currentState.getStateId() && nextState != null) {
            currentState.exitState();
            currentState = nextState;
            currentState.enterState();
        }
    }

    void clear() {
        for (GameState state : states.values()) {
            state.clearState();
        }
    }
}
