/*
 * Holds a level's size and its grid as a flat string, and converts between that string and a Grid.
 * Each field takes 11 characters in row-major order: outside flag, locked flag, block flag, four
 * single-digit colors (top, right, bottom, left), then a two-digit destination column and row. A
 * field without a block has nine zeros after its two flags.
 */
package com.welsanix.colorblockpuzzle.level;

import com.welsanix.colorblockpuzzle.game.model.grid.Block;
import com.welsanix.colorblockpuzzle.game.model.grid.Field;
import com.welsanix.colorblockpuzzle.game.model.grid.Grid;

public class Level {
    private int number;
    private int width;
    private int height;
    private String gridData;

    /**
     * The no-argument constructor lets the libGDX Json reader in LevelLoader create a Level and
     * fill its fields.
     */
    public Level() {
    }

    /**
     * The completed argument is not stored, and gridData stays null until gridToData runs.
     */
    public Level(int number, int width, int height, boolean completed) {
        this.number = number;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getGridData() {
        return gridData;
    }

    public void gridToData(Grid grid) {
        StringBuffer sb = new StringBuffer();

        int fields = grid.width * grid.height;
        for (int n = 0; n < fields; n++) {
            int row = n / grid.width;
            int col = n % grid.width;

            Field field = grid.getField(col, row);
            Block block = field.block;

            sb.append(field.outside ? "1" : "0");
            sb.append(field.lockedBlock ? "1" : "0");

            if (block == null) {
                sb.append("000000000");
            } else {
                sb.append("1");
                sb.append(block.topColor);
                sb.append(block.rightColor);
                sb.append(block.bottomColor);
                sb.append(block.leftColor);
                // Each color must be one digit and each destination 0..99 so the field stays
                // exactly 11 characters. For example, a block with colors 1,2,3,4 bound for col 5,
                // row 0 on a plain field encodes as "00112340500".
                sb.append(String.format("%02d%02d", block.destinationCol, block.destinationRow));
            }
        }

        gridData = sb.toString();
    }

    public void dataToGrid(Grid grid) {
        int size = grid.getFields().length;
        for (int n = 0; n < size; n++) {
            int row = n / grid.width;
            int col = n % grid.width;

            Field field = grid.getField(col, row);

            // Field n starts at offset n*11. With width 3, the field at col 1, row 1 (n=4) reads
            // characters 44 to 54.
            char c_outside = this.gridData.charAt(n * 11);
            char c_lockedBlocks = this.gridData.charAt((n * 11) + 1);
            char c_flag = this.gridData.charAt((n * 11) + 2);
            char c_top = this.gridData.charAt((n * 11) + 3);
            char c_right = this.gridData.charAt((n * 11) + 4);
            char c_bottom = this.gridData.charAt((n * 11) + 5);
            char c_left = this.gridData.charAt((n * 11) + 6);
            String s_destCol = this.gridData.substring((n * 11) + 7, (n * 11) + 9);
            String s_destRow = this.gridData.substring((n * 11) + 9, (n * 11) + 11);

            field.outside = c_outside == '1';
            field.lockedBlock = c_lockedBlocks == '1';

            // A field whose block flag is not '1' keeps whatever block it already held, so the
            // grid should start without blocks.
            if (c_flag == '1') {
                Block block = new Block();
                block.topColor = Integer.valueOf(String.valueOf(c_top));
                block.rightColor = Integer.valueOf(String.valueOf(c_right));
                block.bottomColor = Integer.valueOf(String.valueOf(c_bottom));
                block.leftColor = Integer.valueOf(String.valueOf(c_left));
                block.destinationCol = Integer.valueOf(s_destCol);
                block.destinationRow = Integer.valueOf(s_destRow);
                // The origin is the field the block is loaded into, while the destination comes
                // from the data.
                block.originCol = field.col;
                block.originRow = field.row;

                field.block = block;
                block.field = field;
            }
        }
    }
}
