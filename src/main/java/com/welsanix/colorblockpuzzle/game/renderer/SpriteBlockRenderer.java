/*
 * Draws every block on the grid as a background square plus four coloured triangles, using the
 * layout values copied in updateLayout. Blocks are drawn in three passes over the field array:
 * resting blocks at the bottom, moving blocks above them, and one dragged block on top. Each
 * triangle's texture index comes from BlockColors, using the game level, the side's colour and
 * match flag, and the lock flag of the block's field.
 */
package com.welsanix.colorblockpuzzle.game.renderer;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.welsanix.colorblockpuzzle.assets.AssetManager;
import com.welsanix.colorblockpuzzle.game.model.Game;
import com.welsanix.colorblockpuzzle.game.model.grid.Block;
import com.welsanix.colorblockpuzzle.game.model.grid.Field;

public class SpriteBlockRenderer {
    /**
     * 8 colors times 4 matching/locked variants gives 32 regions, triangle-0 to triangle-31. The
     * count is BlockColors.AVAILABLE_COLORS, so getColor indexes the right texture.
     */
    static int colors = BlockColors.AVAILABLE_COLORS;

    private final SpriteBatch batch;
    private final BlockColors blockColors;
    private final Game game;
    private final TextureRegion backgroundTexture;
    private final TextureRegion lockedBackgroundTexture;
    private final TextureRegion[] triangleTextures;
    private final GridLayout gridLayout;
    private float gridX;
    private float gridY;
    private float fieldSize;

    public SpriteBlockRenderer(Game game, SpriteBatch batch, GridLayout gridLayout, AssetManager assetManager) {
        this.batch = batch;
        this.gridLayout = gridLayout;
        blockColors = new BlockColors();
        this.game = game;
        backgroundTexture = assetManager.getAtlas().findRegion("block_background");
        lockedBackgroundTexture = assetManager.getAtlas().findRegion("block_background_locked");
        // One region per index that getColor can return, looked up from the atlas once here rather
        // than every frame.
        triangleTextures = new TextureRegion[colors * 4];
        for (int i = 0; i < colors * 4; i++) {
            triangleTextures[i] = assetManager.getAtlas().findRegion("triangle-" + i);
        }
    }

    public void updateLayout() {
        gridX = gridLayout.getGridX();
        gridY = gridLayout.getGridY();
        fieldSize = gridLayout.getFieldSize();
    }

    public void render() {
        renderBlocks();
    }

    private void renderBlocks() {
        // Dragged object should be displayed on the top
        Field[] fields = game.grid.getFields();
        int length = fields.length;
        Block draggedBlock = null;
        Field field;
        for (int i = 0; i < length; i++) {
            field = fields[i];
            // Moving blocks are left for the second pass even when they are also dragged, so no
            // block is drawn twice.
            if (field.block == null || field.block.moving) {
                continue;
            }
            if (field.block.dragged) {
                // Only one dragged block is held; if several were flagged, the last one in field
                // order would be the one drawn.
                draggedBlock = field.block;
            } else {
                renderBlock(field.block);
            }
        }

        // Now display moving objects
        for (int i = 0; i < length; i++) {
            field = fields[i];
            if (field.block == null || !field.block.moving) {
                continue;
            }
            renderBlock(field.block);
        }

        // Finally display dragged block
        if (draggedBlock != null) {
            renderBlock(draggedBlock);
        }
    }

    private void renderBlock(Block block) {
        // The resting position is the field's pixel origin; with fieldSize 96 and gridY 160, row 2
        // gives y = 160 + 192 = 352.
        float x = gridX + block.field.col * fieldSize;
        float y = gridY + block.field.row * fieldSize;
        if (block.dragged || block.moving) {
            // dragged and moving blocks are drawn at their own position
            x = block.x;
            y = block.y;
        }
        renderBlock(block, x, y);
    }

    /**
     * The background goes first so the four triangles cover it. Each triangle is drawn at full
     * cell size and rotated about the cell centre: bottom at 0, right at 90, top at 180 and left
     * at 270 degrees.
     */
    private void renderBlock(Block block, float x, float y) {
        renderBlockBackground(block, x, y);
        renderBlockBottom(block, x, y);
        renderBlockTop(block, x, y);
        renderBlockRight(block, x, y);
        renderBlockLeft(block, x, y);
    }

    private void renderBlockBackground(Block block, float x, float y) {
        // The lock flag comes from the field the block is attached to, so block.field must be set
        // before drawing.
        if (block.field.lockedBlock) {
            batch.draw(lockedBackgroundTexture, x, y, fieldSize, fieldSize);
        } else {
            batch.draw(backgroundTexture, x, y, fieldSize, fieldSize);
        }
    }

    private void renderBlockLeft(Block block, float x, float y) {
        // Always asks for the four-colour palette; the result, 0 to 31, picks the triangle-N
        // region.
        int colorId = blockColors.getColor(4, game.level, block.leftColor, block.leftMatching, block.field.lockedBlock);
        batch.draw(triangleTextures[colorId], x, y, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 270);
    }

    private void renderBlockRight(Block block, float x, float y) {
        int colorId = blockColors.getColor(4, game.level, block.rightColor, block.rightMatching, block.field.lockedBlock);
        batch.draw(triangleTextures[colorId], x, y, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 90);
    }

    private void renderBlockTop(Block block, float x, float y) {
        int colorId = blockColors.getColor(4, game.level, block.topColor, block.topMatching, block.field.lockedBlock);
        batch.draw(triangleTextures[colorId], x, y, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 180);
    }

    private void renderBlockBottom(Block block, float x, float y) {
        int colorId = blockColors.getColor(4, game.level, block.bottomColor, block.bottomMatching, block.field.lockedBlock);
        batch.draw(triangleTextures[colorId], x, y, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 0);
    }
}
