/*
 * Actor group for the upper part of the installer screen. It draws the offered game's picture from
 * the texture atlas and holds a wrapped caption naming the game. The region name and the caption
 * both come from the game constant and are empty for any other game.
 */
package com.welsanix.colorblockpuzzle.installer.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.welsanix.colorblockpuzzle.assets.AssetManager;
import com.welsanix.colorblockpuzzle.installer.Installer;

public class InstallerScreen extends Group {

    private final Installer.Game gameToInstall;
    private final TextureRegion screen;
    private final Label label;

    public InstallerScreen(Installer.Game gameToInstall, AssetManager assetManager) {
        this.gameToInstall = gameToInstall;

        // On the 480x800 stage the group covers the top 480x480 area, from y=320 up to 800.
        setBounds(0,320,480, 480);
        screen = getTextureRegion(assetManager);

        Skin skin = assetManager.getUiSkin();
        label = new Label("Try our other game:\n" + getGameName(), skin.get("large", Label.LabelStyle.class));
        label.setWrap(true);
        label.setBounds(0,50,480, 100);
        label.setAlignment(Align.center | Align.top, Align.top);

        addActor(label);
    }

    private TextureRegion getTextureRegion(AssetManager assetManager) {
        String name = "";
        if (gameToInstall == Installer.Game.LinkyDots)
            name = "linky_dots";

        return assetManager.getAtlas().findRegion(name);
    }

    private String getGameName() {
        if (gameToInstall == Installer.Game.LinkyDots)
            return "Linky Dots";

        return "";
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The 305x305 picture is centred horizontally: (480-305)/2 = 87.5, drawn at 87. Its top is
        // at 470, 10 units below the group top. It is drawn before the children so the caption
        // renders over it.
        batch.draw(screen, getX()+87, getY()+165, 305, 305);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
