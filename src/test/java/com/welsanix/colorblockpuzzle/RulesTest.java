/*
 * Checks the game's rules headlessly: matching of touching block sides and the solved check,
 * dropping dragged blocks on the grid, hints, writing a level's grid to text and back, pack
 * progress, fixed-step timing and the ad manager. The block and game helpers build boards by
 * setting Block and Field fields directly and linking each block and its field both ways. Each
 * test then drives the real classes and asserts what they leave behind. No state is shared between
 * tests, since each builds its own Game or Grid.
 */
package com.welsanix.colorblockpuzzle;

import com.welsanix.colorblockpuzzle.game.controller.BlockController;
import com.welsanix.colorblockpuzzle.game.controller.MatchController;
import com.welsanix.colorblockpuzzle.game.hintapplier.HintApplier;
import com.welsanix.colorblockpuzzle.game.logic.Matcher;
import com.welsanix.colorblockpuzzle.game.logic.SolvedChecker;
import com.welsanix.colorblockpuzzle.game.model.Game;
import com.welsanix.colorblockpuzzle.game.model.grid.Block;
import com.welsanix.colorblockpuzzle.game.model.grid.Field;
import com.welsanix.colorblockpuzzle.game.model.grid.Grid;
import com.welsanix.colorblockpuzzle.game.renderer.GridLayout;
import com.welsanix.colorblockpuzzle.level.Level;
import com.welsanix.colorblockpuzzle.progress.LevelPackProgress;
import com.welsanix.nebengine.ads.AdsManager;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.controller.FixedDeltaController;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules the jobs rest on, without a device.
 */
public class RulesTest {
    /** Puts a block with colours top, right, bottom, left on (col, row), heading for (destCol, destRow). */
    private static Block block(Grid grid, int col, int row, int destCol, int destRow, int... colors) {
        Block block = new Block();
        block.topColor = colors[0];
        block.rightColor = colors[1];
        block.bottomColor = colors[2];
        block.leftColor = colors[3];
        block.destinationCol = destCol;
        block.destinationRow = destRow;
        // The origin is where the block starts, and the hint test expects unplaced blocks to go
        // back to it. The block and field are linked both ways, which asserts such as
        // assertSame(block, block.field.block) check. colors must hold at least four values.
        block.originCol = col;
        block.originRow = row;
        block.field = grid.getField(col, row);
        block.field.block = block;
        return block;
    }

    private static Game game(int width, int height, int insideRow) {
        Game game = new Game();
        game.createGrid(width, height);
        for (int col = 0; col < width; col++) {
            // Only insideRow is made inside, and the tests rely on the other rows staying outside,
            // as field (2,1) does in matcherAndSolvedChecker.
            game.grid.getField(col, insideRow).outside = false;
        }
        // PLAYING is needed for pickups, since blockControllerDrops shows touchDown refusing once
        // the state is PAUSED.
        game.setState(Game.State.PLAYING);
        return game;
    }

    @Test
    public void matcherAndSolvedChecker() {
        Game game = game(3, 2, 0);
        // Colours run top, right, bottom, left. a's right 1 meets b's left 1 and matches, while
        // b's right 2 meets c's left 3 and does not.
        Block a = block(game.grid, 0, 0, 0, 0, 0, 1, 0, 0);
        Block b = block(game.grid, 1, 0, 1, 0, 0, 2, 0, 1);
        Block c = block(game.grid, 2, 0, 2, 0, 0, 0, 0, 3);
        new Matcher(game).match();
        assertTrue(a.rightMatching && b.leftMatching);
        assertFalse(b.rightMatching || c.leftMatching);
        assertFalse(new SolvedChecker(game).isSolved());

        // Now b's right 2 equals c's left 2. match() is run again before each isSolved so the
        // matching flags fit the new board.
        c.leftColor = 2;
        new Matcher(game).match();
        assertTrue(new SolvedChecker(game).isSolved());

        // A dragged block matches nothing, so its neighbours fail.
        b.dragged = true;
        new Matcher(game).match();
        assertFalse(a.rightMatching);
        assertFalse(new SolvedChecker(game).isSolved());
        b.dragged = false;

        // A block on an outside field is never solved, even with empty neighbours.
        c.field.block = null;
        // Field (2,1) is outside because game() only made row 0 inside, and b now faces an empty
        // field on its right.
        c.field = game.grid.getField(2, 1);
        c.field.block = c;
        new Matcher(game).match();
        assertFalse(b.rightMatching);
        assertFalse(new SolvedChecker(game).isSolved());

        // Sides facing empty fields need no match.
        c.field.block = null;
        // No match() runs here, so b.rightMatching is still false from the last run, yet the board
        // counts as solved: with c off the grid only a and b remain, and b's right side faces an
        // empty field.
        assertTrue(new SolvedChecker(game).isSolved());
    }

