/*
 * Loads, caches and saves level-pack progress as JSON strings in the libGDX preferences file named
 * progress, with one entry per pack name. Every query goes through getProgress, which reads a pack
 * from preferences once and afterwards serves the cached object, so all changes land on that
 * shared instance. markLevelAsSolved is the only path that writes back, and it saves the whole
 * pack.
 */
package com.welsanix.colorblockpuzzle.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.ObjectMap;
import com.welsanix.colorblockpuzzle.level.LevelPack;

public class ProgressManager {
    private final Preferences preferences;
    private final Json json;
    private final ObjectMap<String, LevelPackProgress> levelsPackProgress;

    public ProgressManager() {
        this.preferences = Gdx.app.getPreferences("progress");
        this.json = new Json(JsonWriter.OutputType.json);

        // Writes LevelProgress values with the tag "lp" in the JSON instead of their full class
        // name.
        this.json.addClassTag("lp", LevelProgress.class);

        this.levelsPackProgress = new ObjectMap<>();
    }

    private LevelPackProgress getProgress(LevelPack levelPack) {
        String levelPackName = levelPack.getName();

        if (this.levelsPackProgress.containsKey(levelPackName))
            return this.levelsPackProgress.get(levelPackName);

        LevelPackProgress progress = this.json.fromJson(
                LevelPackProgress.class, preferences.getString(levelPackName));

        // When parsing yields null, a fresh empty progress for the pack is used and cached.
        if (progress == null)
           progress = new LevelPackProgress(levelPackName);

        this.levelsPackProgress.put(levelPackName, progress);

        return progress;
    }

    private void saveProgress(LevelPackProgress progress) {
        this.preferences.putString(
                progress.getName(), this.json.toJson(progress));
        // Flushes on each save so a solved mark is persisted right away.
        this.preferences.flush();
    }

    public boolean isLevelSolved(LevelPack levelPack, int level) {
        return this.getProgress(levelPack).getLevelProgress(level).isSolved();
    }

    /**
     * Level 1 is never locked; level n stays locked until level n−1 is solved, e.g. level 4 opens
     * once level 3 is solved.
     */
    public boolean isLevelLocked(LevelPack levelPack, int level) {
        if (level == 1)
            return false;

        return !isLevelSolved(levelPack, level - 1);
    }

    public void markLevelAsSolved(LevelPack levelPack, int level) {
        LevelPackProgress progress = this.getProgress(levelPack);

        progress.getLevelProgress(level).setSolved(true);

        this.saveProgress(progress);
    }

    public int getSolvedLevels(LevelPack levelPack) {
        return this.getProgress(levelPack).getSolvedLevels();
    }

    /**
     * Sums solved counts over all given packs, loading each pack into the cache.
     */
    public int getSolvedLevels(LevelPack[] levelPacks) {
        int solved = 0;

        for (int i = 0; i < levelPacks.length; ++i)
            solved += this.getProgress(levelPacks[i]).getSolvedLevels();

        return solved;
    }

    public int getLastSolvedLevel(LevelPack levelPack) {
        return this.getProgress(levelPack).getLastSolved();
    }

    public int getFirstUnsolvedLevel(LevelPack levelPack) {
        return this.getProgress(levelPack).getFirstUnsolved();
    }

    public boolean isLevelPackLocked(LevelPack levelPack) {
        return false;
    }
}
