/*
 * Keeps event flags in pairs: the just flag marks that an event happened, and the processed flag
 * marks that a consumer has handled it.
 */
package com.welsanix.colorblockpuzzle.game.model;

public class GameEvents {
    public boolean justMovedBlock;
    public boolean justSolved;

    public boolean processedMovedBlock;
    public boolean processedSolved;

    public void clear() {
        // only events that were processed get reset
        if (processedSolved) justSolved = false;
        if (processedMovedBlock) justMovedBlock = false;
        processedMovedBlock = false;
        processedSolved = false;
    }
}
