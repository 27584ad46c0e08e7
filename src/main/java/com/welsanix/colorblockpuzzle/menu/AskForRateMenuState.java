/*
 * A full-screen prompt state with its own stretched 480x800 stage: a large label and two buttons
 * over the dimmed Background. Rate asks the native UI to open the store page for PACKAGE_NAME and
 * then pops this state. Later and BACK just pop it. Popping disposes this state and its stage, and
 * BaseApplication reactivates the state beneath.
 */
package com.welsanix.colorblockpuzzle.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.colorblockpuzzle.application.Application;
import com.welsanix.colorblockpuzzle.application.State;
import com.welsanix.colorblockpuzzle.menu.actor.Background;

/**
 * Asks for a rating: Rate opens this app's store page, Later and BACK just close the prompt.
 */
public class AskForRateMenuState extends State {
    private static final String PACKAGE_NAME = "com.welsanix.tetrablock";
    private final Stage stage;

    public AskForRateMenuState(Application app) {
        super(app);
        // Scaling.stretch maps the 480x800 layout onto any screen, stretching it when the aspect
        // ratio differs.
        this.stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));

        Skin skin = getAssetManager().getUiSkin();
        Label label = new Label("Enjoying the game?\nPlease rate it!", skin.get("large", Label.LabelStyle.class));
        label.setAlignment(Align.center);
        TextButton rateButton = new TextButton("Rate", skin.get(TextButton.TextButtonStyle.class));
        TextButton laterButton = new TextButton("Later", skin.get(TextButton.TextButtonStyle.class));

        rateButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getApplication().getNativeUi().openGooglePlay(PACKAGE_NAME);
                // The prompt pops right after asking for the page, so it is already closed when
                // the user comes back.
                popState();
            }
        });
        laterButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                popState();
            }
        });

        Table table = new Table();
        table.setBounds(0, 0, 480, 800);
        table.add(label).colspan(2).padBottom(40);
        table.row();
        table.add(rateButton).width(200).height(70).pad(10);
        table.add(laterButton).width(200).height(70).pad(10);

        stage.addActor(new Background(true, getAssetManager()));
        stage.addActor(table);
    }

    @Override
    public void activateState() {
        // activate has just cleared the multiplexer and added this state, so the stage comes after
        // it and keyDown here sees BACK before the stage does.
        getApplication().addInputProcessor(stage);
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            popState();
            return true;
        }
        // Every key other than BACK falls through to State's handling.
        return super.keyDown(keycode);
    }

    @Override
    public void updateState(float dt) {
        stage.act(dt);
    }

    @Override
    public void renderState(float dt) {
        // Clears the colour buffer each frame before the stage draws.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void dispose() {
        // Runs when popState removes this state, freeing the stage and its actors.
        stage.dispose();
    }
}
