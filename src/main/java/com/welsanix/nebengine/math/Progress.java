/*
 * Holds a fraction that inc caps at 1; isFull reports reaching the cap and zero resets it to 0.
 */
package com.welsanix.nebengine.math;

/**
 * A value from 0 to 1.
 */
public class Progress {
    private float value;

    public void inc(float amount) {
        value = Math.min(1, value + amount);
    }

    public boolean isFull() {
        return value >= 1;
    }

    public void zero() {
        value = 0;
    }

    public float get() {
        return value;
    }
}
