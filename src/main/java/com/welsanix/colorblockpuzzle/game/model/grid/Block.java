package com.welsanix.colorblockpuzzle.game.model.grid;

public class Block {
    /**
     * The field the block currently occupies. Rendering reads its col, row and lockedBlock even
     * while the block is dragged or moving.
     */
    public Field field;

    public int topColor;
    public int rightColor;
    public int bottomColor;
    public int leftColor;
    public boolean topMatching;
    public boolean rightMatching;
    public boolean bottomMatching;
    public boolean leftMatching;
    public boolean dragged; // is object being dragged?
    public boolean moving; // moving from one field to the other

    // positions expressed in pixels
    public float x;
    public float y;

    /**
     * x and y are only used for drawing while dragged or moving. A resting block is placed by its
     * field.
     */
    public int originRow;
    public int originCol;
    public int destinationCol;
    public int destinationRow;

    // field from which the block is moving from
    public Field movingFromField;

    public void unmatchAll() {
        topMatching = false;
        leftMatching = false;
        bottomMatching = false;
        rightMatching = false;
    }
}
