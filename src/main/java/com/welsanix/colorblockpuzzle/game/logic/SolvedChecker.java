package com.welsanix.colorblockpuzzle.game.logic;

import com.welsanix.colorblockpuzzle.game.model.Game;
import com.welsanix.colorblockpuzzle.game.model.grid.Block;
import com.welsanix.colorblockpuzzle.game.model.grid.Field;

/**
 * Solved means no block sits on an outside field and every side facing an occupied neighbour is
 * matched. A grid with no blocks counts as solved.
 */
public class SolvedChecker {
    private final Game game;
    private boolean solved;

    public SolvedChecker(Game game) {
        this.game = game;

        solved = false;
    }

    public boolean isSolved() {
        // Start from true and let checkBlocks clear it. The loop stops at the first failing block.
        solved = true;

        checkBlocks();

        return solved;
    }

    private void checkBlocks() {
        Field[] fields = game.grid.getFields();

        for (int i = 0; i < fields.length; i++)
            if (fields[i].block != null) {
                if (!checkBlock(fields[i].block)) {
                    solved = false;
                    break;
                }
            }
    }

    /**
     * Relies on flags set by the latest Matcher run. A dragged block has every flag cleared, so it
     * fails as soon as it has any occupied neighbour. Sides facing the grid edge or an empty field
     * need no match.
     */
    private boolean checkBlock(Block block) {
        Field field = block.field;
        Field top = game.grid.getTopField(field);
        Field right = game.grid.getRightField(field);
        Field bottom = game.grid.getBottomField(field);
        Field left = game.grid.getLeftField(field);

        // outside grid
        if (field.outside)
            return false;

        // top field is occupied - top side must be matching
        if (top != null  && top.block != null && !block.topMatching)
            return false;

        // right field is occupied - right side must be matching
        if (right != null  && right.block != null && !block.rightMatching)
            return false;

        // bottom field is occupied - bottom side must be matching
        if (bottom != null  && bottom.block != null && !block.bottomMatching)
            return false;

        // left field is occupied - left side must be matching
        if (left != null  && left.block != null && !block.leftMatching)
            return false;

        return true;
    }

}
