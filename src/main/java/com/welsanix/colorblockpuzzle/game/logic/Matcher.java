/*
 * Computes which block sides match their neighbours. match first clears every block's flags and
 * then rebuilds them, so no flag from an earlier layout survives. Blocks on outside fields and
 * dragged blocks never start a match, and dragged or outside neighbours are never matched.
 */
package com.welsanix.colorblockpuzzle.game.logic;

import com.welsanix.colorblockpuzzle.game.model.Game;
import com.welsanix.colorblockpuzzle.game.model.grid.Block;
import com.welsanix.colorblockpuzzle.game.model.grid.Field;

public class Matcher {
    private final Game game;

    public Matcher(Game game) {
        this.game = game;
    }

    public void match() {
        unmatchAll();
        matchAll();
    }

    private void unmatchAll() {
        Field[] fields = game.grid.getFields();

        for (int i = 0; i < fields.length; i++)
            if (fields[i].block != null) {
                fields[i].block.unmatchAll();
            }
    }

    private void matchAll() {
        Field[] fields = game.grid.getFields();

        for (int i = 0; i < fields.length; i++)
            if (fields[i].block != null && !fields[i].outside && !fields[i].block.dragged)
                matchBlock(fields[i].block);
    }

    /**
     * Only the bottom and right neighbours are checked. Each adjacent pair is therefore examined
     * once, from its upper or left block, and a match sets the flags on both blocks. For example,
     * if this block's bottomColor equals the topColor of the block below, bottomMatching and that
     * block's topMatching both become true.
     */
    private void matchBlock(Block block) {
        Field bottomField = game.grid.getBottomField(block.field);
        Field rightField = game.grid.getRightField(block.field);

        if (bottomField != null && !bottomField.outside && bottomField.block != null && !bottomField.block.dragged) {
            if (bottomField.block.topColor == block.bottomColor) {
                block.bottomMatching = true;
                bottomField.block.topMatching = true;
            }
        }

        if (rightField != null && !rightField.outside && rightField.block != null && !rightField.block.dragged) {
            if (rightField.block.leftColor == block.rightColor) {
                block.rightMatching = true;
                rightField.block.leftMatching = true;
            }
        }
    }
}
