/*
 * Static catalogue of five level packs, each with 500 levels and an empty group. The pack name
 * doubles as the level file name that LevelLoader opens.
 */
package com.welsanix.colorblockpuzzle.level;

public class LevelPack {
    private final String name;
    private final String description;
    private final int levels;
    private final String group;

    private static LevelPack[] levelPacks = new LevelPack[5];

    static {
        levelPacks[0] = new LevelPack("1_levelpack", "Easy Pack 1", 500, "");
        levelPacks[1] = new LevelPack("2_levelpack", "Easy Pack 2", 500, "");
        levelPacks[2] = new LevelPack("3_levelpack", "Medium Pack 1", 500, "");
        levelPacks[3] = new LevelPack("4_levelpack", "Medium Pack 2", 500, "");
        levelPacks[4] = new LevelPack("5_levelpack", "Hard Pack 1", 500, "");
    }

    public LevelPack(String name, String description, int levels, String group) {
        this.name = name;
        this.description = description;
        this.levels = levels;
        this.group = group;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public int getLevels() {
        return levels;
    }

    public String getGroup() {
        return group;
    }

    /**
     * Returns the shared static array itself, so changes made by one caller affect every later
     * caller.
     */
    public static LevelPack [] getLevelPacks() {
        return levelPacks;
    }

    /**
     * Returns the same text as getDescription.
     */
    public CharSequence getFullDescription() {
        return description;
    }
}
