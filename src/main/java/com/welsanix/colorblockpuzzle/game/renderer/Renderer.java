/*
 * Draws one frame of the puzzle screen into a shared SpriteBatch. The layers are a fixed 480 by
 * 800 background, the board tiles, soft shadows on non-board cells, the tutorial text in tutorial
 * mode, and finally the blocks via SpriteBlockRenderer, each drawn over the previous one. Layout
 * values are copied from GridLayout by updateLayout, which must run after the layout changes and
 * before render. An optional horizontal offset shifts the whole frame by swapping the batch
 * transform around the draw calls.
 */
package com.welsanix.colorblockpuzzle.game.renderer;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.welsanix.colorblockpuzzle.assets.AssetManager;
import com.welsanix.colorblockpuzzle.game.model.Game;
import com.welsanix.colorblockpuzzle.game.model.grid.Field;
import com.welsanix.colorblockpuzzle.game.model.grid.Grid;

public class Renderer {

    /**
     * Scratch matrices reused every frame to build and then restore the offset transform.
     */
    private final Matrix3 localTransform = new Matrix3();
    private final Matrix4 batchTransform = new Matrix4();
    private final Matrix4 oldBatchTransform = new Matrix4();
    private final Camera camera;
    private final Game game;
    private final GridLayout gridLayout;
    /**
     * Created here and shared with both sub-renderers; only dispose releases it.
     */
    private final SpriteBatch batch;
    private final SpriteBlockRenderer spriteBlockRenderer;
    private final TutorialMessageRenderer tutorialMessageRenderer;
    private final TextureRegion[] shadowsTextures;
    private final TextureRegion insideFieldTexture;
    private TextureRegion backgroundTexture;

    private float gridX;
    private float gridY;
    private float fieldSize;
    private float xOffset; // horizontal offset applied to the batch transform

    public Renderer(Game game, Camera camera, GridLayout gridLayout, AssetManager assetManager) {
        this.camera = camera;
        this.game = game;
        this.gridLayout = gridLayout;
        batch = new SpriteBatch();
        spriteBlockRenderer = new SpriteBlockRenderer(game, batch, gridLayout, assetManager);
        tutorialMessageRenderer = new TutorialMessageRenderer(game, assetManager, batch);
        shadowsTextures = new TextureRegion[2];
        insideFieldTexture = assetManager.getAtlas().findRegion("color-0");
        prepareAssets(assetManager);
    }

    private void prepareAssets(AssetManager assetManager) {
        TextureAtlas atlas = assetManager.getAtlas();

        for (int i = 0; i < shadowsTextures.length; i++) {
            shadowsTextures[i] = atlas.findRegion("shadow-" + i);
        }
        backgroundTexture = assetManager.getAtlas().findRegion("background");
    }

    public void updateLayout() {
        gridX = gridLayout.getGridX();
        gridY = gridLayout.getGridY();
        fieldSize = gridLayout.getFieldSize();

        spriteBlockRenderer.updateLayout();
    }

    public GridLayout getGridLayout() {
        return gridLayout;
    }

    public void render() {
        // The camera projection is set each frame, so camera changes take effect before begin.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // The offset is applied after begin and removed before end, so every layer, including
        // blocks and text, shifts together.
        applyOffset();
        renderBackground();
        renderInsideFields();
        renderShadow();
        if (game.isTutorial()) {
            tutorialMessageRenderer.render();
        }
        spriteBlockRenderer.render();
        revertOffset();
        batch.end();
    }

    private void revertOffset() {
        // Skipped at zero because applyOffset saved nothing in that case.
        if (xOffset != 0) {
            batch.setTransformMatrix(oldBatchTransform);
        }
    }

    private void applyOffset() {
        if (xOffset != 0) {
            // The current transform is saved so revertOffset can restore it. The new transform is
            // a pure translation by xOffset that replaces the old one rather than adding to it.
            oldBatchTransform.set(batch.getTransformMatrix());
            localTransform.setToTranslation(xOffset, 0);
            batchTransform.set(localTransform);
            batch.setTransformMatrix(batchTransform);
        }
    }

