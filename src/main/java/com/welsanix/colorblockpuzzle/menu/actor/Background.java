/*
 * Draws the atlas region "background" over the actor's 480x800 bounds. When dimmed, the colour
 * channels are scaled to 0.4 so prompts stand out; the parent alpha passes straight through.
 */
package com.welsanix.colorblockpuzzle.menu.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.welsanix.colorblockpuzzle.assets.AssetManager;

/**
 * The atlas's background over the whole 480x800 stage; dimmed for prompts.
 */
public class Background extends Actor {
    private final boolean dimmed;
    private final TextureRegion texture;

    public Background(boolean dimmed, AssetManager assetManager) {
        this.dimmed = dimmed;
        this.texture = assetManager.getAtlas().findRegion("background");
        setBounds(0, 0, 480, 800);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float shade = dimmed ? 0.4f : 1f;
        // The batch colour multiplies the texture, so 0.4 keeps 40% of each channel; the colour is
        // reset afterwards so other actors are not tinted.
        batch.setColor(shade, shade, shade, parentAlpha);
        batch.draw(texture, getX(), getY(), getWidth(), getHeight());
        batch.setColor(1, 1, 1, 1);
    }
}
