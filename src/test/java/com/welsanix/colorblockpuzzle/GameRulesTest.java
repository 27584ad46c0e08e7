/*
 * Checks the rules below the UI while the real app runs under Robolectric: level data, progress,
 * hint refill, interstitial gating and the state stack. Each test first calls GameHost.start() so
 * libGDX files, preferences and timing are available, then mostly builds the object under test
 * directly. The tests share the game's preferences store. Values put there steer the code under
 * test, and values read back show what it stored.
 */
package com.welsanix.colorblockpuzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.welsanix.colorblockpuzzle.application.Application;
import com.welsanix.colorblockpuzzle.application.InterstitialDisplayer;
import com.welsanix.colorblockpuzzle.application.State;
import com.welsanix.colorblockpuzzle.game.GameState;
import com.welsanix.colorblockpuzzle.game.controller.HintController;
import com.welsanix.colorblockpuzzle.game.logic.Matcher;
import com.welsanix.colorblockpuzzle.game.logic.SolvedChecker;
import com.welsanix.colorblockpuzzle.game.model.Game;
import com.welsanix.colorblockpuzzle.game.model.grid.Block;
import com.welsanix.colorblockpuzzle.game.model.grid.Field;
import com.welsanix.colorblockpuzzle.game.renderer.GridLayout;
import com.welsanix.colorblockpuzzle.level.Level;
import com.welsanix.colorblockpuzzle.level.LevelLoader;
import com.welsanix.colorblockpuzzle.level.LevelPack;
import com.welsanix.colorblockpuzzle.menu.MainMenuState;
import com.welsanix.colorblockpuzzle.progress.ProgressManager;
import com.welsanix.nebengine.ads.InterstitialAdsProvider;
import com.welsanix.tetrablock.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules the jobs rest on that need the running game: level packs, progress, hints,
 * interstitials and the state stack.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    private static final LevelPack[] PACKS = LevelPack.getLevelPacks();
    /**
     * Milliseconds in one hour, used to backdate the hint refill time.
     */
    private static final long HOUR = 60 * 60 * 1000;

    @Test
    public void everyPackHoldsItsLevelsSolvedByTheirDestinations() {
        GameHost.start();
        LevelLoader loader = new LevelLoader();
        GridLayout layout = new GridLayout();
        for (LevelPack pack : PACKS) {
            String[] lines = Gdx.files.internal("levels/" + pack.getName() + ".dat").readString().split("\n");
            // A pack file holds one level per line, so its line count must equal the pack's level
            // count.
            assertEquals(pack.getLevels(), lines.length);
            for (int number = 1; number <= pack.getLevels(); number++) {
                Level level = loader.load(pack, number);
                layout.updateLayout(level.getWidth(), level.getHeight());
                assertTrue(level.getWidth() >= 5 && level.getWidth() <= 8);
                // The grid's bottom edge, its y offset plus rows times field size, must stay
                // within 700.
                assertTrue(layout.getGridY() + level.getHeight() * layout.getFieldSize() <= 700);
                Game game = new Game();
                game.createGrid(level.getWidth(), level.getHeight());
                level.dataToGrid(game.getGrid());

                List<Block> blocks = new ArrayList<>();
                for (Field field : game.getGrid().getFields()) {
                    if (field.block != null) {
                        // Every block must start on an outside field. It is lifted off here so the
                        // destinations can be filled next.
                        assertTrue(field.outside);
                        blocks.add(field.block);
                        field.block = null;
                    }
                }
                assertFalse(blocks.isEmpty());
                for (Block block : blocks) {
                    block.field = game.getGrid().getField(block.destinationCol, block.destinationRow);
                    // Each destination must be an inside, empty field, so no two blocks share one.
                    assertFalse(block.field.outside);
                    assertNull(block.field.block);
                    block.field.block = block;
                }
                new Matcher(game).match();
                // The placed grid must count as solved once matched. The message names the pack
                // and level that fails.
                assertTrue(pack.getName() + " " + number, new SolvedChecker(game).isSolved());
            }
        }
    }

    @Test
    public void progressLocksLevelsAndReadsBack() {
        GameHost.start();
        ProgressManager progress = new ProgressManager();
        LevelPack pack = PACKS[2];
        assertFalse(progress.isLevelLocked(pack, 1));
        // At first only level 1 is open.
        assertTrue(progress.isLevelLocked(pack, 2));
        progress.markLevelAsSolved(pack, 1);
        progress.markLevelAsSolved(pack, 3);
        assertFalse(progress.isLevelLocked(pack, 2));
        // A level is open when it is the first or the one before it is solved. Solving 1 and 3
        // opens 2 and 4, but 3 stays locked because 2 is unsolved.
        assertTrue(progress.isLevelLocked(pack, 3));
        assertFalse(progress.isLevelLocked(pack, 4));

        ProgressManager saved = new ProgressManager();
        // A new manager reads the stored progress back: the last solved is the highest, 3, and two
        // levels are solved.
        assertEquals(3, saved.getLastSolvedLevel(pack));
        assertEquals(2, saved.getSolvedLevels(pack));
        // The total across all packs is also 2, because no other pack has solves.
        assertEquals(2, saved.getSolvedLevels(PACKS));
        assertEquals(0, saved.getLastSolvedLevel(PACKS[0]));
        assertFalse(saved.isLevelSolved(pack, 2));
        // The first unsolved level is the lowest gap, 2, not the level after the last solved.
        assertEquals(2, saved.getFirstUnsolvedLevel(pack));
    }

    @Test
    public void hintsRefillOneAnHourUpToFive() {
        Application app = (Application) GameHost.start().application();
        HintController hints = new GameState(app, PACKS[0], 1).getHintController();
        Preferences preferences = Gdx.app.getPreferences("preferences");
        assertEquals(5, hints.getAvailableHints());

        preferences.putInteger("availableHints", 1);
        preferences.putLong("hintRefillDate", System.currentTimeMillis() - 3 * HOUR - 60000).flush();
        hints.refillHints();
        // One hint with the refill date 3 h 1 min ago gains one per whole hour, 1 + 3 = 4. The
        // refill date moves forward, so zero whole hours remain.
        assertEquals(4, hints.getAvailableHints());
        assertEquals(0, app.getPreferencesManager().getHoursFromHintRefillDate());

        preferences.putLong("hintRefillDate", System.currentTimeMillis() - 9 * HOUR).flush();
        hints.refillHints();
        // Nine more hours would give 4 + 9, but the count caps at 5.
        assertEquals(5, hints.getAvailableHints());
    }

    @Test
    public void interstitialGates() {
        GameHost host = GameHost.start();
        Application app = (Application) host.application();
        // Single-element arrays let the anonymous provider change the counters from inside the
        // inner class.
        final int[] loads = {0};
        final boolean[] loaded = {false};
        InterstitialAdsProvider provider = new InterstitialAdsProvider() {
            public void load() {
                loads[0]++;
                loaded[0] = true;
            }

            public boolean isLoaded() {
                return loaded[0];
            }

            public void show() {
                loaded[0] = false;
            }

            public boolean isDissmised() {
                return false;
            }
        };
        Preferences preferences = Gdx.app.getPreferences("preferences");
        preferences.putBoolean("adsBlocked", true).flush();
        InterstitialDisplayer displayer = new InterstitialDisplayer(app, provider);
        displayer.init();
        displayer.prepareInterstitial();
        // With ads blocked in preferences, prepare loads nothing.
        assertEquals(0, loads[0]);

        preferences.remove("adsBlocked");
        preferences.flush();
        displayer.prepareInterstitial();
        assertEquals(1, loads[0]);
        assertTrue(displayer.showInterstitial());
        // Once unblocked, prepare loads once, show succeeds and the displayed flag is stored.
        assertTrue(preferences.getBoolean("interstitialDisplayed"));
        // At most one load in three minutes after a display.
        displayer.prepareInterstitial();
        assertEquals(1, loads[0]);

        // Never dismissed: it counts as closed after 5 s.
        float delta = Gdx.graphics.getDeltaTime();
        // Loop counts come from the host's frame delta: calls covering 4.9 s keep the flag, and
        // 0.2 s more passes 5 s and clears it.
        for (int i = 0; i < (int) (4.9f / delta); i++) {
            displayer.handleDisplaying();
        }
        assertTrue(preferences.getBoolean("interstitialDisplayed"));
        for (int i = 0; i < (int) (0.2f / delta); i++) {
            displayer.handleDisplaying();
        }
        assertFalse(preferences.getBoolean("interstitialDisplayed"));

        // A run that ended while one showed blocks them for the next session.
        preferences.putBoolean("interstitialDisplayed", true).flush();
        InterstitialDisplayer next = new InterstitialDisplayer(app, provider);
        next.init();
        // init clears the stale flag, yet the following prepare still loads nothing, so the load
        // count stays 1.
        assertFalse(preferences.getBoolean("interstitialDisplayed"));
        next.prepareInterstitial();
        assertEquals(1, loads[0]);
    }

    /**
     * A State that logs its lifecycle hooks into a shared buffer and counts update and render
     * calls, so tests can check order and freezing.
     */
    private static class Recording extends State {
        private final String name;
        private final StringBuilder log;
        private int updates;
        private int renders;

        Recording(Application app, String name, StringBuilder log) {
            super(app);
            this.name = name;
            this.log = log;
        }

        @Override
        public void preActivateState() {
            // Only this hook calls through to State before logging, so State's own pre-activation
            // work still runs.
            super.preActivateState();
            log.append("pre").append(name).append(' ');
        }

        @Override
        public void initializeState() {
            log.append("init").append(name).append(' ');
        }

        @Override
        public void activateState() {
            log.append("activate").append(name).append(' ');
        }

        @Override
        public void updateState(float deltaTime) {
            updates++;
        }

        @Override
        public void renderState(float deltaTime) {
            renders++;
        }

        @Override
        public void dispose() {
            log.append("dispose").append(name).append(' ');
        }
    }

    @Test
    public void stateStackWithDelayedTransitionsAndFreezing() {
        GameHost host = GameHost.start();
        Application app = (Application) host.application();
        StringBuilder log = new StringBuilder();
        Recording first = new Recording(app, "A", log);
        Recording second = new Recording(app, "B", log);
        app.pushState(first);
        // A push runs pre, init and activate, in that order.
        assertEquals("preA initA activateA ", log.toString());

        first.moveToNextState(second);
        // moveToNextState flags the change at once but swaps the top later: the first state is
        // still there at 0.2 s and the second by 0.7 s.
        assertTrue(first.isChangingState());
        host.waitSeconds(0.2f);
        assertSame(first, host.topState());
        host.waitSeconds(0.5f);
        assertSame(second, host.topState());

        app.freezeState();
        int updates = second.updates;
        int renders = second.renders;
        host.frames(3);
        assertEquals(updates, second.updates);
        // While frozen, the top state still renders every frame but skips updates, so three frames
        // add three renders and no updates.
        assertEquals(renders + 3, second.renders);
        app.unfreezeState();
        host.frames(1);
        // One frame after unfreezing adds exactly one update.
        assertEquals(updates + 1, second.updates);

        log.setLength(0);
        second.beginPopState();
        host.waitSeconds(0.2f);
        assertSame(second, host.topState());
        host.waitSeconds(0.5f);
        assertSame(first, host.topState());
        // beginPopState pops after the same delay. It disposes B, then runs pre and activate on A,
        // with no second init.
        assertEquals("disposeB preA activateA ", log.toString());
        // The uncovered state's changing flag is cleared.
        assertFalse(first.isChangingState());

        app.popState();
        // Popping A reveals the main menu that start() left underneath.
        assertTrue(host.topState() instanceof MainMenuState);
    }
}
