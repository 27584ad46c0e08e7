/*
 * Runs one puzzle level screen. It holds the grid model, lays it out on a 480x800 virtual screen,
 * routes touches to the block controller, and draws the board with overlay panels. Loading a level
 * from the pack resizes the grid and layout. Solving it shows the result panel and records
 * progress. On entry the board slides in from the right over 0.5 s while keys are ignored. The
 * next-level button may first go through an in-game interstitial, and then the next level starts
 * only after the ad closes.
 */
package com.welsanix.colorblockpuzzle.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.colorblockpuzzle.application.State;
import com.welsanix.colorblockpuzzle.game.actor.InterstitialPanel;
import com.welsanix.colorblockpuzzle.game.actor.MoreHintsPanel;
import com.welsanix.colorblockpuzzle.game.actor.ResultPanel;
import com.welsanix.colorblockpuzzle.game.actor.TopPanel;
import com.welsanix.colorblockpuzzle.game.controller.GameController;
import com.welsanix.colorblockpuzzle.game.controller.HintController;
import com.welsanix.colorblockpuzzle.game.controller.ResetController;
import com.welsanix.colorblockpuzzle.game.model.Game;
import com.welsanix.colorblockpuzzle.game.renderer.GridLayout;
import com.welsanix.colorblockpuzzle.game.renderer.Renderer;
import com.welsanix.colorblockpuzzle.level.Level;
import com.welsanix.colorblockpuzzle.level.LevelLoader;
import com.welsanix.colorblockpuzzle.level.LevelPack;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.nativeui.ClickListener;

public class GameState extends State implements IGameState {
    private final Game game;
    private final LevelLoader levelLoader;
    private final LevelPack levelPack;
    private int level;
    /**
     * Seconds left in the entry slide; while positive, the controller is not updated and keys are
     * swallowed.
     */
    private float enteringTimer;
    private final OrthographicCamera camera;
    private final GridLayout gridLayout;
    private final Renderer renderer;
    private final Vector3 tmpVector3;
    private final Stage stage;
    private final GameController gameController;
    private boolean popState;
    private float popStateIn;
    private final ResultPanel resultPanel;
    private final TopPanel topPanel;
    private final MoreHintsPanel moreHintsPanel;
    private final InterstitialPanel interstitialPanel;
    private IngameInterstitialDisplayer ingameInterstitialDisplayer;
    /**
     * Set once any level is solved in this state; gates the rate prompt on the next-level button.
     */
    private boolean levelFinishedInThisSession;

    public GameState(BaseApplication application, LevelPack levelPack, int level) {
        super(application);
        game = new Game();
        // The initial 5x5 grid gives the renderer and layout a size; loadLevel replaces it with
        // the level's own dimensions.
        game.createGrid(5, 5);
        levelLoader = new LevelLoader();
        this.levelPack = levelPack;
        this.level = level;

        // A camera centered at (240, 400) makes world coordinates run 0..480 by 0..800, matching
        // the stage viewport.
        camera = new OrthographicCamera(480, 800);
        camera.position.x = 240;
        camera.position.y = 400;
        camera.update();

        gridLayout = new GridLayout();
        gridLayout.updateLayout(5, 5);
        renderer = new Renderer(game, camera, gridLayout, getAssetManager());
        renderer.updateLayout();

        tmpVector3 = new Vector3();

        // Stretch scaling fills the screen with the same 480x800 virtual size whatever the aspect
        // ratio.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));

        gameController = new GameController(this, game, gridLayout, renderer, getApplication().getSoundsPlayer());
        resultPanel = new ResultPanel(this);
        topPanel = new TopPanel(this, levelPack, getApplication().getProgressManager());
        moreHintsPanel = new MoreHintsPanel(this, getGameController());
        interstitialPanel = new InterstitialPanel(this);
        ingameInterstitialDisplayer = new IngameInterstitialDisplayer(this, interstitialPanel);
        levelFinishedInThisSession = false;

        setupStage();
    }

    @Override
    public Game getGame() {
        return game;
    }

    public GameController getGameController() {
        return gameController;
    }

    private void setupStage() {
        // Actors added later are drawn on top, so the interstitial panel covers the others.
        stage.addActor(topPanel);
        stage.addActor(resultPanel);
        stage.addActor(moreHintsPanel);
        stage.addActor(interstitialPanel);
    }

    @Override
    public boolean keyDown(int keycode) {
        // Input during the slide-in is consumed and ignored; every key returns true, so none is
        // passed on.
        if (enteringTimer > 0 || popState) {
            return true;
        }
        if (keycode == Input.Keys.BACK) {
            askForQuit();
        }
        return true;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen pixels are unprojected into the 480x800 world space that the grid layout uses
        // before hit testing.
        tmpVector3.set(screenX, screenY, 0);
        camera.unproject(tmpVector3);
        return gameController.getBlockController().touchDown(tmpVector3.x, tmpVector3.y);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        tmpVector3.set(screenX, screenY, 0);
        camera.unproject(tmpVector3);
        return gameController.getBlockController().touchDragged(tmpVector3.x, tmpVector3.y);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        tmpVector3.set(screenX, screenY, 0);
        camera.unproject(tmpVector3);
        return gameController.getBlockController().touchUp(tmpVector3.x, tmpVector3.y);
    }

