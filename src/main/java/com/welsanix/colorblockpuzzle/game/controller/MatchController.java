/*
 * Recomputes block matches and switches the game to SOLVED when the solved check passes. step
 * reacts only to the justMovedBlock event. start matches without checking, so the initial board is
 * never declared solved by this call.
 */
package com.welsanix.colorblockpuzzle.game.controller;

import com.welsanix.colorblockpuzzle.game.logic.Matcher;
import com.welsanix.colorblockpuzzle.game.logic.SolvedChecker;
import com.welsanix.colorblockpuzzle.game.model.Game;

public class MatchController {
    private final Game game;
    private final Matcher matcher;
    private final SolvedChecker solvedChecker;

    public MatchController(Game game) {
        this.game = game;

        matcher = new Matcher(game);
        solvedChecker = new SolvedChecker(game);
    }

    public void step() {
        if (!game.events.justMovedBlock)
            return;

        // Marks the moved-block event as handled before the board is rematched.
        game.events.processedMovedBlock = true;

        match();
    }

    public void start() {
        matcher.match();
    }

    public void match() {
        matcher.match();

        if (solvedChecker.isSolved()) {
            game.setState(Game.State.SOLVED);
            game.events.justSolved = true;
        }
    }
}