    @Test
    public void blockControllerDrops() {
        Game game = game(5, 5, 2);
        GridLayout layout = new GridLayout();
        // The layout is sized to the same 5x5 grid so that the field centres handed to the
        // controller line up with the grid's fields.
        layout.updateLayout(5, 5);
        BlockController controller = new BlockController(game, layout, new MatchController(game));
        Block block = block(game.grid, 0, 0, 0, 2, 0, 0, 0, 0);
        block(game.grid, 3, 3, 1, 2, 0, 0, 0, 0);

        // Onto a free field.
        drop(controller, layout, 0, 0, layout.getFieldCenterX(1, 1), layout.getFieldCenterY(1, 1));
        assertSame(game.grid.getField(1, 1), block.field);
        assertFalse(block.dragged);
        assertTrue(game.events.justMovedBlock);

        // Onto an occupied field, then off the grid: the block keeps its field.
        drop(controller, layout, 1, 1, layout.getFieldCenterX(3, 3), layout.getFieldCenterY(3, 3));
        assertSame(game.grid.getField(1, 1), block.field);
        // The test takes y 100 to lie off the 5x5 layout, so the block stays on (1,1).
        drop(controller, layout, 1, 1, layout.getFieldCenterX(1, 1), 100);
        assertSame(game.grid.getField(1, 1), block.field);

        // A block on a locked field can't be picked up.
        block.field.lockedBlock = true;
        // touchDown still reports true on the locked field, though nothing gets dragged, while in
        // the paused case below it reports false.
        assertTrue(controller.touchDown(layout.getFieldCenterX(1, 1), layout.getFieldCenterY(1, 1)));
        assertFalse(block.dragged);

        // Nothing is picked up unless the game is playing.
        game.setState(Game.State.PAUSED);
        assertFalse(controller.touchDown(layout.getFieldCenterX(3, 3), layout.getFieldCenterY(3, 3)));
    }

    private static void drop(BlockController controller, GridLayout layout, int col, int row, float x, float y) {
        assertTrue(controller.touchDown(layout.getFieldCenterX(col, row), layout.getFieldCenterY(col, row)));
        controller.touchDragged(x, y);
        controller.touchUp(x, y);
    }

    @Test
    public void hintApplierLocksAThirdAndSendsTheRestHome() {
        Game game = game(3, 3, 0);
        // Each destination is in row 0, the only inside row, and each origin is in row 1 or 2, so
        // no block starts placed.
        Block[] blocks = {
                block(game.grid, 0, 2, 0, 0, 0, 0, 0, 0),
                block(game.grid, 1, 2, 1, 0, 0, 0, 0, 0),
                block(game.grid, 2, 1, 2, 0, 0, 0, 0, 0)};
        // One misplaced block already dragged elsewhere goes back to where it started.
        blocks[2].field.block = null;
        blocks[2].field = game.grid.getField(1, 1);
        blocks[2].field.block = blocks[2];

        // After one hint, exactly one of the three blocks is locked on its destination and the
        // other two sit on their origins. blocks[2] therefore leaves (1,1) whether or not it is
        // the one locked.
        new HintApplier(game).applyHint();
        int locked = 0;
        for (Block block : blocks) {
            assertTrue(block.moving);
            if (block.field.lockedBlock) {
                locked++;
                assertSame(game.grid.getField(block.destinationCol, block.destinationRow), block.field);
            } else {
                assertSame(game.grid.getField(block.originCol, block.originRow), block.field);
            }
            assertSame(block, block.field.block);
        }
        assertEquals(1, locked);

        // A second hint locks one more, giving two locked fields that hold blocks.
        new HintApplier(game).applyHint();
        int lockedAfter = 0;
        for (Field field : game.grid.getFields()) {
            lockedAfter += field.lockedBlock && field.block != null ? 1 : 0;
        }
        assertEquals(2, lockedAfter);
    }

