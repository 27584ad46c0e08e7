/*
 * Covers the 480x800 screen with the skin's "panel" region and a centred label. Both are drawn at
 * the public alpha field, which show resets to 0, so a caller can raise alpha frame by frame to
 * fade the cover in. The panel stays hidden from construction until show is called.
 */
package com.welsanix.colorblockpuzzle.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.welsanix.colorblockpuzzle.game.GameState;

/**
 * A dark cover over the whole screen, faded in through alpha before a full-screen ad.
 */
public class InterstitialPanel extends Group {
    public float alpha;
    private final TextureRegion cover;
    private final Label label;

    public InterstitialPanel(GameState gameState) {
        Skin skin = gameState.getAssetManager().getUiSkin();
        cover = skin.getRegion("panel");
        label = new Label("Advertisement", skin.get("large", Label.LabelStyle.class));
        label.setBounds(0, 380, 480, 40);
        label.setAlignment(Align.center);

        setBounds(0, 0, 480, 800);
        addActor(label);
        hide();
    }

    public void show() {
        alpha = 0;
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The cover's alpha is multiplied by the parent's, so a parent fade also dims it; the
        // batch colour goes back to opaque white afterwards so later draws are not tinted.
        batch.setColor(1, 1, 1, alpha * parentAlpha);
        batch.draw(cover, 0, 0, 480, 800);
        batch.setColor(1, 1, 1, 1);
        // The label follows alpha too, and Group's draw then renders it over the cover.
        label.getColor().a = alpha;
        super.draw(batch, parentAlpha);
    }
}
