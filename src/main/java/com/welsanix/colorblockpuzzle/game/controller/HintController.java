/*
 * Manages a stored count of hints capped at MAX_HINTS, refilled over time and spent one at a time
 * through HintApplier. The count lives in PreferencesManager, so it persists beyond this object.
 * Applying a hint rearranges the blocks and switches the game to MOVING with zero progress, which
 * hands the animation to BlockController.
 */
package com.welsanix.colorblockpuzzle.game.controller;

import com.welsanix.colorblockpuzzle.game.GameState;
import com.welsanix.colorblockpuzzle.game.hintapplier.HintApplier;
import com.welsanix.colorblockpuzzle.game.model.Game;
import com.welsanix.colorblockpuzzle.preferences.PreferencesManager;

public class HintController {
    private static final int MAX_HINTS = 5;
    private final GameState gameState;
    private final HintApplier hintApplier;
    private final MatchController matchController;
    private final PreferencesManager preferencesManager;
    private final Game game;

    public HintController(GameState gameState, MatchController matchController) {
        this.gameState = gameState;
        this.matchController = matchController;
        game = gameState.getGame();
        preferencesManager = gameState.getApplication().getPreferencesManager();
        hintApplier = new HintApplier(game);
    }

    public int getAvailableHints() {
        int hints = preferencesManager.getAvailableHints();

        // A negative stored value is read as a full supply of 5 hints.
        return hints < 0 ? MAX_HINTS : hints;
    }

    private void setAvailableHints(int hints) {
        preferencesManager.setAvailableHints(hints);
    }

    public void refillHints() {
        int availableHints = getAvailableHints();

        if (availableHints < MAX_HINTS) {
            // The value from getHoursFromHintRefillDate is added and the result is capped. For
            // example, 2 hints plus 4 gives min(5, 6) = 5.
            setAvailableHints(Math.min(MAX_HINTS, availableHints + preferencesManager.getHoursFromHintRefillDate()));
        }

        // The date is reset even when the supply is already full, so time spent at the cap does
        // not add hints later.
        preferencesManager.rememberHintRefillDate();
    }

    /**
     * Works only during PLAYING, so a hint cannot start while another animation is running.
     */
    public void applyHint() {
        if (!game.isStatePlaying())
            return;

        if (isHintsAvailable()) {
            hintApplier.applyHint();
            game.setState(Game.State.MOVING);
            game.getStateProgress().zero();

            setAvailableHints(getAvailableHints() - 1);

            preferencesManager.increaseTotalUsedHints();
        }
    }

    public boolean isHintsAvailable() {
        return getAvailableHints() > 0;
    }
}