    @Test
    public void levelDataRoundTrip() {
        Grid grid = new Grid(6, 2);
        grid.getField(4, 1).outside = false;
        grid.getField(4, 1).lockedBlock = true;
        block(grid, 4, 1, 4, 1, 1, 2, 3, 0);
        block(grid, 5, 0, 4, 1, 3, 0, 1, 2);
        Level level = new Level(7, 6, 2, false);
        level.gridToData(grid);

        // The grid is written as text, read into a fresh grid and written again, and equal text
        // shows nothing was lost on the way.
        Grid read = new Grid(6, 2);
        level.dataToGrid(read);
        assertEquals(level.getGridData(), dataOf(read));
        // The block read at (5,0) had colours 3, 0, 1, 2 and heads for (4,1). Its origin column
        // comes back as 5, its own column.
        Block block = read.getField(5, 0).block;
        assertEquals(3, block.topColor);
        assertEquals(2, block.leftColor);
        assertEquals(4, block.destinationCol);
        assertEquals(1, block.destinationRow);
        assertEquals(5, block.originCol);
        assertSame(read.getField(5, 0), block.field);
        assertTrue(read.getField(4, 1).lockedBlock);
        assertFalse(read.getField(4, 1).outside);
        assertTrue(read.getField(0, 0).outside);
    }

    private static String dataOf(Grid grid) {
        Level level = new Level();
        level.gridToData(grid);
        return level.getGridData();
    }

    @Test
    public void levelPackProgress() {
        LevelPackProgress progress = new LevelPackProgress("pack");
        assertEquals(0, progress.getLastSolved());
        assertEquals(0, progress.getFirstUnsolved());
        progress.getLevelProgress(1).setSolved(true);
        progress.getLevelProgress(12).setSolved(true);
        // Fetching 5 and 3 creates them unsolved. Level 2 was never fetched, and the first
        // unsolved comes out as 3, not 2.
        progress.getLevelProgress(5);
        progress.getLevelProgress(3);
        assertEquals(2, progress.getSolvedLevels());
        assertEquals(12, progress.getLastSolved());
        assertEquals(3, progress.getFirstUnsolved());
        assertSame(progress.getLevelProgress(12), progress.getLevelProgress(12));
    }

    @Test
    public void fixedDeltaControllerSteps() {
        final int[] steps = {0};
        FixedDeltaController controller = new FixedDeltaController() {
            @Override
            protected void step(float delta) {
                assertEquals(1 / 60f, delta, 1e-6);
                steps[0]++;
            }
        };
        // Unfixed: one step a call, whatever the time.
        controller.update(0.2f);
        controller.update(0.001f);
        assertEquals(2, steps[0]);

        // Fixed: one step for each 1/60 s piled up.
        controller.setBugFixed(true);
        // 0.04 s holds two 1/60 s steps (0.0333 s) with 0.0067 s left. Adding 0.005 s makes 0.0117
        // s, still short, and adding 0.006 s makes 0.0177 s, enough for one more. The 0.201 s
        // passed before setBugFixed gives no extra steps.
        controller.update(0.04f);
        assertEquals(4, steps[0]);
        controller.update(0.005f);
        assertEquals(4, steps[0]);
        controller.update(0.006f);
        assertEquals(5, steps[0]);
    }

    @Test
    public void adsManager() {
        final StringBuilder calls = new StringBuilder();
        AdsManager manager = new AdsManager(new AdsProvider() {
            public void show() {
                calls.append('S');
            }

            public void hide() {
                calls.append('H');
            }

            public void load() {
                calls.append('L');
            }
        });
        manager.setRefreshRate(60);
        // Two loads come by the time 0 + 30 + 31 = 61 has passed, against a refresh rate of 60.
        manager.update(0);
        manager.update(30);
        manager.update(31);
        assertEquals("LL", calls.toString());

        manager.show();
        // A second show while already shown adds nothing, but showForced shows again.
        manager.show();
        manager.showForced();
        assertEquals("LLSS", calls.toString());
        manager.hide();
        manager.show();
        assertEquals("LLSSHS", calls.toString());

        // Disabling hides once. After that, show, showForced and update no longer reach the
        // provider.
        manager.disableAds();
        manager.show();
        manager.showForced();
        manager.update(120);
        assertEquals("LLSSHSH", calls.toString());
    }
}
