/*
 * The main menu state: one button per entry of LevelPack.getLevelPacks plus an installer button,
 * all on a stretched 480x800 stage and sharing one click listener. preActivateState runs before
 * every activation and sets each pack's "description   solved/total" text and lock state, and
 * shows the installer button only when the installer allows it. A pack click opens a GameState.
 * The installer button opens an InstallerState.
 */
package com.welsanix.colorblockpuzzle.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.colorblockpuzzle.application.Application;
import com.welsanix.colorblockpuzzle.application.State;
import com.welsanix.colorblockpuzzle.game.GameState;
import com.welsanix.colorblockpuzzle.installer.Installer;
import com.welsanix.colorblockpuzzle.installer.InstallerState;
import com.welsanix.colorblockpuzzle.level.LevelPack;
import com.welsanix.colorblockpuzzle.menu.actor.Background;
import com.welsanix.colorblockpuzzle.progress.ProgressManager;
import com.welsanix.colorblockpuzzle.scene2d.Separator;

/**
 * One button per level pack with its solved count, and, while it may be offered, a button for the
 * LinkyDots prompt. BACK ends the app.
 */
public class MainMenuState extends State {
    private final Stage stage;
    private final LevelPack[] levelPacks;
    private final TextButton[] levelPackButtons;
    private final TextButton linkyDotsButton;

    public MainMenuState(Application app) {
        super(app);
        this.stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        this.levelPacks = LevelPack.getLevelPacks();
        this.levelPackButtons = new TextButton[levelPacks.length];

        Skin skin = getAssetManager().getUiSkin();
        for (int i = 0; i < levelPacks.length; i++) {
            // The texts start empty; preActivateState fills them in, and pushState runs it before
            // the first activation.
            levelPackButtons[i] = new TextButton("", skin.get(TextButton.TextButtonStyle.class));
        }
        this.linkyDotsButton = new TextButton("Try Linky Dots", skin.get(TextButton.TextButtonStyle.class));

        setupStage(skin);
    }

    private void setupStage(Skin skin) {
        Table table = new Table();
        // The table covers y 100 to 800 and centres its rows, which leaves the bottom 100 units
        // empty.
        table.setBounds(0, 100, 480, 700);
        table.center();

        ClickListener clickListener = createClickListener();
        for (int i = 0; i < levelPackButtons.length; i++) {
            // A separator goes between two packs and never before the first one.
            if (i > 0) {
                table.add(new Separator(skin)).width(420).height(4).pad(6);
                table.row();
            }
            table.add(levelPackButtons[i]).width(420).height(70);
            table.row();
            levelPackButtons[i].addListener(clickListener);
        }
        // padTop sets the installer button apart from the pack list below the last pack.
        table.add(linkyDotsButton).padTop(30).width(420).height(70);
        linkyDotsButton.addListener(clickListener);

        stage.addActor(new Background(false, getAssetManager()));
        stage.addActor(table);
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks are ignored while isChangingState reports a change in progress, so a tap
                // cannot start a second state during the move.
                if (isChangingState()) {
                    return;
                }
                Actor actor = event.getListenerActor();

                for (int i = 0; i < levelPackButtons.length; i++) {
                    // A disabled button belongs to a locked pack and does nothing.
                    if (actor == levelPackButtons[i] && !levelPackButtons[i].isDisabled()) {
                        startLevelPack(levelPacks[i]);
                    }
                }

                if (actor == linkyDotsButton) {
                    moveToNextState(new InstallerState(getApplication(), Installer.Game.LinkyDots));
                }
            }
        };
    }

    /**
     * Opens the level after the last solved one, or the pack's last level once it is solved.
     */
    private void startLevelPack(LevelPack levelPack) {
        int level = getApplication().getProgressManager().getLastSolvedLevel(levelPack) + 1;
        // Example: in a pack of 30 levels with 12 solved, level 13 opens. With all 30 solved, 31
        // is capped to 30.
        moveToNextState(new GameState(getApplication(), levelPack, Math.min(level, levelPack.getLevels())));
    }

    /**
     * Brings the counts and the LinkyDots button up to date each time the menu comes on top.
     */
    @Override
    public void preActivateState() {
        super.preActivateState();
        ProgressManager progressManager = getApplication().getProgressManager();
        for (int i = 0; i < levelPacks.length; i++) {
            levelPackButtons[i].setText(levelPacks[i].getDescription() + "   "
                    + progressManager.getSolvedLevels(levelPacks[i]) + "/" + levelPacks[i].getLevels());
            // Locked packs are disabled, and the listener's isDisabled check keeps them from
            // starting.
            levelPackButtons[i].setDisabled(progressManager.isLevelPackLocked(levelPacks[i]));
        }
        // Visibility is rechecked on every activation, including when popState returns here from
        // another state.
        linkyDotsButton.setVisible(getApplication().getInstaller().canShowButtonLinkyDots());
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            // popState disposes this menu; when no state is left beneath, BaseApplication exits
            // the app.
            popState();
            return true;
        }
        return super.keyDown(keycode);
    }

    @Override
    public void updateState(float dt) {
        stage.act(dt);
    }

    @Override
    public void renderState(float dt) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
