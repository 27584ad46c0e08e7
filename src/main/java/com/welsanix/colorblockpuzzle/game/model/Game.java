/*
 * Holds the state of one puzzle round: the grid of fields and blocks, the level number, a play
 * state with a progress value, the tutorial flag and text, and an event record. Renderers read the
 * grid, level and tutorial values directly. createGrid and setGrid replace the whole grid. The
 * state starts null until setState is called, so every isState check is false before then.
 */
package com.welsanix.colorblockpuzzle.game.model;

import com.welsanix.colorblockpuzzle.game.model.grid.Grid;
import com.welsanix.nebengine.math.Progress;

public class Game {
    public Grid grid;
    public int level;
    private State state;
    private boolean tutorial;
    private final Progress stateProgress = new Progress();
    public String tutorialMessage;

    public GameEvents events = new GameEvents();

    public void createGrid(int width, int height) {
        grid = new Grid(width, height);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public boolean isStatePaused() {
        return state == State.PAUSED;
    }

    public boolean isStatePlaying() {
        return state == State.PLAYING;
    }

    public boolean isStateSolved() {
        return state == State.SOLVED;
    }

    public boolean isStateMoving() {
        return state == State.MOVING;
    }

    public Grid getGrid() {
        return grid;
    }

    public void setGrid(Grid grid) {
        this.grid = grid;
    }

    public Progress getStateProgress() {
        return stateProgress;
    }

    public void setTutorial(boolean tutorial) {
        this.tutorial = tutorial;
    }

    public boolean isTutorial() {
        return tutorial;
    }

    public enum State {
        PAUSED,
        PLAYING,
        MOVING,
        SOLVED
    }
}
