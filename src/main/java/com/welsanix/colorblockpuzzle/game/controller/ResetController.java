package com.welsanix.colorblockpuzzle.game.controller;

import com.welsanix.colorblockpuzzle.game.GameState;
import com.welsanix.colorblockpuzzle.game.model.Game;
import com.welsanix.colorblockpuzzle.game.model.grid.Block;
import com.welsanix.colorblockpuzzle.game.model.grid.Field;
import com.welsanix.colorblockpuzzle.game.model.grid.Grid;

import java.util.ArrayList;

public class ResetController {
    private final Game game;
    private final MatchController matchController;

    public ResetController(GameState gameState, MatchController matchController) {
        this.game = gameState.getGame();
        this.matchController = matchController;
    }

    /**
     * Sends every unlocked block back to its origin field, animated. Blocks on locked fields stay
     * in place.
     */
    public void reset() {
        if (!game.isStatePlaying())
            return;

        game.setState(Game.State.MOVING);
        game.getStateProgress().zero();

        Grid grid = game.getGrid();
        Field[] fields = grid.getFields();

        // remember blocks
        ArrayList<Block> blocks = new ArrayList<>();
        for (Field field: fields)
            if (field.block != null)
                blocks.add(field.block);

        // move blocks
        for (Block block: blocks) {
            if (block.field.lockedBlock)
                continue;

            Field dest = grid.getField(block.originCol, block.originRow);

            // The old field is cleared before dest is bound, and only while it still holds this
            // block, so a block already sent home there stays bound. A block whose origin is its
            // current field ends up bound there again.
            if (block.field.block == block)
                block.field.block = null;
            block.movingFromField = block.field;
            block.field = dest;
            block.moving = true;

            dest.block = block;
        }

        // Matches against the target layout while the blocks are still animating toward it.
        matchController.match();

    }
}
