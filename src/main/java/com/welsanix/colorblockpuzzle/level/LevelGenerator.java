package com.welsanix.colorblockpuzzle.level;

import com.badlogic.gdx.utils.Json;
import com.welsanix.colorblockpuzzle.game.model.grid.Block;
import com.welsanix.colorblockpuzzle.game.model.grid.Field;
import com.welsanix.colorblockpuzzle.game.model.grid.Grid;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

/**
 * Run by the build (exec-maven-plugin, process-classes) to make the level packs. Writes
 * args[0]/<name>.dat for every pack, one JSON level per line. Each pack has a fixed seed, so every
 * build writes the same files.
 */
public class LevelGenerator {
    // Per pack: smallest and largest width, then fewest and most inside fields.
    private static final int[][] PACK_SETTINGS = {
            {5, 5, 3, 6}, {5, 5, 3, 6}, {6, 7, 6, 10}, {6, 7, 6, 10}, {7, 8, 9, 16}};
    // Tallest grid for widths 5 to 8 that stays below the top panel (height * fieldSize <= 540).
    private static final int[] MAX_HEIGHTS = {5, 6, 7, 9};
    private static final int COLORS = 4;
    private static final long SEED = 20221;

    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args[0]);
        Files.createDirectories(folder);

        // gridToData formats destinations with the default locale; ROOT keeps them ASCII digits.
        // The build runs this inside Maven's JVM, so the old default is put back afterwards.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.ROOT);
        try {
            Json json = new Json();
            LevelPack[] levelPacks = LevelPack.getLevelPacks();
            for (int p = 0; p < levelPacks.length; p++) {
                Random random = new Random(SEED + p);
                int levels = levelPacks[p].getLevels();
                StringBuilder sb = new StringBuilder();
                for (int number = 1; number <= levels; number++) {
                    sb.append(json.toJson(createLevel(random, number, levels, PACK_SETTINGS[p]))).append('\n');
                }
                Path file = folder.resolve(levelPacks[p].getName() + ".dat");
                Files.write(file, sb.toString().getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static Level createLevel(Random random, int number, int levels, int[] settings) {
        int width = settings[0] + random.nextInt(settings[1] - settings[0] + 1);
        int height = MAX_HEIGHTS[width - 5];
        // The number of inside fields grows slowly with the level number, plus a random 0 or 1.
        int growth = (settings[3] - settings[2]) * number / levels + random.nextInt(2);
        int size = Math.min(settings[3], settings[2] + growth);
        Grid grid = new Grid(width, height);

        // Grow a connected group of inside fields from a random start, one neighbour at a time.
        ArrayList<Field> inside = new ArrayList<>();
        inside.add(grid.getField(random.nextInt(width), random.nextInt(height)));
        inside.get(0).outside = false;
        while (inside.size() < size) {
            Field next = getNeighbour(grid, inside.get(random.nextInt(inside.size())), random.nextInt(4));
            if (next != null && next.outside) {
                next.outside = false;
                inside.add(next);
            }
        }

        // Each inside field gets a block that belongs there, first placed on it to set the colours.
        for (Field field : inside) {
            Block block = new Block();
            block.topColor = random.nextInt(COLORS);
            block.rightColor = random.nextInt(COLORS);
            block.bottomColor = random.nextInt(COLORS);
            block.leftColor = random.nextInt(COLORS);
            block.destinationCol = field.col;
            block.destinationRow = field.row;
            field.block = block;
        }

        // Touching sides share a colour. Only inside fields hold blocks yet.
        for (Field field : inside) {
            Block top = grid.getTopBlock(field);
            if (top != null)
                top.bottomColor = field.block.topColor;
            Block right = grid.getRightBlock(field);
            if (right != null)
                right.leftColor = field.block.rightColor;
        }

        // Scatter the blocks over random outside fields.
        ArrayList<Field> outside = new ArrayList<>();
        for (Field field : grid.getFields())
            if (field.outside)
                outside.add(field);
        Collections.shuffle(outside, random);
        for (int i = 0; i < inside.size(); i++) {
            Block block = inside.get(i).block;
            inside.get(i).block = null;
            block.field = outside.get(i);
            block.field.block = block;
        }

        Level level = new Level(number, width, height, false);
        level.gridToData(grid);
        return level;
    }

    private static Field getNeighbour(Grid grid, Field field, int direction) {
        switch (direction) {
            case 0:
                return grid.getTopField(field);
            case 1:
                return grid.getRightField(field);
            case 2:
                return grid.getBottomField(field);
            default:
                return grid.getLeftField(field);
        }
    }
}
