/*
 * Handles dragging and dropping blocks on the grid and animates the moves that hints and resets
 * start. touchDown lifts a block and records where the finger grips it, touchDragged moves it
 * within the grid bounds, and touchUp drops it and raises justMovedBlock so MatchController
 * rematches on the next step. The three touch calls share draggedBlock, which is null whenever no
 * drag is in progress. step only animates while the game is MOVING, sliding each moving block from
 * movingFromField to its field as the state progress grows.
 */
package com.welsanix.colorblockpuzzle.game.controller;

import com.welsanix.colorblockpuzzle.game.model.Game;
import com.welsanix.colorblockpuzzle.game.model.grid.Block;
import com.welsanix.colorblockpuzzle.game.model.grid.Field;
import com.welsanix.colorblockpuzzle.game.renderer.GridLayout;

public class BlockController {
    private final Game game;
    private final GridLayout gridLayout;
    private final MatchController matchController;
    private Block draggedBlock;
    private float draggedOffsetX;
    private float draggedOffsetY;

    public BlockController(Game game, GridLayout gridLayout, MatchController matchController) {
        this.game = game;
        this.gridLayout = gridLayout;
        this.matchController = matchController;
    }

    public void step() {
        if (game.isStateMoving())
            moveBlocks();
    }

    public boolean touchDown(float x, float y) {
        if (!game.isStatePlaying())
            return false;

        if (!gridLayout.clickedOnGrid(x, y))
            return false;

        int col = gridLayout.getClickedCol(x);
        int row = gridLayout.getClickedRow(y);

        Field field = game.grid.getField(col, row);

        // Blocks on locked fields cannot be picked up. A touch on an empty field still returns
        // true, so the touch counts as handled even though no drag starts.
        if (field.block != null && !field.block.field.lockedBlock) {
            field.block.dragged = true;
            // The block's pixel position is snapped to its field's corner so that the offsets
            // below are measured from there. For example, a grid at x=50 with a field size of 80
            // puts column 2 at 210, and a touch at 230 gives an offset of 20.
            field.block.x = gridLayout.getGridX() + gridLayout.getFieldSize() * col;
            field.block.y = gridLayout.getGridY() + gridLayout.getFieldSize() * row;

            draggedBlock = field.block;
            draggedOffsetX = x - field.block.x;
            draggedOffsetY = y - field.block.y;

            // Rematching now clears the lifted block's matches, because Matcher ignores dragged
            // blocks and their neighbours' sides facing them.
            matchController.match();

            return true;
        } else {
            return true;
        }
    }

    public boolean touchDragged(float x, float y) {
        if (draggedBlock == null)
            return true;

        draggedBlock.x = x - draggedOffsetX;
        draggedBlock.y = y - draggedOffsetY;

        // The block is clamped so its corner stays between the first and last field. With a grid
        // at x=50, a field size of 80 and a width of 6, x is kept within 50..450.
        draggedBlock.x = Math.max(draggedBlock.x, gridLayout.getGridX());
        draggedBlock.x = Math.min(draggedBlock.x, gridLayout.getGridX() + (game.grid.width - 1) * gridLayout.getFieldSize());
        draggedBlock.y = Math.max(draggedBlock.y, gridLayout.getGridY());
        draggedBlock.y = Math.min(draggedBlock.y, gridLayout.getGridY() + (game.grid.height - 1) * gridLayout.getFieldSize());

        return true;
    }

    public boolean touchUp(float x, float y) {
        if (draggedBlock == null)
            return false;

        int col = gridLayout.getClickedCol(x);
        int row = gridLayout.getClickedRow(y);

        // A drop on an occupied field or off the grid leaves the block bound to the field it came
        // from. Dropping it back onto its own field also changes nothing, since that field is not
        // free.
        if (gridLayout.clickedOnGrid(x, y)) {
            Field field = game.grid.getField(col, row);

            // field is free
            if (field.block == null) {
                field.block = draggedBlock;
                draggedBlock.field.block = null;
                draggedBlock.field = field;
            }
        }

        draggedBlock.dragged = false;

        draggedBlock = null;

        // This is raised on every release, including a drop that moved nothing, so the match flags
        // that touchDown cleared are recomputed.
        game.events.justMovedBlock = true;
        return true;
    }

    /**
     * Advances the shared state progress by 1/60 on each step and places every moving block by
     * linear interpolation.
     */
    private void moveBlocks() {
        Field[] fields = game.grid.getFields();

        // one logic step at 60 steps per second
        game.getStateProgress().inc(1 / 60f);
        boolean full = game.getStateProgress().isFull();

        if (full) {
            // Once the progress is full, play resumes and justMovedBlock triggers a rematch
            // against the blocks' final fields.
            game.setState(Game.State.PLAYING);
            game.getStateProgress().zero();
            game.events.justMovedBlock = true;
        }

        for (int i = 0; i < fields.length; i++)
            if (fields[i].block != null && fields[i].block.moving) {
                float movingFromFieldX = gridLayout.getFieldX(fields[i].block.movingFromField.col, fields[i].block.movingFromField.row);
                float fieldX = gridLayout.getFieldX(fields[i].block.field.col, fields[i].block.field.row);
                float diffX = fieldX - movingFromFieldX;
                float movingFromFieldY = gridLayout.getFieldY(fields[i].block.movingFromField.col, fields[i].block.movingFromField.row);
                float fieldY = gridLayout.getFieldY(fields[i].block.field.col, fields[i].block.field.row);
                float diffY = fieldY - movingFromFieldY;

                // For example, moving from x=100 to x=180 at a progress of 0.25 gives x=120.
                fields[i].block.x = movingFromFieldX + diffX * game.getStateProgress().get();
                fields[i].block.y = movingFromFieldY + diffY * game.getStateProgress().get();

                if (full)
                    fields[i].block.moving = false;
            }
    }
}
