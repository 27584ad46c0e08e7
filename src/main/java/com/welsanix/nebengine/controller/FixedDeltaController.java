package com.welsanix.nebengine.controller;

/**
 * Runs the logic in fixed steps of 1/60 s. With the bug fixed, time piled up by update() is spent
 * in whole steps, so the logic keeps real time at any frame rate; without it, each update() is one
 * step.
 */
public abstract class FixedDeltaController {
    private static final float STEP = 1 / 60f;
    private boolean bugFixed;
    private float accumulator;

    public void update(float delta) {
        if (!bugFixed) {
            step(STEP);
            return;
        }
        accumulator += delta;
        while (accumulator >= STEP) {
            accumulator -= STEP;
            step(STEP);
        }
    }

    protected abstract void step(float delta);

    public void setBugFixed(boolean bugFixed) {
        this.bugFixed = bugFixed;
    }
}
