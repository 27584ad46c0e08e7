/*
 * Converts between screen pixels and grid cells for a board whose bottom edge sits at y 160.
 * updateLayout picks a cell size and a left offset from the column count. The click and
 * field-position methods all use those two values, so updateLayout must run before any of them;
 * until then fieldSize is 0.
 */
package com.welsanix.colorblockpuzzle.game.renderer;

import com.badlogic.gdx.math.Vector2;

public class GridLayout {
    private final float gridY;
    private final Vector2 tmp;
    private int width;
    private int height;

    private float fieldSize;
    private float gridX;

    public GridLayout() {
        gridY = 160;
        tmp = new Vector2();
    }

    public void updateLayout(int width, int height) {
        this.width = width;
        this.height = height;

        // Each case fills a 480-pixel width: 5 x 96, 6 x 80 and 8 x 60 are all 480, and 7 x 68 is
        // 476, centred by a 2-pixel gridX. Any other width keeps the previous values.
        switch (width) {
            case 5:
                fieldSize = 96;
                gridX = 0;
                break;
            case 6:
                fieldSize = 80;
                gridX = 0;
                break;
            case 7:
                fieldSize = 68;
                gridX = 2;
                break;
            case 8:
                fieldSize = 60;
                gridX = 0;
                break;
        }
    }

    public boolean clickedOnArrow(float x, float y) {
        // Not clamped like getClickedCol/getClickedRow, so the arrows' -1 and 5 can occur.
        int clickedCol = (int) Math.floor(translateX(x) / fieldSize);
        int clickedRow = (int) Math.floor(translateY(y) / fieldSize);
        return ((clickedCol == 5 || clickedCol == -1) && clickedRow >= 0 && clickedRow <= 4)
                || (((clickedRow == 5 || clickedRow == -1) && clickedCol >= 0 && clickedCol <= 4));
    }

    public boolean clickedOnGrid(float x, float y) {
        // Points exactly on the edges count as on the grid.
        return !(x < gridX || x > gridX + (width * fieldSize) || y < gridY || y > gridY + (height * fieldSize));
    }

    public int getClickedCol(float x) {
        int col = (int) ((x - gridX) / fieldSize);
        // The result is clamped to the grid, so a click at x 500 on a 5-wide grid gives 5, which
        // is pulled back to 4.
        col = Math.min(Math.max(col, 0), width - 1);
        return col;
    }

    public int getClickedRow(float y) {
        int row = (int) ((y - gridY) / fieldSize);
        row = Math.min(Math.max(row, 0), height - 1);
        return row;
    }

    public float getFieldSize() {
        return fieldSize;
    }

    public float getGridX() {
        return gridX;
    }

    public float getGridY() {
        return gridY;
    }

    public float translateX(float x) {
        return x - gridX;
    }

    public float translateY(float y) {
        return y - gridY;
    }

    public float getFieldX(int col, int row) {
        return col * fieldSize + gridX;
    }

    public float getFieldY(int col, int row) {
        return row * fieldSize + gridY;
    }

    public float getFieldCenterX(int col, int row) {
        return col * fieldSize + fieldSize / 2 + gridX;
    }

    public float getFieldCenterY(int col, int row) {
        return row * fieldSize + fieldSize / 2 + gridY;
    }
}
