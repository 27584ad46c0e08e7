/*
 * Rearranges the board for a hint. Blocks are shuffled into a random order, and up to a third of
 * the out-of-place blocks are placed on their destination fields, which are then locked. The other
 * out-of-place blocks are sent back to their origin fields. Each moved block is flagged as moving,
 * so BlockController animates it from movingFromField.
 */
package com.welsanix.colorblockpuzzle.game.hintapplier;

import com.welsanix.colorblockpuzzle.game.model.Game;
import com.welsanix.colorblockpuzzle.game.model.grid.Block;
import com.welsanix.colorblockpuzzle.game.model.grid.Field;
import com.welsanix.colorblockpuzzle.game.model.grid.Grid;

import java.util.ArrayList;
import java.util.Collections;

public class HintApplier {
    private final Game game;

    public HintApplier(Game game) {
        this.game = game;
    }

    public void applyHint() {
        Grid grid = game.getGrid();
        Field[] fields = grid.getFields();

        // collect blocks
        ArrayList<Block> blocks = new ArrayList<>();
        for (Field field: fields)
            if (field.block != null)
                blocks.add(field.block);

        // The shuffle makes the choice of which blocks get fixed random.
        Collections.shuffle(blocks);

        // move blocks
        int fixFirstThird = (int)Math.ceil(blocks.size() / 3f);
        for (Block block: blocks) {
            Field dest = grid.getField(block.destinationCol, block.destinationRow);

            // block is already solved
            if (block.field == dest)
                continue;

            block.movingFromField = block.field;

            // fix first third blocks
            if (fixFirstThird-- > 0) {
                block.field = dest;
                // A locked field stops BlockController from dragging its block, and
                // ResetController skips that block.
                block.field.lockedBlock = true;
            } else {
                // move to origin positions
                block.field = grid.getField(block.originCol, block.originRow);
            }

            block.moving = true;
            block.unmatchAll();
        }

        // unbind all blocks
        for (Field field : fields)
            field.block = null;

        // bind blocks to new positions
        for (Block block: blocks) {
            // Binding happens only after every field has been cleared, because a block's new field
            // may still hold another block that has not been moved yet. Blocks that were skipped
            // as already solved are rebound to the same field.
            block.field.block = block;
        }

    }
}
