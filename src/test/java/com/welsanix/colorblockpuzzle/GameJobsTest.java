/*
 * Drives the real game end to end under Robolectric. Each test starts the app through GameHost and
 * acts through taps, drags, back and home keys and dialog answers. It then checks the top state,
 * the text dump from show(), stored preferences and private activity fields read by reflection.
 * Progress set through the progress manager is written to storage. A later start() or a frame of
 * the running game picks it up, so tests can jump far into a pack without playing every level.
 * Drag targets are computed from a GridLayout sized like the grid, so each drag lands on field
 * centres.
 */
package com.welsanix.colorblockpuzzle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdSize;
import com.badlogic.gdx.Preferences;
import com.welsanix.colorblockpuzzle.application.Application;
import com.welsanix.colorblockpuzzle.game.GameState;
import com.welsanix.colorblockpuzzle.game.model.grid.Block;
import com.welsanix.colorblockpuzzle.game.model.grid.Field;
import com.welsanix.colorblockpuzzle.game.model.grid.Grid;
import com.welsanix.colorblockpuzzle.game.renderer.GridLayout;
import com.welsanix.colorblockpuzzle.installer.Installer;
import com.welsanix.colorblockpuzzle.installer.InstallerState;
import com.welsanix.colorblockpuzzle.level.LevelPack;
import com.welsanix.colorblockpuzzle.menu.AskForRateMenuState;
import com.welsanix.colorblockpuzzle.menu.MainMenuState;
import com.welsanix.nebengine.ads.admob.AdmobAdsProvider;
import com.welsanix.nebengine.ads.admob.AdmobInterstitialAdsProvider;
import com.welsanix.tetrablock.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test a job, through the real activity on the host, by touches, keys and dialog buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * The order is the one getLevelPacks returns, and the tests index into it. Opening labels
     * after solving show PACKS[0] as Easy Pack 1, PACKS[1] as Easy Pack 2 and PACKS[4] as Hard
     * Pack 1.
     */
    private static final LevelPack[] PACKS = LevelPack.getLevelPacks();
    private GameHost host;
    private Application app;

    private void start() {
        // Both fields are replaced on each call, so a second start() makes the helpers below act
        // on the new run, not the old one.
        host = GameHost.start();
        app = (Application) host.application();
    }

    private Object activityField(String name) throws ReflectiveOperationException {
        // getDeclaredField only searches the activity's own class, not its superclasses. A renamed
        // field fails the test with NoSuchFieldException.
        java.lang.reflect.Field field = host.activity().getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(host.activity());
    }

    private GameState open(String pack) {
        // The 1.2 s wait lets the menu-to-game transition finish. If the menu were still on top,
        // the cast below would throw ClassCastException.
        host.tap(pack);
        host.waitSeconds(1.2f);
        return (GameState) host.topState();
    }

    private void solveLevels(LevelPack pack, int from, int to) {
        // Both bounds are inclusive, so (PACKS[1], 1, 3) marks levels 1, 2 and 3 as solved without
        // playing them.
        for (int level = from; level <= to; level++) {
            app.getProgressManager().markLevelAsSolved(pack, level);
        }
    }

    private static List<Block> blocks(Grid grid) {
        List<Block> blocks = new ArrayList<>();
        // Blocks are returned in the order getFields yields their fields, and empty fields are
        // skipped.
        for (Field field : grid.getFields()) {
            if (field.block != null) {
                blocks.add(field.block);
            }
        }
        return blocks;
    }

    private void drag(Grid grid, Field from, Field to) {
        // A fresh layout sized to the grid's width and height supplies the screen points. The drag
        // runs from the centre of from to the centre of to.
        GridLayout layout = new GridLayout();
        layout.updateLayout(grid.width, grid.height);
        host.drag(layout.getFieldCenterX(from.col, from.row), layout.getFieldCenterY(from.col, from.row),
                layout.getFieldCenterX(to.col, to.row), layout.getFieldCenterY(to.col, to.row));
    }

    /** Drags every block to its destination. */
    private void play(GameState state) {
        Grid grid = state.getGame().getGrid();
        for (Block block : blocks(grid)) {
            Field destination = grid.getField(block.destinationCol, block.destinationRow);
            // A block already on its destination field is left where it is, so only misplaced
            // blocks are dragged.
            if (block.field != destination) {
                drag(grid, block.field, destination);
            }
        }
        // The 0.3 s after the last drag lets callers assert the solved state straight away, as
        // playingSolvesTheLevelForGood does.
        host.waitSeconds(0.3f);
    }

    /** The line of show() that shows the text. */
    private String line(String text) {
        for (String line : host.show().split("\n")) {
            // The match must be on the quoted label, so line("<") finds the line showing "<" and
            // not a line where < only appears inside other text.
            if (line.contains("\"" + text + "\"")) {
                return line;
            }
        }
        // An AssertionError makes a missing label count as a test failure rather than an error.
        throw new AssertionError(text + " is not shown");
    }

    /** The black strip behind the banner. */
    private View strip() throws ReflectiveOperationException {
        return (View) activityField("adsBackgroundView");
    }

        private Preferences preferences() {
        // This is the libGDX store named preferences, where the game keeps counters such as
        // timesRun and availableHints.
        return Gdx.app.getPreferences("preferences");
    }

    @Test
    public void startShowsMenuWithBanner() throws ReflectiveOperationException {
        start();
        assertTrue(host.topState() instanceof MainMenuState);
        // The banner provider is a private activity field. Exactly one load is expected by the
        // time the menu is up.
        AdmobAdsProvider ads = (AdmobAdsProvider) activityField("ads");
        assertEquals(1, ads.getLoads());
        assertEquals(View.VISIBLE, ads.getAdView().getVisibility());
        // The black strip must be exactly one smart banner tall for this activity's screen, as
        // AdSize computes it.
        assertEquals(AdSize.SMART_BANNER.getHeightInPixels(host.activity()), strip().getLayoutParams().height);
        // A count of 1 after one start shows that each test begins with the run counter unset.
        assertEquals(1, preferences().getInteger("timesRun"));
    }

    @Test
    public void menuListsPacksAndOpensTheLevelAfterTheLastSolved() {
        start();
        // Progress is stored first and start() is called again, so the menu is built afresh and
        // reads the three solved levels.
        solveLevels(PACKS[1], 1, 3);
        start();
        String shown = host.show();
        for (LevelPack pack : PACKS) {
            // Only PACKS[1] has solves. Each entry is the description, three spaces, the solved
            // count, then /500.
            int solved = pack == PACKS[1] ? 3 : 0;
            assertTrue(shown, shown.contains("\"" + pack.getDescription() + "   " + solved + "/500\""));
        }
        GameState state = open("Easy Pack 2");
        // With levels 1 to 3 solved, the pack opens at level 4, the one after the last solved.
        assertEquals(4, state.getLevel());
        assertTrue(host.show().contains("\"Easy Pack 2 - Level 4\""));
    }

    @Test
    public void playingSolvesTheLevelForGood() {
        start();
        GameState state = open("Easy Pack 1");
        // This check comes before play, so the Solved! seen later proves that playing caused it.
        assertFalse(host.show().contains("Solved!"));
        play(state);
        assertTrue(state.getGame().isStateSolved());
        assertTrue(host.show().contains("\"Solved!\""));
        // A new start() must still report level 1 solved and show 1/500 in the menu, so the solve
        // was stored.
        start();
        assertTrue(app.getProgressManager().isLevelSolved(PACKS[0], 1));
        assertTrue(host.show().contains("\"Easy Pack 1   1/500\""));
    }

    @Test
    public void nextStartsTheNextLevelAndTheLastOffersTheMenu() {
        start();
        GameState state = open("Easy Pack 1");
        play(state);
        // Next keeps the same GameState object but moves it to level 2 and clears the solved
        // label.
        host.tap("Next");
        assertEquals(2, state.getLevel());
        assertFalse(host.show().contains("Solved!"));

        // With level 499 of the last pack solved, opening that pack lands on its final level, 500.
        solveLevels(PACKS[4], 499, 499);
        host.back();
        // Answering Yes to the quit question returns to the menu, from which the next pack is
        // opened.
        host.answer("Yes");
        host.waitSeconds(0.5f);
        state = open("Hard Pack 1");
        assertEquals(500, state.getLevel());
        play(state);
        // On the final level the Menu button leads back to the main menu once the 0.2 s transition
        // is over.
        host.tap("Menu");
        host.waitSeconds(0.2f);
        assertTrue(host.topState() instanceof MainMenuState);
    }

    @Test
    public void hintLocksAThirdAndCostsOne() {
        start();
        GameState state = open("Medium Pack 1");
        Grid grid = state.getGame().getGrid();
        // All blocks count as misplaced because a new level starts with every block on an outside
        // field, as everyPackHoldsItsLevelsSolvedByTheirDestinations checks.
        int misplaced = blocks(grid).size();
        // The label carries the hint count; a new player has five.
        host.tap("Hint 5");
        host.waitSeconds(1.2f);
        int locked = 0;
        for (Block block : blocks(grid)) {
            if (block.field.lockedBlock) {
                locked++;
                // Every locked block must sit exactly on its destination field.
                assertEquals(block.destinationCol, block.field.col);
                assertEquals(block.destinationRow, block.field.row);
            }
        }
        // A hint locks a third of the misplaced blocks, rounded up. With 10 misplaced, ceil(10 /
        // 3f) is 4 locked.
        assertEquals((int) Math.ceil(misplaced / 3f), locked);
        // One hint is spent, stored as 4 and shown as Hint 4.
        assertEquals(4, preferences().getInteger("availableHints"));
        assertTrue(host.show().contains("\"Hint 4\""));

        // With no hints left, Hint pauses the game and shows a notice instead of locking blocks.
        app.getPreferencesManager().setAvailableHints(0);
        host.tap("Hint");
        assertTrue(state.getGame().isStatePaused());
        assertTrue(host.show().contains("No hints left."));
        host.tap("Hint");
        // After a further Hint tap, OK resumes play and the notice is gone.
        host.tap("OK");
        assertTrue(state.getGame().isStatePlaying());
        assertFalse(host.show().contains("No hints left."));
    }

    @Test
    public void resetSendsUnlockedBlocksBack() {
        start();
        GameState state = open("Medium Pack 1");
        Grid grid = state.getGame().getGrid();
        host.tap("Hint 5");
        host.waitSeconds(1.2f);
        // Every block is listed before the drags, so the final loop checks each one wherever it
        // ends up.
        List<Block> all = blocks(grid);
        List<Block> unlocked = new ArrayList<>();
        for (Block block : all) {
            if (!block.field.lockedBlock) {
                unlocked.add(block);
            }
        }
        // The last block moves to the first free field, which reset visits first, and another
        // takes its home.
        Block moved = unlocked.get(unlocked.size() - 1);
        Field home = moved.field;
        Field free = null;
        for (Field field : grid.getFields()) {
            // The free == null test keeps the first empty field in getFields order rather than the
            // last.
            if (field.block == null && free == null) {
                free = field;
            }
        }
        drag(grid, home, free);
        drag(grid, unlocked.get(0).field, home);
        // This confirms the first drag moved the block before reset is exercised.
        assertSame(free, moved.field);
        // Reset must put locked blocks back on their destinations and unlocked ones on their
        // origin fields. That holds even when two blocks contend for one home.
        host.tap("Reset");
        host.waitSeconds(1.2f);
        for (Block block : all) {
            if (block.field.lockedBlock) {
                assertSame(grid.getField(block.destinationCol, block.destinationRow), block.field);
            } else {
                assertSame(grid.getField(block.originCol, block.originRow), block.field);
            }
            // The field must point back at its block too, so the links agree in both directions.
            assertSame(block, block.field.block);
        }
        assertTrue(state.getGame().isStatePlaying());
    }

    @Test
    public void previousAndNextLevel() {
        start();
        GameState state = open("Easy Pack 1");
        // On the first, unsolved level both arrows are disabled, and tapping > leaves the level at
        // 1.
        assertTrue(line("<").endsWith("(disabled)"));
        assertTrue(line(">").endsWith("(disabled)"));
        host.tap(">");
        assertEquals(1, state.getLevel());

        solveLevels(PACKS[0], 1, 1);
        // Level 1 is marked solved behind the game's back. One frame must run before > shows as
        // enabled.
        host.frames(1);
        assertFalse(line(">").endsWith("(disabled)"));
        host.tap(">");
        assertEquals(2, state.getLevel());
        assertTrue(host.show().contains("\"Easy Pack 1 - Level 2\""));
        // From level 2, < is enabled and steps back to level 1.
        assertFalse(line("<").endsWith("(disabled)"));
        host.tap("<");
        assertEquals(1, state.getLevel());
    }

    @Test
    public void quitAsksFirstAndBackOnTheMenuEndsTheApp() {
        start();
        GameState state = open("Easy Pack 1");
        host.back();
        // Back inside a game opens a Quit dialog instead of leaving at once.
        assertTrue(host.show().contains("dialog: title \"Quit\""));
        host.answer("No");
        host.waitSeconds(0.2f);
        // Answering No keeps the very same GameState on top.
        assertSame(state, host.topState());
        host.back();
        host.answer("Yes");
        assertTrue(host.topState() instanceof MainMenuState);
        // Back from a game returns to the menu without finishing the activity. Back on the menu
        // itself is what finishes it.
        assertFalse(host.activity().isFinishing());
        host.back();
        assertTrue(host.activity().isFinishing());
    }

    @Test
    public void interstitialAfterFiveSolvedLevels() throws ReflectiveOperationException {
        start();
        // Four levels solved up front plus the one played here make five. At five, Next shows an
        // advertisement instead of moving on.
        solveLevels(PACKS[1], 1, 4);
        GameState state = open("Easy Pack 1");
        play(state);
        host.tap("Next");
        assertTrue(host.show().contains("\"Advertisement\""));
        // While the advertisement is up, the level has not advanced yet.
        assertEquals(1, state.getLevel());
        host.waitSeconds(1);
        AdmobInterstitialAdsProvider interstitial = (AdmobInterstitialAdsProvider) activityField("interstitialAds");
        // After a second the provider reports the ad dismissed. The displaying flag is cleared,
        // Next's move to level 2 completes and the banner shows again.
        assertTrue(interstitial.isDissmised());
        assertFalse(preferences().getBoolean("interstitialDisplayed"));
        assertEquals(2, state.getLevel());
        assertFalse(host.show().contains("Advertisement"));
        AdmobAdsProvider ads = (AdmobAdsProvider) activityField("ads");
        assertEquals(View.VISIBLE, ads.getAdView().getVisibility());
    }

    @Test
    public void ratePromptAfterTwentySolvedLevelsOnce() {
        // A run that ended mid-interstitial keeps interstitials off, so Next reaches the rate prompt.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("interstitialDisplayed", true).commit();
        // commit writes synchronously, so the flag is stored before start() reads it.
        start();
        // Twenty levels solved beforehand make Next after this solve push the rate prompt.
        solveLevels(PACKS[1], 1, 20);
        GameState state = open("Easy Pack 1");
        play(state);
        host.tap("Next");
        assertTrue(host.topState() instanceof AskForRateMenuState);
        host.tap("Rate");
        // Rate opens the store page for this app's package and returns to the game, which has
        // moved on to level 2.
        assertTrue(host.show().contains("market://details?id=com.welsanix.tetrablock"));
        assertSame(state, host.topState());
        assertEquals(2, state.getLevel());

        play(state);
        // A second Next goes straight on, because the prompt is recorded as asked.
        host.tap("Next");
        assertSame(state, host.topState());
        assertTrue(app.getPreferencesManager().isRateAsked());
    }

    @Test
    public void linkyDotsPrompt() throws ReflectiveOperationException {
        start();
        host.tap("Try Linky Dots");
        // The 0.7 s wait lets the transition to the installer screen finish.
        host.waitSeconds(0.7f);
        assertTrue(host.topState() instanceof InstallerState);
        // The installer screen collapses the banner strip to zero height.
        assertEquals(0, strip().getLayoutParams().height);
        host.tap("Play !");
        // Play ! opens the store page of the promoted package and leaves the installer on top.
        assertTrue(host.show().contains("market://details?id=com.welsanix.linkydots"));
        assertTrue(host.topState() instanceof InstallerState);
        host.home();
        assertTrue(host.topState() instanceof MainMenuState);
        // Back on the menu, the offer is no longer listed once it has been shown.
        assertFalse(host.show().contains("Linky"));

        app.pushState(new InstallerState(app, Installer.Game.LinkyDots));
        // The installer is also pushed directly here. Later and back each close it and return to
        // the menu.
        host.frames(1);
        host.tap("Later");
        assertTrue(host.topState() instanceof MainMenuState);
        app.pushState(new InstallerState(app, Installer.Game.LinkyDots));
        host.back();
        assertTrue(host.topState() instanceof MainMenuState);
    }

    @Test
    public void installedLinkyDotsCountsAsAsked() {
        PackageInfo linkyDots = new PackageInfo();
        linkyDots.packageName = "com.welsanix.linkydots";
        linkyDots.applicationInfo = new ApplicationInfo();
        linkyDots.applicationInfo.packageName = linkyDots.packageName;
        // The promoted package is registered with Robolectric's shadow package manager, so the
        // lookup finds it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(linkyDots);
        start();
        // An installed target counts as already asked, so the menu never lists the offer.
        assertTrue(app.getPreferencesManager().isInstallerLinkyDotsAsked());
        assertFalse(host.show().contains("Linky"));
    }
}