    @Override
    public void initializeState() {
        enteringTimer = 0.5f;
        // Starts the board one full world width (480) to the right; updateStateEntering moves it
        // back to 0.
        renderer.setXOffset(480);
        startGame();
        gameController.getHintController().refillHints();

        topPanel.updateHints();
        getApplication().getAdsManager().show();
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
    }

    @Override
    public void updateState(float deltaTime) {
        ingameInterstitialDisplayer.update();
        stage.act();
        if (enteringTimer > 0) {
            updateStateEntering(deltaTime);
        } else if (popState) {
            updateStatePop(deltaTime);
        } else {
            gameController.update(deltaTime);
            // The solved event is consumed in the frame it is seen, so the controller's next
            // update starts from cleared events.
            if (game.events.justSolved) {
                finishGame();
                game.events.processedSolved = true;
                game.events.clear();
            }
        }
    }

    private void updateStatePop(float deltaTime) {
        popStateIn -= deltaTime;
        // alpha rises from 0 to 1 as the 0.5 s timer runs out, so the board slides right off
        // screen.
        float alpha = (0.5f - popStateIn) / 0.5f;
        alpha = Interpolation.pow5In.apply(alpha);
        renderer.setXOffset(480 * alpha);
        if (popStateIn <= 0) {
            popState();
        }
    }

    private void updateStateEntering(float deltaTime) {
        enteringTimer -= deltaTime;
        // Example: timer 0.25 gives alpha 0.5, pow5In makes it 0.03125, so the offset is 15; alpha
        // is clamped at 0 once the timer passes zero.
        float alpha = Math.max(0, enteringTimer / 0.5f);
        alpha = Interpolation.pow5In.apply(alpha);
        renderer.setXOffset(480 * alpha);
    }

    @Override
    public void renderState(float deltaTime) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Board first, then the stage panels over it.
        renderer.render();
        stage.draw();
    }

    @Override
    public void startGame() {
        loadLevel();
        gameController.startGame();
        resultPanel.hide();
        topPanel.setLevel(level);
    }

    public void startPrevLevel() {
        level--;
        startGame();
    }

    public void resetLevel() {
        startGame();
    }

    public void onNextLevelClick() {
        // When an interstitial begins, the next level is started later from
        // afterInterstitialClosed instead.
        if (ingameInterstitialDisplayer.show()) {
            return;
        }
        if (levelFinishedInThisSession) {
            getApplication().getRateAsker().ask();
        }
        startNextLevel();
    }

    public void startNextLevel() {
        level++;
        startGame();
    }

    public boolean isLastLevel() {
        return level >= levelPack.getLevels();
    }

    public void quitGame() {
        popState();
    }

    private void loadLevel() {
        // Grid and layout are rebuilt to the level's width and height before the renderer
        // recomputes its layout.
        Level level = levelLoader.load(levelPack, this.level);
        game.createGrid(level.getWidth(), level.getHeight());
        level.dataToGrid(game.getGrid());
        gridLayout.updateLayout(level.getWidth(), level.getHeight());
        renderer.updateLayout();
        game.level = this.level;
    }

    public void finishGame() {
        resultPanel.show();
        // Progress is recorded under the pack and level number as soon as the result panel
        // appears.
        getApplication().getProgressManager().markLevelAsSolved(levelPack, level);
        levelFinishedInThisSession = true;
    }

    @Override
    public void askForQuit() {
        getApplication().getNativeUi().showQuestionBox("Quit", "You sure you want to quit?",
                "Yes", "No", null, new ClickListener() {
                    @Override
                    public void onClick() {
                        // The dialog callback does not pop the state itself; quitGame is handed to
                        // postRunnable to run later through the application.
                        getApplication().postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                quitGame();
                            }
                        });
                    }
                }, null, null);
    }

    @Override
    public HintController getHintController() {
        return gameController.getHintController();
    }

    public ResetController getResetController() {
        return gameController.getResetController();
    }

    public MoreHintsPanel getMoreHintsPanel() {
        return moreHintsPanel;
    }

    public LevelPack getLevelPack() {
        return levelPack;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public void interstitialClosed() {
        ingameInterstitialDisplayer.onInterstitialClosed();
    }

    public void afterInterstitialClosed() {
        startNextLevel();
    }

    @Override
    public void dispose() {
        stage.dispose();
        renderer.dispose();
    }
}
