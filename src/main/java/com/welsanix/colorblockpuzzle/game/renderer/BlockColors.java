/*
 * Maps a triangle's colour part, the level, and the match and lock flags to an index into the 32
 * triangle textures.
 */
package com.welsanix.colorblockpuzzle.game.renderer;

public class BlockColors {
    static int AVAILABLE_COLORS = 8;

    private final int[][] colors4 = {{0, 1, 2, 3}, {0, 2, 3, 4}, {1, 2, 3, 4}, {0, 1, 2, 4}};

    public BlockColors() {
    }

    public int getColor(int numberOfColors, int level, int colorPart, boolean matching, boolean lockedBlock) {
        // Example: level 5 and part 2 give colors4[1][2] = 3; unmatched adds 8, giving 11, and
        // unlocked adds 16, giving 27. Any colour count other than 4 uses base 0.
        int colorIndex = 0;
        if (numberOfColors == 4) {
            colorIndex = colors4[level % colors4.length][colorPart];
        }
        if (!matching) {
            colorIndex += AVAILABLE_COLORS;
        }
        if (!lockedBlock) {
            colorIndex += AVAILABLE_COLORS * 2;
        }
        return colorIndex;
    }
}
