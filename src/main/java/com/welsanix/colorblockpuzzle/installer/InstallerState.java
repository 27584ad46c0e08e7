/*
 * Shows a full-screen offer to try another game on a stage scaled to a 480x800 virtual screen,
 * with a background, a picture with caption, and buttons. Entering the state records the offer as
 * asked. "Later" and the back key record a postponement and close the state, and "No" just closes
 * it. "Play !" opens the store page, and the state closes only when the app resumes. Ads are
 * hidden while the state is active and shown again on every popState.
 */
package com.welsanix.colorblockpuzzle.installer;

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
import com.welsanix.colorblockpuzzle.installer.actor.InstallerScreen;
import com.welsanix.colorblockpuzzle.menu.actor.Background;

public class InstallerState extends State {

    private final Stage stage;
    private final ClickListener clickListener;
    private final Background background;
    private final InstallerScreen screen;
    private final Installer.Game gameToInstall;
    private final TextButton returnButton;
    private final TextButton installButton;
    private final TextButton askLaterButton;
    private boolean popOnResume;
    private boolean betweenLevels;

    public InstallerState(Application app, Installer.Game gameToInstall) {
        super(app);
        this.gameToInstall = gameToInstall;
        // Scaling.stretch maps the 480x800 virtual coordinates onto the whole window, so all
        // positions below are in those units whatever the aspect ratio.
        this.stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));

        this.clickListener = createClickListener();
        this.background = new Background(false, getAssetManager());
        this.screen = new InstallerScreen(gameToInstall, getAssetManager());

        Skin skin = getAssetManager().getUiSkin();
        this.returnButton = new TextButton("No", skin.get(TextButton.TextButtonStyle.class));
        this.installButton = new TextButton("Play !", skin.get(TextButton.TextButtonStyle.class));
        this.askLaterButton = new TextButton("Later", skin.get(TextButton.TextButtonStyle.class));

        setupStage();
    }

    /**
     * Layout depends on the game. For LinkyDots, "Play !" and "Later" sit side by side, 220 wide
     * each, in a 480x200 table. Otherwise three 420-wide buttons are stacked in a 480x380 table,
     * and only this branch places the "No" button.
     */
    public void setupStage() {

        Table table = new Table();
        table.padLeft(8).padRight(8).padTop(8).padBottom(8).center().top();

        if (gameToInstall == Installer.Game.LinkyDots) {
            table.setBounds(0, 0, 480, 200);
            table.add(installButton).padBottom(10).fillX().width(220).height(70);
            table.add(askLaterButton).padBottom(10).fillX().width(220).height(70);
            table.row();
        } else {
            table.setBounds(0, 0, 480, 380);
            table.add(installButton).padBottom(10).fillX().width(420).height(70);
            table.row();
            table.add(askLaterButton).padBottom(10).fillX().width(420).height(70);
            table.row();
            table.add(returnButton).expandY().top().fillX().width(420).height(70);
            table.row();
        }

        // Actors are added in drawing order, so the background is drawn first and the buttons
        // last, on top.
        stage.addActor(background);
        stage.addActor(screen);
        stage.addActor(table);
        returnButton.addListener(clickListener);
        installButton.addListener(clickListener);
        askLaterButton.addListener(clickListener);
    }

    @Override
    public void initializeState() {
        // Marking the offer as asked on entry means it counts as shown even if the player leaves
        // without pressing anything.
        getApplication().getInstaller().askedForInstall(gameToInstall);
        popOnResume = false;
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
        getApplication().getAdsManager().hide();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back behaves like the "Later" button.
        if (keycode == Input.Keys.BACK) {
            getApplication().getInstaller().askLater(gameToInstall);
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

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // One listener is shared by all three buttons, so the listener actor tells which
                // one was pressed.
                Actor actor = event.getListenerActor();

                if (actor == returnButton) {
                    popState();
                }

                if (actor == installButton) {
                    if (gameToInstall == Installer.Game.LinkyDots) {
                        getApplication().getNativeUi().openGooglePlay("com.welsanix.linkydots");
                    }
                    // The state stays open while the store page is in front, and resumeState pops
                    // it once the player comes back.
                    popOnResume = true;
                }

                if (actor == askLaterButton) {
                    getApplication().getInstaller().askLater(gameToInstall);
                    popState();
                }
            }
        };
    }

    /**
     * Builds a name from the game, with "_bl" appended after setBetweenLevels(true), e.g.
     * "installer_linkydots_bl". Any other game yields "" or "_bl".
     */
    private String getEventName() {
        String event = "";
        if (gameToInstall == Installer.Game.LinkyDots)
            event = "installer_linkydots";
        if (betweenLevels)
             return event + "_bl";

        return event;
    }

    @Override
    public void resumeState() {
        if (popOnResume) popState();
    }

    /**
     * The exit paths in this state all go through here, so ads hidden in activateState are
     * restored before the state is removed.
     */
    @Override
    public void popState() {
        getApplication().getAdsManager().show();
        super.popState();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    public void setBetweenLevels(boolean betweenLevels) {
        this.betweenLevels = betweenLevels;
    }
}
