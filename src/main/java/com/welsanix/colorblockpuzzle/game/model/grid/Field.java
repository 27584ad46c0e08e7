/*
 * One grid cell at a fixed column and row that holds at most one block; renderers draw cells whose
 * outside flag is false as board tiles.
 */
package com.welsanix.colorblockpuzzle.game.model.grid;

public class Field {
    public final int col;
    public final int row;
    public Block block;
    public boolean outside;
    public boolean lockedBlock;

    public Field(boolean outside, int col, int row) {
        this.outside = outside;
        this.col = col;
        this.row = row;
    }
}
