/*
 * A panel with a "Solved!" label over two buttons that share one click listener, which tells them
 * apart by the listener actor. On the last level Next quits to the menu; otherwise it moves on.
 * Replay resets the level. show relabels Next from GameState.isLastLevel, and the listener asks
 * isLastLevel again on each click, so the label and the action match while the level stays the
 * same.
 */
package com.welsanix.colorblockpuzzle.game.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welsanix.colorblockpuzzle.game.GameState;

/**
 * Shown when the level is solved: the next level (the menu after the last one) or a replay.
 */
public class ResultPanel extends Table {
    private final GameState gameState;
    private final TextButton nextButton;
    private final TextButton replayButton;

    public ResultPanel(GameState gameState) {
        this.gameState = gameState;

        Skin skin = gameState.getAssetManager().getUiSkin();
        nextButton = new TextButton("Next", skin.get(TextButton.TextButtonStyle.class));
        replayButton = new TextButton("Replay", skin.get(TextButton.TextButtonStyle.class));

        setBounds(40, 300, 400, 200);
        setBackground(skin.getDrawable("panel"));
        // colspan(2) lets the heading span both buttons in the row below.
        add(new Label("Solved!", skin.get("large", Label.LabelStyle.class))).colspan(2).padBottom(20);
        row();
        add(nextButton).width(170).height(70).pad(5);
        add(replayButton).width(170).height(70).pad(5);

        // One listener serves both buttons. getListenerActor returns the button the listener was
        // added to, not a child label that may have been the actual hit.
        ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();

                if (actor == nextButton) {
                    if (gameState.isLastLevel()) {
                        gameState.quitGame();
                    } else {
                        gameState.onNextLevelClick();
                    }
                }

                if (actor == replayButton) {
                    gameState.resetLevel();
                }
            }
        };
        nextButton.addListener(clickListener);
        replayButton.addListener(clickListener);
        // Starts hidden until show.
        hide();
    }

    public void show() {
        // The label is refreshed on every show because the last-level check can change from one
        // show to the next.
        nextButton.setText(gameState.isLastLevel() ? "Menu" : "Next");
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }
}
