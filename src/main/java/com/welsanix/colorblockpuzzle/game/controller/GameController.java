/*
 * Runs one game tick at a time while not paused and exposes the block, hint and reset controllers
 * to the input layer. MatchController is created first and shared, so every controller that
 * rearranges blocks also triggers the same match-and-solve check. Each step animates the blocks,
 * rematches if a move was flagged, and then clears the one-shot events, so every event lives for a
 * single step. pauseGame and unpauseGame store the interrupted state and restore it.
 */
package com.welsanix.colorblockpuzzle.game.controller;

import com.welsanix.colorblockpuzzle.game.GameState;
import com.welsanix.colorblockpuzzle.game.model.Game;
import com.welsanix.colorblockpuzzle.game.renderer.GridLayout;
import com.welsanix.colorblockpuzzle.game.renderer.Renderer;
import com.welsanix.colorblockpuzzle.game.soundsplayer.SoundsPlayer;
import com.welsanix.nebengine.controller.FixedDeltaController;

public class GameController extends FixedDeltaController {
    private final GameState gameState;
    private final Game game;
    private final BlockController blockController;
    private final HintController hintController;
    private final ResetController resetController;
    private final MatchController matchController;
    private Game.State stateBeforePause;
    public GameController(GameState gameState, Game game, GridLayout gridLayout, Renderer renderer, SoundsPlayer soundsPlayer) {
        this.gameState = gameState;
        this.game = game;

        matchController = new MatchController(game);
        blockController = new BlockController(game, gridLayout, matchController);
        hintController = new HintController(gameState, matchController);
        resetController = new ResetController(gameState, matchController);

        setBugFixed(true);
    }

    @Override
    protected void step(float delta) {
        // Returning early also skips clearing the events, so flags raised while paused are kept
        // until play resumes.
        if (game.isStatePaused())
            return;

        // This order matters: a move that finishes in blockController.step is rematched by
        // matchController.step in the same tick, before the events are cleared.
        blockController.step();
        matchController.step();
        updateGameState();

        game.events.clear();
    }

    public void startGame() {
        game.setState(Game.State.PLAYING);
        matchController.start();
    }

    public void pauseGame() {
        // The state is remembered so that unpausing resumes where play stopped, for example
        // mid-animation in MOVING.
        // A second pause keeps the state from before the first.
        if (!game.isStatePaused())
            stateBeforePause = game.getState();
        game.setState(Game.State.PAUSED);
    }

    public void unpauseGame() {
        // Unpausing without an earlier pause leaves the state unchanged.
        if (stateBeforePause != null)
            game.setState(stateBeforePause);

        stateBeforePause = null;
    }

    public BlockController getBlockController() {
        return blockController;
    }

    public HintController getHintController() {
        return hintController;
    }
    public ResetController getResetController() {
        return resetController;
    }

    private void updateGameState() {
    }
}
