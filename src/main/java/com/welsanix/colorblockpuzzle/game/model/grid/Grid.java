/*
 * Stores the board as a flat array of width times height fields and answers position and neighbour
 * queries on it. Rows grow upward, since the top neighbour is row plus one. Each neighbour or
 * block lookup returns null at the border instead of wrapping. The Vector2 variants cast to int,
 * which truncates toward zero.
 */
package com.welsanix.colorblockpuzzle.game.model.grid;

import com.badlogic.gdx.math.Vector2;

import java.util.Arrays;

public class Grid {
    public final int width;
    public final int height;
    private final Field[] fields;

    public Grid(int width, int height) {
        this.width = width;
        this.height = height;
        // A field's index is col + row * width; for width 5, col 2 and row 3 sit at index 17.
        fields = new Field[width * height];
        // Every field starts with outside set to true, so no cell counts as board until its
        // outside flag is cleared.
        for(int col = 0; col < width; col++)
            for(int row = 0; row < height; row++)
                fields[col + row * width] = new Field(true, col, row);
    }

    public void clear() {
        // After this, every getField call returns null.
        Arrays.fill(fields, null);
    }

    /**
     * There is no bounds check: a column equal to width lands on the first field of the next row,
     * so test isOutside first.
     */
    public Field getField(int col, int row) {
        return fields[col + row * width];
    }

    public Field getTopField(Field field) {
        if(field.row < height - 1)
            return getField(field.col, field.row + 1);
        else
            return null;
    }

    public Field getRightField(Field field) {
        if(field.col < width - 1)
            return getField(field.col + 1, field.row);
        else
            return null;
    }

    public Field getBottomField(Field field) {
        if(field.row > 0)
            return getField(field.col, field.row - 1);
        else
            return null;
    }

    public Field getLeftField(Field field) {
        if(field.col > 0)
            return getField(field.col - 1, field.row);
        else
            return null;
    }

    public Field getField(Vector2 coords) {
        return getField((int)coords.x, (int)coords.y);
    }

    public boolean isOutside(int col, int row) {
        if(col < 0 || col > width - 1)
            return true;
        else
            return row < 0 || row > height - 1;
    }

    /**
     * Casting truncates toward zero, so an x of -0.5 becomes column 0 and is reported as inside.
     */
    public boolean isOutside(Vector2 coords) {
        return isOutside((int)coords.x, (int)coords.y);
    }

    public Field[] getFields() {
        return fields;
    }

    public Block getTopBlock(Field field) {
        Field topField = getTopField(field);
        if(topField != null) {
            return topField.block;
        } else {
            return null;
        }
    }

    public Block getRightBlock(Field field) {
        Field rightField = getRightField(field);
        if(rightField != null) {
            return rightField.block;
        } else {
            return null;
        }
    }

    public Block getBottomBlock(Field field) {
        Field bottomField = getBottomField(field);
        if(bottomField != null) {
            return bottomField.block;
        } else {
            return null;
        }
    }

    public Block getLeftBlock(Field field) {
        Field leftField = getLeftField(field);
        if(leftField != null) {
            return leftField.block;
        } else {
            return null;
        }
    }
}