    private void renderBackground() {
        // Fixed to the 480 by 800 area that GridLayout's cell sizes are chosen to fill.
        batch.draw(backgroundTexture, 0, 0, 480, 800);
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    /**
     * Draws the inside-field texture once per cell whose outside flag is false, at the cell's
     * pixel origin. The colour is set to opaque before and after, so earlier tints neither leak in
     * nor out.
     */
    private void renderInsideFields() {
        Grid grid = game.getGrid();
        int width = grid.width;
        int height = grid.height;
        float x, y;
        batch.setColor(1, 1, 1, 1f);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                Field field = grid.getField(col, row);
                if (!field.outside) {
                    x = gridX + col * fieldSize;
                    y = gridY + row * fieldSize;
                    batch.draw(insideFieldTexture, x, y, fieldSize, fieldSize);
                }
            }
        }
        batch.setColor(1, 1, 1, 1f);
    }

    private void renderShadow() {
        float x;
        float y;
        Grid grid = game.getGrid();
        int width = grid.width;
        int height = grid.height;
        Field field, topField, rightField, bottomField, leftField;
        Field topRightField, bottomRightField, bottomLeftField, topLeftField;

        // Shadows are drawn at 30 percent alpha, and the colour is set back to opaque at the end
        // so later layers draw normally.
        batch.setColor(1, 1, 1, 0.3f);

        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                field = grid.getField(col, row);
                // Only cells with outside true get shadows, cast from their board neighbours.
                if (!field.outside) {
                    continue;
                }
                topField = grid.getTopField(field);
                rightField = grid.getRightField(field);
                bottomField = grid.getBottomField(field);
                leftField = grid.getLeftField(field);
                // Diagonals are reset for each cell and looked up only through an existing
                // orthogonal neighbour, so they stay null on the border.
                topRightField = null;
                bottomRightField = null;
                bottomLeftField = null;
                topLeftField = null;
                if (topField != null) {
                    topRightField = grid.getRightField(topField);
                }
                if (bottomField != null) {
                    bottomRightField = grid.getRightField(bottomField);
                }
                if (bottomField != null) {
                    bottomLeftField = grid.getLeftField(bottomField);
                }
                if (topField != null) {
                    topLeftField = grid.getLeftField(topField);
                }
                // Edge shadow-0 is drawn unrotated for a board cell on the left. It is turned 90,
                // 180 or 270 degrees about the cell centre for a board cell below, to the right or
                // above.
                x = gridX + col * fieldSize;
                y = gridY + row * fieldSize;
                if (topField != null && !topField.outside) {
                    batch.draw(shadowsTextures[0], x, y, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 270);
                }
                if (rightField != null && !rightField.outside) {
                    batch.draw(shadowsTextures[0], x, y, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 180);
                }
                if (bottomField != null && !bottomField.outside) {
                    batch.draw(shadowsTextures[0], x, y, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 90);
                }
                if (leftField != null && !leftField.outside) {
                    batch.draw(shadowsTextures[0], x, y, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 0);
                }
                // Corner shadow-1 appears only when both sides of the corner are non-board but the
                // diagonal cell is board, so a corner beside an edge shadow gets no second shade.
                // For example, an outside cell with outside cells above and to the right and a
                // board cell up-right gets shadow-1 rotated 180 degrees.
                if (topField != null && topField.outside && rightField != null && rightField.outside && topRightField != null && !topRightField.outside) {
                    batch.draw(shadowsTextures[1], x, y, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 180);
                }
                if (bottomField != null && bottomField.outside && rightField != null && rightField.outside && bottomRightField != null && !bottomRightField.outside) {
                    batch.draw(shadowsTextures[1], x, y, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 90);
                }
                if (bottomField != null && bottomField.outside && leftField != null && leftField.outside && bottomLeftField != null && !bottomLeftField.outside) {
                    batch.draw(shadowsTextures[1], x, y, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 0);
                }
                if (topField != null && topField.outside && leftField != null && leftField.outside && topLeftField != null && !topLeftField.outside) {
                    batch.draw(shadowsTextures[1], x, y, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 270);
                }
            }
        }
        batch.setColor(1, 1, 1, 1);
    }

    /**
     * Releases the shared batch; the sub-renderers draw with it, so none of them can render
     * afterwards.
     */
    public void dispose() {
        batch.dispose();
    }
}
