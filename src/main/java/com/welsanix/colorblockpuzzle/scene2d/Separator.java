/*
 * An actor that draws the skin region named separator stretched over its own bounds.
 */
package com.welsanix.colorblockpuzzle.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Separator extends Actor {
    private final TextureRegion texture;

    public Separator(Skin skin) {
        texture = skin.getRegion("separator");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // An opaque white tint before and after drawing keeps the region's own colors and leaves
        // later draws untinted.
        batch.setColor(1, 1, 1, 1);
        batch.draw(
                texture,
                getX(), getY(),
                getWidth(), getHeight());
        batch.setColor(1, 1, 1, 1);
    }
}
