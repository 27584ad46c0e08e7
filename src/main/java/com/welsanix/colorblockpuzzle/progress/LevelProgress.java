package com.welsanix.colorblockpuzzle.progress;

/**
 * One level's progress, stored by Json under the "lp" tag; Json needs the no-argument
 * constructor.
 */
public class LevelProgress {
    private boolean solved;

    public LevelProgress() {
    }

    public boolean isSolved() {
        return solved;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }
}
