/*
 * The strip above the grid: a level label over a row of five buttons, all served by one click
 * listener that branches on the clicked actor and calls into GameState. The hint button applies a
 * hint through HintController and refreshes its count, or opens the more-hints panel when no hints
 * are available. Every frame, act recomputes whether previous and next are disabled, and the
 * listener ignores them while disabled. The owner must call setLevel and updateHints to refresh
 * the label and the hint count.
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
import com.welsanix.colorblockpuzzle.game.controller.HintController;
import com.welsanix.colorblockpuzzle.level.LevelPack;
import com.welsanix.colorblockpuzzle.progress.ProgressManager;

/**
 * The strip above the grid: the pack and level, then back, reset, hint, previous and next level.
 */
public class TopPanel extends Table {
    private final GameState gameState;
    private final LevelPack levelPack;
    private final ProgressManager progressManager;
    private final Label levelLabel;
    private final TextButton backButton;
    private final TextButton resetButton;
    private final TextButton hintButton;
    private final TextButton prevButton;
    private final TextButton nextButton;

    public TopPanel(GameState gameState, LevelPack levelPack, ProgressManager progressManager) {
        this.gameState = gameState;
        this.levelPack = levelPack;
        this.progressManager = progressManager;

        Skin skin = gameState.getAssetManager().getUiSkin();
        TextButton.TextButtonStyle style = skin.get(TextButton.TextButtonStyle.class);
        levelLabel = new Label("", skin.get(Label.LabelStyle.class));
        backButton = new TextButton("Back", style);
        resetButton = new TextButton("Reset", style);
        hintButton = new TextButton("Hint", style);
        prevButton = new TextButton("<", style);
        nextButton = new TextButton(">", style);

        // Above the grid, which ends at y 700 at the most.
        setBounds(0, 700, 480, 100);
        // colspan(5) makes the label span all five buttons of the row below.
        add(levelLabel).colspan(5).height(40);
        row();
        add(backButton).width(100).height(50).pad(2);
        add(resetButton).width(100).height(50).pad(2);
        // The widths 100+100+110+70+70 plus 2 padding on each side of each button come to 470,
        // inside the 480 width.
        add(hintButton).width(110).height(50).pad(2);
        add(prevButton).width(70).height(50).pad(2);
        add(nextButton).width(70).height(50).pad(2);

        ClickListener clickListener = createClickListener();
        backButton.addListener(clickListener);
        resetButton.addListener(clickListener);
        hintButton.addListener(clickListener);
        prevButton.addListener(clickListener);
        nextButton.addListener(clickListener);
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();

                if (actor == backButton) {
                    gameState.askForQuit();
                }

                if (actor == resetButton) {
                    gameState.getResetController().reset();
                }

                if (actor == hintButton) {
                    HintController hintController = gameState.getHintController();
                    if (hintController.isHintsAvailable()) {
                        hintController.applyHint();
                        // The count is refreshed only after a hint has actually been applied.
                        updateHints();
                    } else {
                        gameState.getMoreHintsPanel().show();
                    }
                }

                // The isDisabled test keeps a disabled button from changing the level even though
                // its listener still runs.
                if (actor == prevButton && !prevButton.isDisabled()) {
                    gameState.startPrevLevel();
                }

                if (actor == nextButton && !nextButton.isDisabled()) {
                    gameState.startNextLevel();
                }
            }
        };
    }

    public void setLevel(int level) {
        levelLabel.setText(levelPack.getDescription() + " - Level " + level);
    }

    public void updateHints() {
        // For example, with three hints available the button reads "Hint 3".
        hintButton.setText("Hint " + gameState.getHintController().getAvailableHints());
    }

    /**
     * The previous and next buttons follow the level and its progress, which solving changes.
     */
    @Override
    public void act(float delta) {
        int level = gameState.getLevel();
        // There is no level before level 1, so prev is disabled at level 1 and below.
        prevButton.setDisabled(level <= 1);
        // Example: on level 4, next is enabled only when level 4 is not the pack's last and
        // ProgressManager reports level 5 unlocked.
        nextButton.setDisabled(gameState.isLastLevel() || progressManager.isLevelLocked(levelPack, level + 1));
        super.act(delta);
    }
}
