/*
 * Draws the game's tutorial message with the medium font into the batch that Renderer has already
 * begun.
 */
package com.welsanix.colorblockpuzzle.game.renderer;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.welsanix.colorblockpuzzle.assets.AssetManager;
import com.welsanix.colorblockpuzzle.game.model.Game;

public class TutorialMessageRenderer {
    private final Game game;
    private final SpriteBatch batch;
    private final BitmapFont smallFont;

    public TutorialMessageRenderer(Game game, AssetManager assetManager, SpriteBatch batch) {
        this.game = game;
        this.batch = batch;
        smallFont = assetManager.getUiSkin().getFont("medium-font");
    }

    public void render() {
        renderMessage();
    }

    private void renderMessage() {
        // The text wraps inside a 460-pixel-wide box starting at x 10, centred, with its top at y
        // 120, below the grid that starts at y 160.
        smallFont.draw(batch, game.tutorialMessage, 10.0f, 120.0f, 460.0f, Align.center, true);
    }
}
