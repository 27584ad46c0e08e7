/*
 * A 400x200 message panel placed at x 40, y 300 in the 480x800 layout. show pauses the game
 * through GameController before making the panel visible, and the OK button hides it and unpauses,
 * so the game stays paused until OK is clicked.
 */
package com.welsanix.colorblockpuzzle.game.actor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.welsanix.colorblockpuzzle.game.GameState;
import com.welsanix.colorblockpuzzle.game.controller.GameController;

/**
 * Says the hints are used up; the game is paused until OK.
 */
public class MoreHintsPanel extends Table {
    private final GameController gameController;

    public MoreHintsPanel(GameState gameState, GameController gameController) {
        this.gameController = gameController;

        Skin skin = gameState.getAssetManager().getUiSkin();
        Label label = new Label("No hints left.\nA new hint comes every hour.", skin.get(Label.LabelStyle.class));
        label.setAlignment(Align.center);
        TextButton okButton = new TextButton("OK", skin.get(TextButton.TextButtonStyle.class));

        setBounds(40, 300, 400, 200);
        setBackground(skin.getDrawable("panel"));
        add(label).padBottom(20);
        row();
        add(okButton).width(170).height(70);

        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The panel hides before the game unpauses; OK is the only control here that
                // closes the panel and unpauses.
                setVisible(false);
                gameController.unpauseGame();
            }
        });
        setVisible(false);
    }

    public void show() {
        // Pausing happens before the panel appears, so the game is already stopped when it shows.
        gameController.pauseGame();
        setVisible(true);
    }
}
